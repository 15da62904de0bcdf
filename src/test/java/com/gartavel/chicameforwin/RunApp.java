/*
 * A manual session driver that asserts nothing: it keeps the app alive in a wall-clock loop and
 * logs what it observes. Each pass advances the main looper by the real elapsed time. It then
 * prints a fragment the first time that fragment has a view, feeds the camera's preview callback
 * at the configured frame rate while a LiveViewFragment has an open camera, and otherwise scans
 * the movies directory for files whose size has settled. All state lives in local variables of
 * run().
 */
package com.gartavel.chicameforwin;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, and keeps it running for -Drun.seconds (default 60):
 * mvn -q test -Dtest=RunApp -Drun.seconds=120. Wi-Fi is this machine's loopback address; while a
 * camera is open it delivers one synthetic NV21 frame each frame interval, and the video/avc
 * encoder deflates each frame. Prints each screen shown and each file recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppDriver.connectWifi(InetAddress.getLoopbackAddress());
        AppDriver.registerEncoder((ByteBuffer in, ByteBuffer out) -> {
            // A new Deflater is created for each buffer, so every frame is compressed
            // independently, and end() releases its native memory.
            Deflater deflater = new Deflater();
            deflater.setInput(in);
            deflater.finish();
            while (!deflater.finished()) {
                deflater.deflate(out);
            }
            deflater.end();
        });

        MainActivity activity = AppDriver.startWithCamera().get();
        System.out.println("app started; desktop port " + MainActivity.PORT);
        File movies = AppDriver.moviesDir(activity);
        // Integer division: a frame rate of 30 gives 33 ms. A rate of 0 throws
        // ArithmeticException, and a rate above 1000 gives 0 ms, which means one frame on every
        // pass.
        long frameIntervalMs = 1000 / ((GlobalVariable) activity.getApplication()).getFrame_rate();
        // run.seconds is read as a Long, so the default of 60 makes the deadline 60000 ms ahead.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("run.seconds", 60);
        long last = System.currentTimeMillis();
        long nextFrame = last;
        int frames = 0;
        Fragment shown = null;
        Map<File, Long> growing = new HashMap<>();
        List<File> printed = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(5);
            long now = System.currentTimeMillis();
            // Idling by the real elapsed time keeps the looper's clock in step with the wall
            // clock, so delayed posts run close to their real due time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;

            Fragment fragment = AppDriver.shownFragment(activity);
            // A fragment is logged only once its view exists and only when it differs from the
            // last one logged.
            if (fragment != shown && fragment != null && fragment.getView() != null) {
                shown = fragment;
                System.out.println("screen: " + fragment.getClass().getSimpleName() + " " + texts(fragment.getView()));
            }
            Camera camera = fragment instanceof LiveViewFragment ? AppDriver.openCamera(fragment) : null;
            if (camera != null) {
                if (now >= nextFrame) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    shadowOf(camera).invokePreviewCallback(syntheticFrame(size.width, size.height, frames++));
                    // The next frame is scheduled from now rather than from the previous due time,
                    // so a late pass never triggers a burst of catch-up frames.
                    nextFrame = now + frameIntervalMs;
                }
                // The file scan is skipped while a camera is open, so a file that is still being
                // recorded is never reported.
                continue;
            }
            // a file is recorded once no camera is open and its size holds still
            File[] files = movies.listFiles();
            for (File file : files == null ? new File[0] : files) {
                // put returns the previous length, which is null on first sight, so a file prints
                // on the second scan at the earliest; for example, 4096 bytes followed by 4096
                // bytes prints it.
                Long size = growing.put(file, file.length());
                if (!printed.contains(file) && size != null && size == file.length()) {
                    printed.add(file);
                    System.out.println("recorded: " + file + " (" + file.length() + " bytes)");
                }
            }
        }
        System.out.println("app stopped after " + frames + " camera frames");
    }

    /** Luma: a diagonal gradient moving with the frame number; chroma: grey. */
    private static byte[] syntheticFrame(int width, int height, int number) {
        // NV21 holds width*height luma bytes plus half as many interleaved chroma bytes; 640x480
        // gives 307200 + 153600 = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The byte cast wraps the sum modulo 256, so the gradient repeats and shifts by
                // one step per frame.
                frame[y * width + x] = (byte) (x + y + number);
            }
        }
        // A value of 128 in both chroma planes means no colour, leaving a grey image.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views are walked depth-first in child order; a TextView is a leaf here, so its
        // subclasses contribute only their own text.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
