/*
 * Robolectric tests of the video extension on a simulated 1280x720dp screen, each driving it
 * through the helpers in YamzVideoHostExample: start loads a fresh extension before every test and
 * dispose unloads it after. Tests call the context's play and stop functions with plain values,
 * stand in for the decoder with showVideo, then check the views on the stage, the recorded status
 * events and the static context and timer fields the extension clears. As the calls show, play
 * takes a URL or expansion-file path, a null, a boolean choosing the expansion file and an int fit
 * mode.
 */
package net.pridefen.ane;

import static android.os.Looper.getMainLooper;
import static net.pridefen.ane.YamzVideoHostExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class YamzVideoExtensionTest {

    private static final String URL = "https://example.com/intro.mp4";
    /**
     * Events are recorded as code, a space, then level, so this is the completion event with level
     * TRUE.
     */
    private static final String COMPLETE = "YamzVideoEvent.VIDEO_COMPLETE TRUE";

    @Before
    public void load() throws Exception {
        start();
    }

    @After
    public void unload() {
        extension.dispose();
    }

    /**
     * Stopped means the stage holds no view and the extension's static timer field is null again.
     */
    private static void assertStopped() {
        assertEquals(0, stage.getChildCount());
        assertNull(YamzVideoExtension.timer);
    }

    @Test
    public void contextOffersPlayAndStopAndDisposeClearsIt() {
        // The context must offer exactly these two functions, no more.
        assertEquals(Set.of("play", "stop"), context.getFunctions().keySet());
        call("play", URL, null, false, 1);
        extension.dispose();
        assertNull(YamzVideoExtension.context);
        assertNull(YamzVideoExtension.timer);
    }

    @Test
    public void playShowsTheUrlCentredWithoutControlsAndReportsProgress() throws Exception {
        call("play", URL, null, false, 1);
        // Registers two minutes of media for the view's URI and creates its surface, so playback
        // starts.
        VideoView view = showVideo(120000);
        assertTrue(view instanceof YamzVideoView);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        // mUri and mMediaController are VideoView's own private fields, read by reflection: the
        // URL is passed through unchanged and no MediaController is attached.
        assertEquals(Uri.parse(URL), ReflectionHelpers.getField(view, "mUri"));
        assertNull(ReflectionHelpers.getField(view, "mMediaController"));
        assertTrue(view.isPlaying());
        // 30 seconds into 120000 ms of media gives 30 / 120 = 0.25 as the progress level.
        assertEquals("0.25", advance(30));
        // A second play while one is showing still leaves exactly one view on the stage.
        call("play", URL, null, false, 1);
        assertEquals(1, stage.getChildCount());
        call("stop");
        // After stop, no progress tick arrives within the three-second wait in advance, so it
        // returns null.
        assertNull(advance(0));
    }

    @Test
    public void playFromTheExpansionFileGivesTheUriThatTheProviderServes() throws Exception {
        // Writes a STORED zip where the provider looks for the main expansion file; each entry
        // holds its own name as content, so the bytes read back show which entry was served.
        try (ZipArchiveOutputStream zip = new ZipArchiveOutputStream(expansionFile(context.getActivity()))) {
            zip.setMethod(ZipArchiveOutputStream.STORED);
            for (String name : new String[] {"videos/intro.mp4", "outro.mp4"}) {
                zip.putArchiveEntry(new ZipArchiveEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeArchiveEntry();
            }
        }
        // With true, the path is taken from the expansion file, and the view gets a content URI
        // under the provider's authority with the path appended.
        call("play", "videos/intro.mp4", null, true, 1);
        Uri uri = ReflectionHelpers.getField(stage.getChildAt(0), "mUri");
        assertEquals(Uri.parse("content://air.net.pridefen.Hilomi.YamzVideoContentProvider/videos/intro.mp4"), uri);
        assertArrayEquals("videos/intro.mp4".getBytes(StandardCharsets.UTF_8), read(uri));
        assertArrayEquals("outro.mp4".getBytes(StandardCharsets.UTF_8), read(YamzVideoContentProvider.buildUri("outro.mp4")));
        assertThrows(FileNotFoundException.class, () -> read(YamzVideoContentProvider.buildUri("missing.mp4")));
    }

    @Test
    public void playWithAMissingOrWrongTypedArgumentShowsNothing() {
        // The first call lacks the fit argument and the second passes a string where a boolean is
        // read; each call must return normally and leave no view or timer behind.
        call("play", URL, null, false);
        call("play", URL, null, "false", 1);
        assertStopped();
    }

    @Test
    public void stopEndsPlaybackAndWithNothingPlayingOnlyCompletes() throws Exception {
        call("play", URL, null, false, 1);
        VideoView view = showVideo(120000);
        call("stop");
        assertFalse(view.isPlaying());
        assertStopped();
        // After stop, COMPLETE is the last event; a second stop with nothing playing sends exactly
        // one COMPLETE and nothing else.
        assertEquals(COMPLETE, events.get(events.size() - 1));
        events.clear();
        call("stop");
        assertEquals(List.of(COMPLETE), events);
    }

    @Test
    public void playingToTheEndCompletes() throws Exception {
        call("play", URL, null, false, 1);
        showVideo(120000);
        // 121 simulated seconds run past the 120 seconds of media, so the shadow player reaches
        // its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertStopped();
        assertTrue(events.contains(COMPLETE));
    }

    @Test
    public void aTapIsReportedAndNotConsumed() throws Exception {
        call("play", URL, null, false, 1);
        // dispatchTouchEvent returns false, so the tap is left to views underneath while
        // VIDEO_TAPPED is still sent.
        assertFalse(tap(showVideo(120000)));
        assertTrue(events.contains("YamzVideoEvent.VIDEO_TAPPED TRUE"));
    }

    @Test
    public void fitSizesTheVideoFromTheStage() throws Exception {
        int width = stage.getMeasuredWidth();
        float scale = Math.min(width / 1280f, stage.getMeasuredHeight() / 720f);
        // Expected sizes per fit mode: 0 is 112% of the stage width at 16:9, 1 is 1280x720 scaled
        // by the smaller stage ratio, 2 is 0x0. For a stage 1280 wide, fit 0 expects 1433 by 806.
        int[][] sizes = {{(int) (width * 1.12f), (int) (width * 1.12f * 720 / 1280)}, {(int) (1280 * scale), (int) (720 * scale)}, {0, 0}};
        for (int fit = 0; fit < sizes.length; fit++) {
            if (fit > 0) {
                // Each later fit mode starts from a freshly loaded extension and an empty stage.
                extension.dispose();
                start();
            }
            call("play", URL, null, false, fit);
            // Idling runs layout, which fills in the measured sizes checked below.
            shadowOf(getMainLooper()).idle();
            View view = stage.getChildAt(0);
            assertArrayEquals(sizes[fit], new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()});
        }
    }
}
