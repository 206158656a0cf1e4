/*
 * Launches AppActivity under Robolectric and replays a script of entries separated by semicolons.
 * The entries back, restart and wait drive the lifecycle or the clock. Any other first word is
 * matched by name against public methods of jsCallJavaMager and invoked statically, with arguments
 * parsed from the rest of the entry. Return values and started activities are printed; the tests
 * read these.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;

import org.cocos2dx.javascript.jcjSdk.jsCallJavaMager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The program's start: launches AppActivity, then plays the JS calls in the system property js.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        play(System.getProperty("js", ""));
    }

    static void play(String js) throws Exception {
        // setup takes the activity through create, start and resume.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        for (String call : js.split(";")) {
            String[] words = call.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].equals("back")) {
                controller.get().onBackPressed();
            } else if (words[0].equals("restart")) {
                // Passing through stop makes restart call onRestart.
                controller.pause().stop().restart().resume();
            } else if (words[0].equals("wait")) {
                // Sleeps in real time, then advances the looper's virtual clock by the same number
                // of seconds, so both real-time and posted work get to run.
                Thread.sleep(Integer.parseInt(rest) * 1000L);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(rest)));
            } else if (!words[0].isEmpty()) {
                // Each same-named method is invoked, including every overload; an unknown name
                // does nothing.
                for (Method method : jsCallJavaMager.class.getMethods()) {
                    if (method.getName().equals(words[0])) {
                        Class<?>[] types = method.getParameterTypes();
                        Object[] args = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            String[] split = rest.split(" ", 2);
                            // An int parameter takes the next word; any other parameter takes all
                            // remaining text. For example, "callShowAd 1 1" gives 1, then rest "1"
                            // gives 1, while a String parameter gets a full JSON object, spaces
                            // included.
                            args[i] = types[i] == int.class ? Integer.valueOf(split[0]) : rest;
                            rest = split.length > 1 ? split[1] : "";
                        }
                        // A null receiver fits static methods only; exceptions thrown inside
                        // arrive wrapped.
                        Object result = method.invoke(null, args);
                        if (method.getReturnType() != void.class) {
                            System.out.println(result);
                        }
                    }
                }
            }
            // Drains the queue after each entry. getAction is the full constant, for example
            // "started android.intent.action.VIEW " plus the URI, which is why the tests match on
            // "VIEW ".
            for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                System.out.println("started " + intent.getAction() + " " + intent.getData());
            }
        }
    }
}
