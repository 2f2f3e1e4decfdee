/*
 * A Robolectric harness that plays the AIR runtime: start builds an Activity whose content is an
 * empty FrameLayout stage, loads YamzVideoExtension by reflection and attaches a listener that
 * records every status event and queues progress levels. call wraps plain values as FREObjects for
 * a named context function. showVideo then does the decoder's and window system's part for the
 * view the extension put on the stage, and advance moves the simulated main-looper clock. Tests
 * share these static fields, so each must call start before anything else; run strings the steps
 * together from system properties.
 */
package net.pridefen.ane;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the Adobe AIR runtime's part on a 1280x720 display and drives the extension as an
 * app's ActionScript would. Not a test; see the README for its command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class YamzVideoHostExample {

    /**
     * Thread-safe lists, since the listener may fire off the test thread while the test reads
     * events.
     */
    static final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Lets advance block on a progress tick that arrives from another thread.
     */
    static final LinkedBlockingQueue<String> progress = new LinkedBlockingQueue<>();
    static FREExtension extension;
    static FREContext context;
    static FrameLayout stage;

    /** Loads the extension as AIR does, handing its context an Activity that holds the stage. */
    static void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        stage = new FrameLayout(activity);
        activity.setContentView(stage);
        // Runs pending main-looper work so the stage is attached before the extension loads.
        shadowOf(getMainLooper()).idle();
        events.clear();
        progress.clear();
        extension = (FREExtension) Class.forName("net.pridefen.ane.YamzVideoExtension").getConstructor().newInstance();
        extension.initialize();
        // createContext gets null as the context type; attach must come before any call so the
        // functions can reach the Activity and listener.
        context = extension.createContext(null);
        context.attach(activity, (code, level) -> {
            System.out.println(code + " " + level);
            events.add(code + " " + level);
            // Only VIDEO_PROGRESS levels go to the queue that advance polls.
            if (code.equals("YamzVideoEvent.VIDEO_PROGRESS")) progress.add(level);
        });
    }

    /**
     * Each value becomes one FREObject, so a null is passed as an FREObject holding null, which
     * throws if it is read as any type.
     */
    static void call(String function, Object... args) {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) argv[i] = new FREObject(args[i]);
        context.getFunctions().get(function).call(context, argv);
    }

    /** Where the store puts the app's main expansion file; the provider serves out of it. */
    static File expansionFile(Context app) throws Exception {
        String name = app.getPackageName();
        int versionCode = app.getPackageManager().getPackageInfo(name, 0).versionCode;
        // Builds main.<versionCode>.<package>.obb under Android/obb/<package> on external storage,
        // the same path APEZProvider opens, so the two must change together; mkdirs lets a caller
        // create the file.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + name + "/main." + versionCode + "." + name + ".obb");
        file.getParentFile().mkdirs();
        return file;
    }

    /** The decoder's and the window system's part: the media length for the view's URI, and its surface. */
    static VideoView showVideo(int ms) throws Exception {
        VideoView view = (VideoView) stage.getChildAt(0);
        Uri uri = ReflectionHelpers.getField(view, "mUri");
        // A content URI is read through the provider first, which checks that it serves and logs
        // the size.
        if ("content".equals(uri.getScheme())) System.out.println("provider served " + read(uri).length + " bytes");
        // Registers ms as the media's duration with no preparation delay for this source, so the
        // shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        // VideoView opens its player only once its surface exists, so each registered callback is
        // told the surface was created.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // Runs the work posted by the view, so the player is prepared and started on return.
        shadowOf(getMainLooper()).idle();
        return view;
    }

    /** Reads what the content at the URI serves, as the decoder would. */
    static byte[] read(Uri uri) throws Exception {
        try (InputStream in = context.getActivity().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    static boolean tap(VideoView view) {
        // A touch-down at (10, 10); the result says whether any view consumed it.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** Advances the simulated clock, then waits for the progress timer's next tick. */
    static String advance(int seconds) throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Clearing after idling drops ticks sent during the skipped time, so the poll returns a
        // fresh tick, or null if none comes within three real seconds.
        progress.clear();
        return progress.poll(3, TimeUnit.SECONDS);
    }

    @Test
    public void run() throws Exception {
        // Properties: url to play, expansion as an obb to copy into place, fit (default 1), ms of
        // media (default 5000) and stop, the second at which to call stop (-1 never).
        String expansion = System.getProperty("expansion", "");
        int stopAt = Integer.getInteger("stop", -1);
        start();
        if (!expansion.isEmpty()) Files.copy(Paths.get(expansion), expansionFile(context.getActivity()).toPath());
        call("play", System.getProperty("url"), null, !expansion.isEmpty(), Integer.getInteger("fit", 1));
        VideoView view = showVideo(Integer.getInteger("ms", 5000));
        tap(view);
        // Advances one second per pass until the extension removes the view from the stage; at
        // second stopAt it calls stop instead.
        for (int second = 0; view.getParent() != null; second++) {
            if (second == stopAt) call("stop");
            else advance(1);
        }
    }
}
