/*
 * Robolectric tests of MainActivity's waiting screen, its camera permission request, and the two
 * pages its buttons open. Every test builds the activity through start(), which stores the
 * controller so that the @After step can pause, stop and destroy it. The @Before step grants the
 * camera permission to every test, and one test revokes it. The test that writes
 * /system/build.prop depends on the @After deletion, so no later test sees that file. The two page
 * tests take the intent fired by a clicked button and build the second activity from that same
 * intent.
 */
package com.gartavel.chicameforwin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The waiting screen, the install page and the subscription page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The file that the getprop stand-in reads. */
    private static final File BUILD_PROP = new File("/system/build.prop");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until a test calls start(), which is why destroy() checks for null; each call to
     * start() overwrites the previous controller.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void grantCamera() {
        // Granting the permission here means a freshly started activity normally finds it already
        // held, so it requests nothing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void destroy() throws Exception {
        if (controller != null) {
            // Only the most recent controller is torn down here, so a test that starts the
            // activity twice must destroy the first one itself.
            controller.pause().stop().destroy();
        }
        // deleteIfExists lets tests that never wrote the file pass cleanup, and deleting it stops
        // one test's host address from changing the next test's screen.
        Files.deleteIfExists(BUILD_PROP.toPath());
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns only after awaiting WaitConnectingFragment, so the text lookups below find that
        // fragment's views.
        AppDriver.awaitScreen(controller.get(), WaitConnectingFragment.class);
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        // The cast assumes the id belongs to a TextView on the current screen; any other view
        // throws ClassCastException, and a missing id throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void waitingScreenShowsWifiAddressAndVersion() throws Exception {
        // Wi-Fi is connected before start(), because the next test shows that an activity started
        // without it displays the warning instead of an address.
        AppDriver.connectWifi(InetAddress.getByName("192.0.2.10"));
        MainActivity activity = start();
        assertEquals(app.getString(R.string.main_word_initialize), text(activity, R.id.text_view_main_word_wait_connecting));
        assertEquals("192.0.2.10", text(activity, R.id.text_view_ip_address_wait_connecting));
        assertEquals("Ver : 1.002", text(activity, R.id.text_view_version_wait_connecting));
    }

    @Test
    public void waitingScreenWithoutWifiShowsRedWarning() {
        TextView ip = start().findViewById(R.id.text_view_ip_address_wait_connecting);
        // This test never connects Wi-Fi, so the address field carries the not-connected string,
        // shown in red.
        assertEquals(app.getString(R.string.wifi_not_connected), ip.getText().toString());
        assertEquals(Color.RED, ip.getCurrentTextColor());
    }

    @Test
    public void waitingScreenPrefersChromeOsHostAddress() throws Exception {
        Files.write(BUILD_PROP.toPath(), "arc.net.ipv4.host_address=198.51.100.7\n".getBytes(StandardCharsets.UTF_8));
        AppDriver.connectWifi(InetAddress.getByName("192.0.2.10"));
        assertEquals("198.51.100.7", text(start(), R.id.text_view_ip_address_wait_connecting));
    }

    @Test
    public void asksForCameraOnlyWhenNotGranted() {
        // The permission was granted in @Before, so no request is recorded.
        assertNull(shadowOf(start()).getLastRequestedPermission());
        // The first activity is destroyed here because the start() call below replaces the
        // controller that @After would otherwise close.
        controller.pause().stop().destroy();

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(start()).getLastRequestedPermission().requestedPermissions);
    }

    /** Clicks a button of the started app and returns the intent, which must open the page. */
    private Intent clickOpens(int buttonId, Class<?> page) {
        start().findViewById(buttonId).performClick();
        // If the click starts nothing, this returns null, and the next line fails the test with a
        // NullPointerException.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void installButtonOpensInstallWindowsPage() {
        Intent intent = clickOpens(R.id.button_install_windows, InstallWindowsActivity.class);

        InstallWindowsActivity page = Robolectric.buildActivity(InstallWindowsActivity.class, intent).setup().get();
        // Child 0 of the content frame is the page's root layout; its first child holds the
        // explanation and its second child the link.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.install_windows_text), ((TextView) layout.getChildAt(0)).getText().toString());
        TextView link = (TextView) layout.getChildAt(1);
        assertEquals(app.getString(R.string.install_windows_url), link.getText().toString());
        // Exactly one URL span means the link text is recognised as a single clickable address.
        assertEquals(1, link.getUrls().length);
    }

    @Test
    public void purchasePageStaysUnpaidWithoutPlayStore() {
        Intent intent = clickOpens(R.id.purchase_move_button, PurchaseActivity.class);

        PurchaseActivity page = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        AppDriver.idleUntil(() -> true);
        View button = page.findViewById(R.id.purchase_real_button);
        button.performClick();
        // The buy button starts no activity, the subscription flag stays false, and the first
        // explanatory text remains visible.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(((GlobalVariable) app).getPurchasedMonthSubscription());
        assertTrue(page.findViewById(R.id.purchase_text_1).isShown());
    }
}
