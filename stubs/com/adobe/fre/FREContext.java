// Stand-in for the Adobe AIR runtime's Java API (a host program, not rebuilt here): an
// extension context, to which the host hands the Activity and a status-event listener.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /** Receives each status event, from any thread, as the runtime hands it to ActionScript. */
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
        // Calls the listener at once on the calling thread, unlike the AIR runtime, which queues
        // the event for ActionScript.
        if (target != null) target.onStatusEvent(code, level);
    }
}
