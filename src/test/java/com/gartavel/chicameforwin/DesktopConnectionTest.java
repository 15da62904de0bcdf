/*
 * Checks MainActivity's command server end to end over loopback. A real client socket connects to
 * PORT, sends lines and closes, and each test waits for the fragment MainActivity should then
 * show. Every activity is destroyed afterwards, so the port is free for the next test's server.
 */
package com.gartavel.chicameforwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The desktop program connects to MainActivity over TCP and sends its commands. */
@RunWith(RobolectricTestRunner.class)
public class DesktopConnectionTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        AppDriver.registerCopyingEncoder();
        controller = AppDriver.startWithCamera();
        activity = controller.get();
    }

    @After
    public void destroy() {
        // Skipped when the test itself already destroyed the activity.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static Socket connect() throws IOException {
        return new Socket(InetAddress.getLoopbackAddress(), MainActivity.PORT);
    }

    @Test
    public void commandsMoveTheAppThroughItsScreens() throws Exception {
        try (Socket desktop = connect()) {
            PrintWriter out = new PrintWriter(desktop.getOutputStream(), true);
            AppDriver.awaitScreen(activity, WaitCommandFragment.class);
            TextView mainWord = activity.findViewById(R.id.text_view_main_word_wait_command);
            // The server sees the client's local address, so its host name is what
            // WaitCommandFragment should show after the connecting word.
            assertEquals(activity.getString(R.string.main_word_connecting) + " "
                    + desktop.getLocalAddress().getHostName(), mainWord.getText().toString());

            // "hello" is ignored, so only "start" changes the screen.
            out.println("hello");
            out.println("start");
            AppDriver.awaitScreen(activity, LiveViewFragment.class);
            Fragment liveView = AppDriver.shownFragment(activity);
            // MainActivity passes the line itself as the fragment's Message argument.
            assertEquals("start", liveView.getArguments().getString("Message"));
            // the fragment starts recording 500 ms after it appears
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));

            out.println("stop");
            AppDriver.awaitScreen(activity, WaitCommandFragment.class);
        }
        // Closing the client makes readLine return null, and serve then puts the waiting screen
        // back.
        AppDriver.awaitScreen(activity, WaitConnectingFragment.class);

        // A second connection proves that the accept loop continues after the first connection
        // ends.
        try (Socket again = connect()) {
            AppDriver.awaitScreen(activity, WaitCommandFragment.class);
        }
        AppDriver.awaitScreen(activity, WaitConnectingFragment.class);
    }

    @Test
    public void unknownLineChangesNothing() throws Exception {
        try (Socket desktop = connect()) {
            PrintWriter out = new PrintWriter(desktop.getOutputStream(), true);
            AppDriver.awaitScreen(activity, WaitCommandFragment.class);
            Fragment shown = AppDriver.shownFragment(activity);
            // Neither line equals "start": one differs in case, the other has trailing words.
            out.println("Start");
            out.println("start now");
            // Gives the server thread time to read both lines. assertSame then holds only if no
            // replace happened, since every showFragment call creates a new fragment.
            Thread.sleep(300);
            shadowOf(activity.getMainLooper()).idle();
            assertSame(shown, AppDriver.shownFragment(activity));
        }
    }

    @Test
    public void destroyClosesThePort() throws Exception {
        controller.pause().stop().destroy();
        try (Socket late = connect()) {
            fail("still listening after onDestroy");
        } catch (ConnectException expected) {
            assertTrue(activity.isDestroyed());
        }
    }
}
