// Stands in for the Cauly SDK's close ad: no ad is ever loaded; every request ends as a no-fill.
package com.fsn.cauly;

import android.app.Activity;

public class CaulyCloseAd {

    private CaulyCloseAdListener listener;

    public void setButtonText(String left, String right) { }

    public void setDescriptionText(String text) { }

    public void setAdInfo(CaulyAdInfo adInfo) { }

    public void setCloseAdListener(CaulyCloseAdListener listener) { this.listener = listener; }

    public void disableBackKey() { }

    public void resume(Activity activity) {
        if (listener != null) listener.onFailedToReceiveCloseAd(this, 0, "no fill");
    }

    public boolean isModuleLoaded() { return false; }

    public void show(Activity activity) { }
}
