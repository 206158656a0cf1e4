/*
 * Hosts the game and connects it to an ad SDK. JS-side calls reach this activity through
 * jsCallJavaMager and ReflectionManager, which onCreate sets up, and results go back through
 * ReflectionManager. The SDK starts only after a stored agreement flag is set. Each ad request
 * raises a mask that is lowered when the ad closes or fails to show. A main-thread Handler drives
 * a repeating one-minute timer, and adState, together with the per-key probabilities in adConfig,
 * decides whether that timer or a return to the app shows an ad.
 */
package org.cocos2dx.javascript;

import adsdk.AdSdk;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Random;

import org.cocos2dx.javascript.jcjSdk.ReflectionManager;
import org.cocos2dx.javascript.jcjSdk.jsCallJavaMager;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private static final String PAGES = "https://cdn.example/appJsons/WuZiQi/";
    /**
     * Set to the most recently created activity; the static showBanner reads it.
     */
    private static AppActivity instance;
    private final AdSdk adSdk = new AdSdk();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * Maps ad keys to Double probabilities and is replaced whole by initAdConfig; while it is
     * empty, chance returns false for every key.
     */
    private HashMap adConfig = new HashMap();
    private boolean adState;
    public boolean isShowBanner;

    // Every 60 s while running: an interstitial, or else a native ad, each by its probability.
    private final Runnable gameAdTimer = new Runnable() {
        @Override
        public void run() {
            if (adState) {
                if (chance("chaping_AD")) {
                    showAd(2, 0);
                } else if (chance("yuansheng_mubanxuanran_AD")) {
                    showAd(3, 0);
                }
            }
            // Reschedules even when adState is false, so the chain keeps ticking until
            // stopGameAdTimer removes it.
            handler.postDelayed(this, 60000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the two init calls so that static paths reaching this activity find it
        // set.
        instance = this;
        new jsCallJavaMager().init(this);
        new ReflectionManager().init(this);
    }

    private boolean chance(String key) {
        Double probability = (Double) adConfig.get(key);
        // nextDouble is in [0, 1), so a probability of 1.0 always passes, 0 never passes, and 0.25
        // passes about one check in four; a missing key gives false.
        return probability != null && random.nextDouble() < probability;
    }

    public void tongYiXieYi() {
        getSharedPreferences("app", MODE_PRIVATE).edit().putBoolean("tongYi", true).apply();
        initAdSdk();
    }

    public void initAdSdk() {
        // The flag is written by tongYiXieYi to the private "app" preferences and persists across
        // launches, so once it is stored, later starts initialise the SDK directly.
        if (!getSharedPreferences("app", MODE_PRIVATE).getBoolean("tongYi", false)) {
            System.out.println("----------------未同意协议");
            return;
        }
        adSdk.init(this);
        ReflectionManager.loadAdConfig(jsCallJavaMager.loadAdConfig());
    }

    public void jumpToYongHu() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGES + "yonghu.html")));
    }

    public void jumpToYinSi() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGES + "yinsi.html")));
    }

    public void initAdConfig(HashMap config) {
        adConfig = config;
    }

    public void setAdState(boolean state) {
        adState = state;
    }

    // kind: 1 rewarded video, 2 interstitial, 3 native template, 4 banner.
    public void showAd(int kind, final int code) {
        // The mask goes up before the request; it is lowered in the close callback, or immediately
        // when show returns false.
        ReflectionManager.showMask();
        boolean shown = adSdk.show(this, kind, new Runnable() {
            @Override
            public void run() {
                ReflectionManager.hideMask();
                // The caller's code is handed back to JS only after the ad closes.
                ReflectionManager.reflectionJs(code);
            }
        });
        if (!shown) {
            ReflectionManager.hideMask();
            ReflectionManager.showTip("广告未准备好，请稍后再试");
        }
    }

    public void runGameAdTimer() {
        // Removing first keeps a single chain when this is called repeatedly; two chains would run
        // two checks per minute.
        handler.removeCallbacks(gameAdTimer);
        handler.postDelayed(gameAdTimer, 60000L);
    }

    public void stopGameAdTimer() {
        handler.removeCallbacks(gameAdTimer);
    }

    public void initBanner() {
        isShowBanner = true;
    }

    public static void showBanner() {
        final AppActivity activity = instance;
        // The flag is read when the posted task runs, so clearing isShowBanner before then cancels
        // the banner.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isShowBanner) {
                    activity.showAd(4, 0);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from the stopped state.
        if (adState && chance("fanhui_AD")) {
            showAd(2, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a super call, the default back handling does not finish the activity; leaving is
        // handed to the JS side.
        ReflectionManager.exitGame();
    }
}
