/*
 * Test helpers that drive the real app under Robolectric. They register a fake video/avc codec
 * through ShadowMediaCodec and start MainActivity with the camera permission granted. They also
 * poll the main looper: MainActivity's server and encoder threads run in real time, while fragment
 * changes happen only when queued main-thread work runs. The copying encoder lets tests compare
 * recorded bytes with the frames they fed in.
 */
package com.gartavel.chicameforwin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the tests and RunApp share: Robolectric's devices set up, and the main looper turned. */
final class AppDriver {
    /** One NV21 frame of the largest preview size that Robolectric's camera offers (640 x 480). */
    static final int FRAME_SIZE = 640 * 480 * 3 / 2;

    private AppDriver() {}

    /** Registers a video/avc encoder whose buffers fit one frame; codec turns input into output. */
    static void registerEncoder(ShadowMediaCodec.CodecConfig.Codec codec) {
        // Input and output buffers are both FRAME_SIZE bytes, 460800 for a 640 x 480 NV21 frame,
        // so one whole frame fits in each.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(FRAME_SIZE, FRAME_SIZE, codec));
    }

    /** The encoder that copies each frame unchanged. */
    static void registerCopyingEncoder() {
        // With output equal to input, the recorded file holds exactly the semi-planar frames
        // queued, which LiveViewRecordingTest compares byte for byte.
        registerEncoder((ByteBuffer in, ByteBuffer out) -> out.put(in));
    }

    /** Starts MainActivity as the app starts, with the camera permission granted. */
    static ActivityController<MainActivity> startWithCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup runs create, start and resume, so the command server is listening when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Connects Robolectric's Wi-Fi with the given address. */
    static void connectWifi(InetAddress address) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(address);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Turns the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) {
        // Ten seconds of wall time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs posted main-thread work such as showFragment's transactions; the sleep
            // gives the real background threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Turns the main looper until the activity shows a fragment of the given type. */
    static void awaitScreen(MainActivity activity, Class<? extends Fragment> type) {
        idleUntil(() -> type.isInstance(shownFragment(activity)));
    }

    /** The folder that MediaMuxerWrapper records into. */
    static File moviesDir(MainActivity activity) {
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "DelayCamera");
    }

    /** The camera that the live view's CameraGLView holds open, or null. */
    static Camera openCamera(Fragment liveView) {
        // Reads the private mCamera field. The result is null before the view exists, once the
        // view is gone, or while the view is paused.
        return liveView.getView() == null ? null
                : ReflectionHelpers.getField(liveView.getView().findViewById(R.id.cameraView), "mCamera");
    }
}
