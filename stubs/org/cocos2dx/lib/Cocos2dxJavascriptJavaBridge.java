// Stand-in for the Cocos2d-x engine's JS bridge: there is no JS engine here, so it prints the script.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println("evalString: " + script);
    }
}
