package net.pridefen.ane;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** Replaces Robolectric's ShadowVideoView, which never makes a MediaPlayer, so the real VideoView runs. */
@Implements(VideoView.class)
public class RealVideoViewShadow extends ShadowSurfaceView {
}
