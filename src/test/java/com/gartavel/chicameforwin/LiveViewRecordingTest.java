/*
 * Drives a real recording through the app. A loopback client sends "start", and the test pushes
 * NV21 frames through Robolectric's camera shadow. After a pause it reads the single mp4 back and
 * compares it with the frames as MediaVideoEncoder rearranges them. With AppDriver's copying
 * encoder the file holds the raw queued bytes, so any change to frame order, chroma order or frame
 * dropping shows up here. The second test covers the 500 ms delay before recording starts, against
 * both a pause and a quick stop.
 */
package com.gartavel.chicameforwin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** LiveViewFragment, shown by the desktop program's "start", records the camera to an mp4. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewRecordingTest {
    private ActivityController<MainActivity> controller;
    private Socket desktop;

    @Before
    public void start() {
        AppDriver.registerCopyingEncoder();
        controller = AppDriver.startWithCamera();
    }

    @After
    public void destroy() throws Exception {
        // Closing the client ends the server's connection before the activity is torn down.
        desktop.close();
        controller.pause().stop().destroy();
    }

    /** An NV21 frame: luma bytes, then V,U pairs, each value depending on the frame number. */
    private static byte[] nv21Frame(int number) {
        byte[] frame = new byte[AppDriver.FRAME_SIZE];
        int ySize = 640 * 480;
        for (int i = 0; i < ySize; i++) {
            // Every value depends on the frame number, so a dropped, repeated or reordered frame
            // changes the file.
            frame[i] = (byte) (i + number);
        }
        // Two different values per pair make a missing or wrong swap visible.
        for (int i = ySize; i < frame.length; i += 2) {
            frame[i] = (byte) (0x10 + number);
            frame[i + 1] = (byte) (0x80 + number);
        }
        return frame;
    }

    /** The same frame as the encoder receives it: chroma as U,V pairs. */
    private static byte[] semiPlanar(byte[] nv21) {
        // Mirrors MediaVideoEncoder.fillInputBuffer: luma is kept and each chroma pair is swapped,
        // so 0x10 + n, 0x80 + n becomes 0x80 + n, 0x10 + n.
        byte[] frame = nv21.clone();
        for (int i = 640 * 480; i < frame.length; i += 2) {
            frame[i] = nv21[i + 1];
            frame[i + 1] = nv21[i];
        }
        return frame;
    }

    @Test
    public void recordsCameraFramesUntilPaused() throws Exception {
        MainActivity activity = controller.get();
        desktop = new Socket(InetAddress.getLoopbackAddress(), MainActivity.PORT);
        new PrintWriter(desktop.getOutputStream(), true).println("start");
        AppDriver.awaitScreen(activity, LiveViewFragment.class);
        Fragment liveView = AppDriver.shownFragment(activity);
        View cameraView = liveView.getView().findViewById(R.id.cameraView);
        Camera camera = AppDriver.openCamera(liveView);
        assertEquals(((GlobalVariable) activity.getApplication()).getCamera(), shadowOf(camera).getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());

        shadowOf(camera).invokePreviewCallback(nv21Frame(9)); // before the recording starts
        // Lets the fragment's 500 ms delay pass, so an encoder is set before the next frames
        // arrive.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int number = 0; number < 3; number++) {
            shadowOf(camera).invokePreviewCallback(nv21Frame(number));
            // The expected file is these three frames in order, each in the layout the encoder
            // receives.
            expected.write(semiPlanar(nv21Frame(number)));
        }

        // Pausing ends the recording, but the drain thread finishes on its own time, so the test
        // polls until the view's mVideoEncoder is null before reading the file.
        controller.pause();
        AppDriver.idleUntil(() -> ReflectionHelpers.getField(cameraView, "mVideoEncoder") == null);
        assertTrue(shadowOf(camera).isReleased());
        File[] files = AppDriver.moviesDir(activity).listFiles();
        assertEquals(1, files.length);
        // Four digits, then five two-digit groups, all joined by hyphens, with the .mp4 extension.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        // Frame 9, sent before recording began, is absent, which shows that frames are dropped
        // while no encoder is set.
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(files[0].toPath()));

        // back in front and paused again: the camera comes and goes, nothing more is recorded
        controller.resume();
        Camera reopened = AppDriver.openCamera(liveView);
        // onResume opens a fresh Camera each time.
        assertNotSame(camera, reopened);
        // Paused before 500 ms of looper time pass, so no second recording begins and the folder
        // still holds one file.
        controller.pause();
        assertTrue(shadowOf(reopened).isReleased());
        assertFalse(shadowOf(reopened).isPreviewing());
        assertEquals(1, files[0].getParentFile().listFiles().length);
    }

    @Test
    public void recordingWaitsUntilResumedAndNeverStartsAfterStop() throws Exception {
        MainActivity activity = controller.get();
        desktop = new Socket(InetAddress.getLoopbackAddress(), MainActivity.PORT);
        PrintWriter lines = new PrintWriter(desktop.getOutputStream(), true);
        lines.println("start");
        AppDriver.awaitScreen(activity, LiveViewFragment.class);
        View cameraView = AppDriver.shownFragment(activity).getView().findViewById(R.id.cameraView);

        // paused within 500 ms: nothing records until the fragment is resumed
        controller.pause();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ReflectionHelpers.getField(cameraView, "mVideoEncoder"));
        controller.resume();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        // This recording, started after the resume, is the one file counted at the end.
        assertNotNull(ReflectionHelpers.getField(cameraView, "mVideoEncoder"));

        // "stop" within 500 ms of "start": the live view is gone and no recording starts
        lines.println("stop");
        AppDriver.awaitScreen(activity, WaitCommandFragment.class);
        lines.println("start");
        AppDriver.awaitScreen(activity, LiveViewFragment.class);
        lines.println("stop");
        AppDriver.awaitScreen(activity, WaitCommandFragment.class);
        // The full delay passes after the second "stop", yet the count stays at one, so the
        // removed live view started nothing.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, AppDriver.moviesDir(activity).listFiles().length);
    }
}
