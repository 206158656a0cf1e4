/*
 * Tests AppActivity the way a script drives it. Each play launches a fresh activity, runs a
 * semicolon-separated list of bridge calls through Start, and returns everything printed. The ad
 * SDK, the JS bridge and started intents are observed only through that text. waitOneMinute
 * advances the main looper's clock, so delayed timer tasks fire without real waiting.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;

import org.cocos2dx.javascript.jcjSdk.ReflectionManager;
import org.cocos2dx.javascript.jcjSdk.jsCallJavaMager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The leading "; " lets the string be appended to a call: "setAdState" + CONFIG becomes
     * "setAdState; initAdConfig {...}". With chaping_AD at 1, every timer tick chooses the
     * interstitial.
     */
    private static final String CONFIG = "; initAdConfig {\"fanhui_AD\":\"1\",\"chaping_AD\":1,\"yuansheng_mubanxuanran_AD\":0}";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Starts a new AppActivity, plays the JS calls and returns what was printed.
    private String play(String js) throws Exception {
        out.reset();
        // out is cleared on each play, but System.out stays redirected for the rest of the test.
        System.setOut(new PrintStream(out, true));
        Start.play(js);
        return out.toString();
    }

    private String waitOneMinute() {
        out.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        return out.toString();
    }

    @Test
    public void callShowAd() throws Exception {
        // Before agreement the show fails and a tip is sent to JS. After agreement, the reward
        // call is expected only with code 1.
        assertTrue(play("callShowAd 1 1").contains("evalString: window[\"showTip\"]"));
        assertFalse(play("tongYi; callShowAd 1 0").contains("jili_video_reward"));
        String shown = play("tongYi; callShowAd 1 1");
        assertTrue(shown.contains("AdSdk show 1") && shown.contains("jili_video_reward()"));
    }

    @Test
    public void agreementStartsTheAdSdkAndIsKept() throws Exception {
        assertFalse(play("initAd").contains("loadAdConfig"));
        // Preferences survive between plays within a test, so the third play's new activity
        // initialises without agreeing again.
        assertTrue(play("tongYi").contains("window[\"loadAdConfig\"](\"" + jsCallJavaMager.getJsonPath()));
        assertTrue(play("initAd").contains("loadAdConfig"));
    }

    @Test
    public void pages() throws Exception {
        String started = play("click_yonghu; click_yinsi");
        assertTrue(started.contains("VIEW https://cdn.example/appJsons/WuZiQi/yonghu.html"));
        assertTrue(started.contains("VIEW https://cdn.example/appJsons/WuZiQi/yinsi.html"));
    }

    @Test(expected = InvocationTargetException.class)
    public void initAdConfigNeedsEveryKey() throws Exception {
        // Omitting a key is expected to fail inside the reflectively invoked call, which arrives
        // wrapped in InvocationTargetException.
        play("initAdConfig {\"fanhui_AD\":1,\"chaping_AD\":1}");
    }

    @Test
    public void gameAdTimer() throws Exception {
        play("tongYi; setAdState" + CONFIG + "; runGameAdTimer");
        assertTrue(waitOneMinute().contains("AdSdk show 2"));
        jsCallJavaMager.stopGameAdTimer();
        assertFalse(waitOneMinute().contains("AdSdk"));
        // Without setAdState, the new activity's adState stays false, so its ticks show nothing.
        play("tongYi" + CONFIG + "; runGameAdTimer");
        assertFalse(waitOneMinute().contains("AdSdk"));
    }

    @Test
    public void banner() throws Exception {
        assertTrue(play("tongYi; initBanner; wait 2").contains("AdSdk show 4"));
        // hideBanner right after initBanner must stop the banner expected within two seconds.
        assertFalse(play("tongYi; initBanner; hideBanner; wait 2").contains("AdSdk"));
    }

    @Test
    public void comingBackAndBack() throws Exception {
        assertTrue(play("tongYi; setAdState" + CONFIG + "; restart").contains("AdSdk show 2"));
        assertTrue(play("back").contains("evalString: window[\"exitGame\"]()"));
    }

    @Test
    public void escapesWhatReachesJs() throws Exception {
        play("");
        ReflectionManager.showTip("a\"b\\c\nd");
        // Read as a Java literal, the expected script has the quote as \", the backslash as \\ and
        // the newline as \n.
        assertTrue(out.toString().contains("showTip\"](\"a\\\"b\\\\c\\nd\")"));
    }
}
