// Stand-in for the ad network's SDK, which can't be had here: it shows no ad, it prints the kind
// and closes the ad at once.
package adsdk;

import android.app.Activity;
import android.content.Context;

public class AdSdk {
    private boolean ready;

    public void init(Context context) {
        ready = true;
    }

    public boolean show(Activity activity, int kind, Runnable onClose) {
        if (!ready) {
            return false;
        }
        System.out.println("AdSdk show " + kind);
        activity.runOnUiThread(onClose);
        return true;
    }
}
