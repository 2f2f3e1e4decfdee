// Stand-in for the Adobe AIR runtime's Java API (a host program, not rebuilt here): an
// extension context. The host hands it the app's Activity and a listener for its status
// events with attach; dispatchStatusEventAsync is called from any thread, the progress
// timer's among them.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /** Receives each status event, as the runtime hands it to the app's ActionScript. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private volatile Activity activity;
    private volatile StatusEventListener listener;

    public void attach(Activity activity, StatusEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        StatusEventListener target = listener;
        if (target != null) target.onStatusEvent(code, level);
    }
}
