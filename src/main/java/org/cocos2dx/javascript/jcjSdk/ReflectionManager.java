/*
 * Passes calls from Java into the Cocos JavaScript layer. Each static method queues a Runnable on
 * the activity's GL thread, and that Runnable evaluates a fixed window-level function call through
 * Cocos2dxJavascriptJavaBridge. All of them share the static activity stored by init. Until init
 * runs, every method returns without doing anything. String arguments are passed through escapeJs
 * before they are spliced into the script.
 */
package org.cocos2dx.javascript.jcjSdk;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ReflectionManager {
    /**
     * The instance method init sets this field, and every static method reads it, so one activity
     * serves all callers.
     */
    private static AppActivity app;

    public void init(AppActivity appActivity) {
        app = appActivity;
    }

    // Escapes a value for use inside a double-quoted JS string literal.
    private static String escapeJs(String value) {
        // A null value yields the bare text null, which callers still wrap in quotes, so
        // showTip(null) sends the string "null" to JS.
        if (value == null) {
            return "null";
        }
        // Backslashes are replaced first, so the backslashes added by the later replacements are
        // not doubled again; the input a"b becomes a\"b.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public static void reflectionJs(final int code) {
        System.out.printf("----------------reflectionJs %d\n", code);
        if (app == null) {
            return;
        }
        System.out.printf("----------------reflectionJs end\n");
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Only code 1 triggers the reward callback; any other code still queues a Runnable
                // that does nothing.
                if (code == 1) {
                    Cocos2dxJavascriptJavaBridge.evalString("window[\"as_util\"].jili_video_reward()");
                }
            }
        });
    }

    public static void exitGame() {
        if (app == null) {
            return;
        }
        System.out.printf("----------------reflectionJs end\n");
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window[\"exitGame\"]()");
            }
        });
    }

    public static void showTip(final String text) {
        if (app == null) {
            return;
        }
        System.out.printf("----------------reflectionJs end\n");
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window[\"showTip\"](\"" + escapeJs(text) + "\")");
            }
        });
    }

    public static void showMask() {
        if (app == null) {
            return;
        }
        System.out.printf("----------------显示遮罩");
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window[\"showMask\"]()");
            }
        });
    }

    public static void hideMask() {
        if (app == null) {
            return;
        }
        System.out.printf("----------------隐藏遮罩");
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window[\"hideMask\"]()");
            }
        });
    }

    public static void loadAdConfig(final String path) {
        // The field is read once into a local, so the null check and the runOnGLThread call use
        // the same activity.
        AppActivity appActivity = app;
        if (appActivity == null) {
            return;
        }
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                System.out.printf("----------------发送到js 加载广告配置\n");
                Cocos2dxJavascriptJavaBridge.evalString("window[\"loadAdConfig\"](\"" + escapeJs(path) + "\")");
            }
        });
    }
}
