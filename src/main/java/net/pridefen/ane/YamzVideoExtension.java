/*
 * Entry point of an AIR native extension: it creates the context that other classes reach through
 * the static field and owns the shared progress timer. trace dispatches through that context, so
 * it needs createContext to have run and dispose not yet.
 */
package net.pridefen.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import java.util.Timer;

public class YamzVideoExtension implements FREExtension {

    public static YamzVideoExtensionContext context;
    public static Timer timer;

    public void initialize() {
    }

    public FREContext createContext(String contextType) {
        context = new YamzVideoExtensionContext();
        return context;
    }

    public void dispose() {
        context = null;
        disposeTimer();
    }

    public static void trace(String info) {
        Log.d("DEBUG", info);
        YamzVideoExtension.context.dispatchStatusEventAsync("TRACE", info);
    }

    public static void disposeTimer() {
        if (timer != null) timer.cancel();
        timer = null;
    }
}
