/*
 * Tests of the app's system-facing parts: boot and outgoing-call broadcasts that bring back a
 * hidden launcher icon, the short-lived helper service, the manage-space screen, the crash handler
 * and ViewUtil. The icon is judged by two values kept together: the launcher component's enabled
 * state and the "status" string in the "icon" preferences, "hided" or "nothided". hideIcon sets
 * both, and broadcast idles the main looper after sending so receivers have run before anything is
 * asserted.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.obvilix.audio.CrashReportHandler;
import com.obvilix.photosall.ManageMySpace;
import com.torvotro.locker.lock.HelperService;
import com.torvotro.locker.ui.MenuFragment;
import com.torvotro.locker.util.ThemeColors;
import com.torvotro.locker.util.ViewUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;

public class SystemTest extends VaultTest {
    /**
     * The launcher entry whose enabled state tracks whether the icon is hidden.
     */
    private final ComponentName launcher = new ComponentName("locksave.photosapps", MenuFragment.class.getName());

    private void hideIcon() {
        ThemeColors.setHidden(app, true);
        app.getSharedPreferences("icon", 0).edit().putString("status", "hided").commit();
    }

    private boolean iconShown() {
        // Counts as shown only when the component is enabled and the stored status agrees.
        return app.getPackageManager().getComponentEnabledSetting(launcher) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                && app.getSharedPreferences("icon", 0).getString("status", "").equals("nothided");
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void bootShowsTheIconAndStartsTheServiceWhenSet() {
        hideIcon();
        // With default preferences a boot both restores the icon and starts HelperService.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(iconShown());
        assertStarted(HelperService.class, shadowOf(app).getNextStartedService());

        // With start-on-boot turned off, the next boot starts no service; the earlier start was
        // already taken from the queue, so the null is about this boot alone.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_start_boot), false).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Count holds minutes and, after "~", the start time in milliseconds; the outgoing-call
     * broadcast checks it.
     */
    private void hideFor(String count) {
        hideIcon();
        app.getSharedPreferences("Date", 0).edit().putString("Count", count).commit();
        broadcast(Intent.ACTION_NEW_OUTGOING_CALL);
    }

    @Test
    public void timedUnhideWaitsForItsMinutes() {
        // Five minutes counted from now have not passed, so the launcher stays disabled.
        hideFor("5~" + System.currentTimeMillis());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
        // Started six minutes ago, five minutes have passed and the icon is shown again.
        hideFor("5~" + (System.currentTimeMillis() - 6 * 60 * 1000));
        assertTrue(iconShown());
        // A count without "~" and a start time leaves the icon hidden.
        hideFor("5");
        assertEquals("hided", app.getSharedPreferences("icon", 0).getString("status", ""));
    }

    @Test
    public void helperServiceNotifiesBrieflyAndStops() {
        // One start command (flags 0, start id 1) is enough for the service to post its foreground
        // notification, drop it and stop itself.
        HelperService service = Robolectric.buildService(HelperService.class).create().startCommand(0, 1).get();
        assertEquals(11259186, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void manageSpaceFinishesAtOnce() {
        // The screen finishes during its own setup.
        assertTrue(start(ManageMySpace.class).isFinishing());
    }

    @Test
    public void crashRelaunchesTheActivityWithTheTrace() {
        // Allows every permission but turns System.exit into a SecurityException, so the handler's
        // exit ends the call instead of the test JVM.
        SecurityManager exitStops = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        };
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        System.setSecurityManager(exitStops);
        try {
            new CrashReportHandler(screen, ManageMySpace.class).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without exiting.
            fail();
        } catch (SecurityException exit) {
            // Before exiting, the handler relaunches the given activity with the trace and message
            // as extras.
            Intent relaunch = shadowOf(screen).getNextStartedActivity();
            assertStarted(ManageMySpace.class, relaunch);
            assertTrue(relaunch.getStringExtra("stacktrace").contains("IllegalStateException: boom"));
            assertTrue(relaunch.getStringExtra("uncaughtException").startsWith("Exception is: "));
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void viewUtilFindsInstalledAppsAndSetsBackgrounds() {
        // A null package and an unknown package both give null.
        assertNull(ViewUtil.findApplicationInfo(null, app));
        assertNull(ViewUtil.findApplicationInfo("no.such.app", app));
        assertEquals("locksave.photosapps", ViewUtil.findApplicationInfo("locksave.photosapps", app).packageName);
        View view = new View(app);
        ColorDrawable red = new ColorDrawable(0xFFFF0000);
        ViewUtil.setBackground(view, red);
        assertEquals(red, view.getBackground());
    }
}
