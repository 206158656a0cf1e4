/*
 * Receives calls from the JavaScript layer and forwards most of them directly to methods of the
 * static activity set by init. The delegating methods dereference that activity without a null
 * check, so init must run before any of them is called. Apart from delegation, the class parses
 * the ad configuration JSON into a map of doubles, schedules a delayed banner show, and returns
 * fixed configuration strings.
 */
package org.cocos2dx.javascript.jcjSdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;

public class jsCallJavaMager {
    private static AppActivity app;

    public void init(AppActivity appActivity) {
        app = appActivity;
    }

    public static void callShowAd(int kind, int code) {
        System.out.printf("----------------callShowAd 获得的参数：%d, %d\n", kind, code);
        System.out.printf("----------------callShowAd end\n");
        app.showAd(kind, code);
    }

    public static void initAd() {
        app.initAdSdk();
    }

    public static void tongYi() {
        app.tongYiXieYi();
    }

    public static void click_yonghu() {
        app.jumpToYongHu();
    }

    public static void click_yinsi() {
        app.jumpToYinSi();
    }

    public static void setAdState() {
        app.setAdState(true);
    }

    public static void runGameAdTimer() {
        System.out.println("----------------开启定时器");
        app.runGameAdTimer();
    }

    public static void stopGameAdTimer() {
        System.out.println("----------------关闭定时器");
        app.stopGameAdTimer();
    }

    public static void hideBanner() {
        System.out.println("----------------屏蔽banner");
        app.isShowBanner = false;
    }

    public static void initBanner() {
        System.out.println("----------------初始化banner");
        app.initBanner();
        // The banner is shown 1500 ms later from the Timer's background thread. Each call creates
        // a new Timer, cancelled once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                AppActivity.showBanner();
            }
        }, 1500L);
    }

    public static void initAdConfig(String json) {
        // Each of the three keys must be present, and its value's text must parse as a double. A
        // missing key makes the get(...).toString() chain throw, and non-numeric text throws
        // NumberFormatException. For example,
        // {"fanhui_AD":0.5,"chaping_AD":"1","yuansheng_mubanxuanran_AD":2} gives map values 0.5,
        // 1.0 and 2.0.
        JSONObject parseObject = JSON.parseObject(json);
        // This is a raw HashMap; the parsed values are autoboxed to Double before the map is
        // handed to the activity.
        HashMap hashMap = new HashMap();
        double parseDouble = Double.parseDouble(parseObject.get("fanhui_AD").toString());
        double parseDouble2 = Double.parseDouble(parseObject.get("chaping_AD").toString());
        double parseDouble3 = Double.parseDouble(parseObject.get("yuansheng_mubanxuanran_AD").toString());
        hashMap.put("fanhui_AD", parseDouble);
        hashMap.put("chaping_AD", parseDouble2);
        hashMap.put("yuansheng_mubanxuanran_AD", parseDouble3);
        app.initAdConfig(hashMap);
    }

    /**
     * Returns the same fixed string as loadAdConfig, so both callers read one configuration
     * location.
     */
    public static String getJsonPath() {
        return "https://cdn.example/appJsons/WuZiQi/wanningwuziqi_vivo_v1.1.61.json";
    }

    public static String loadAdConfig() {
        return "https://cdn.example/appJsons/WuZiQi/wanningwuziqi_vivo_v1.1.61.json";
    }

    public static String setSdk() {
        return "VIVO";
    }
}
