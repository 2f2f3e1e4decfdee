/*
 * Stops playback and removes the shared video view from the root container when a progress timer
 * shows playback is active. It then clears the timer and dispatches the complete event, for both
 * the stop call and video completion.
 */
package net.pridefen.ane.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import net.pridefen.ane.YamzVideoExtension;

public class YamzVideoStop implements FREFunction {

    public YamzVideoStop() {
    }

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        stop();

        return null;
    }

    public static void stop(){
        if (YamzVideoExtension.timer != null) {
            YamzVideoExtension.context.getVideoView(0).stopPlayback();
            YamzVideoExtension.trace("YamzVideoExtension::stop");
            YamzVideoExtension.context.getRootContainer().removeView(YamzVideoExtension.context.getVideoView(0));
        }
        YamzVideoExtension.disposeTimer();
        YamzVideoExtension.context.dispatchStatusEventAsync("YamzVideoEvent.VIDEO_COMPLETE", "TRUE");
    }
}
