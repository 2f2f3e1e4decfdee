/*
 * Owns the lazily built video view and its frame, maps the names play and stop to their functions,
 * and sends taps and progress back as status events. The view is built once with the fit of the
 * first getVideoView call, and later fit arguments are ignored. On completion it stops only while
 * a progress timer runs.
 */
package net.pridefen.ane;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

import net.pridefen.ane.functions.YamzVideoPlay;
import net.pridefen.ane.functions.YamzVideoStop;

public class YamzVideoExtensionContext extends FREContext implements MediaPlayer.OnCompletionListener {

    private VideoView _videoView = null;
    private ViewGroup _videoContainer = null;

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("play", new YamzVideoPlay());
        functionMap.put("stop", new YamzVideoStop());

        return functionMap;
    }

    @Override
    public void dispose() {

    }

    public ViewGroup getRootContainer() {
        // Takes the first child of the activity's content view; the player is added under it, and
        // its measured size drives the player's size.
        return (ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
    }

    public ViewGroup getVideoContainer(int fit) {
        // Creates the frame once, with the shared video view filling it in both directions.
        if (_videoContainer == null) {
            _videoContainer = new FrameLayout(getActivity());
            _videoContainer.addView(getVideoView(fit), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        return _videoContainer;
    }

    public VideoView getVideoView(int fit) {
        if (_videoView == null) {

            // fit only matters on this first creation; the view keeps it for its own measurement.
            _videoView = new YamzVideoView(getActivity(), fit);
            // Placing the surface on top of its window makes the video draw above the app's
            // content.
            _videoView.setZOrderOnTop(true);
            _videoView.setMediaController(new MediaController(getActivity()));
            _videoView.setOnCompletionListener(this);
            _videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    YamzVideoExtension.context.onTouch();
                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
            });
        }

        return _videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        YamzVideoExtension.trace("YamzVideoExtension::onCompletion " + YamzVideoExtension.timer);
        // A timer exists only between doPlay starting playback and a stop clearing it.
        if (YamzVideoExtension.timer != null) YamzVideoStop.stop();
    }

    public void onTouch() {
        YamzVideoExtension.trace("YamzVideo::onTouch");
        dispatchStatusEventAsync("YamzVideoEvent.VIDEO_TAPPED", "TRUE");
    }

    public void onProgress(float progress) {
        YamzVideoExtension.trace("YamzVideoExtension::progress " + progress);
        dispatchStatusEventAsync("YamzVideoEvent.VIDEO_PROGRESS", Float.toString(progress));
    }
}
