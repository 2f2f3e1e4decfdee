/*
 * Handles the play call. It reads the URL, expansion flag and fit mode into fields that doPlay and
 * addView later read, then sets the provider authority. It then adds the shared video view to the
 * root container, starts playback and restarts a one-second progress timer.
 */
package net.pridefen.ane.functions;

import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Timer;

import net.pridefen.ane.YamzVideoContentProvider;
import net.pridefen.ane.YamzVideoExtension;
import net.pridefen.ane.YamzVideoProgress;

public class YamzVideoPlay implements FREFunction {

    protected String url = null;
    protected Boolean useAPKExpansion = true;
    protected int fit = 0;

    public YamzVideoPlay() {
    }

    @Override
    public FREObject call(FREContext freContext, FREObject[] argv) {

        try {
            // Index 1 is skipped; indexes 0, 2 and 3 must be present, or the exception path
            // returns null without playing.
            url = argv[0].getAsString();
            useAPKExpansion = argv[2].getAsBool();
            fit = argv[3].getAsInt();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The authority must be set before buildUri forms the expansion URI below.
        YamzVideoContentProvider.setAuthority(freContext.getActivity().getPackageName());

        YamzVideoExtension.trace("YamzVideoExtension::play url=" + url);
        YamzVideoExtension.trace("YamzVideoExtension::url in expansion= " + YamzVideoContentProvider.buildUri(url));
        doPlay();

        return null;
    }

    void doPlay() {
        addView();
        if(useAPKExpansion){
            YamzVideoExtension.context.getVideoView(fit).setVideoURI(YamzVideoContentProvider.buildUri(url));
        }else{
            YamzVideoExtension.context.getVideoView(fit).setVideoURI(Uri.parse(url));
        }
        // Removes the controller attached when the view was created, so no playback controls
        // appear.
        YamzVideoExtension.context.getVideoView(fit).setMediaController(null);
        YamzVideoExtension.context.getVideoView(fit).start();

        // Cancelling any earlier timer leaves a single task reporting progress; the new daemon
        // timer fires at once, then every 1000 ms.
        YamzVideoExtension.disposeTimer();
        YamzVideoExtension.timer = new Timer("MyTimer", true);
        YamzVideoExtension.timer.scheduleAtFixedRate(new YamzVideoProgress(), 0, 1000);
    }

    protected void addView() {

        ViewGroup parent = YamzVideoExtension.context.getRootContainer();
        VideoView video = YamzVideoExtension.context.getVideoView(fit);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // The view is added only when it has no parent, so repeated plays reuse it in place.
        if (video.getParent() == null) parent.addView(video, params);

        video.clearFocus();

        YamzVideoExtension.trace("YamzVideoExtension::addView");
    }
}
