/*
 * Tests the start screen MenuFragment and its second form TestActivity: their theme colour, the
 * overlay and storage permission requests, the lock-type dialog and lock service at start, routing
 * of buttons and drawer items to the hub, settings and outside apps, the exit and rating dialogs,
 * and the ad view. A tap opens the hub only once a password is saved and the "password"
 * preferences hold "locked", which setPasswordAndLock sets together. Without a password the menu
 * raises the lock-type dialog, so tests that check other alerts either dismiss it or set a
 * password first.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.torvotro.locker.lock.LockService;
import com.torvotro.locker.ui.MainActivity;
import com.torvotro.locker.ui.MenuFragment;
import com.torvotro.locker.ui.OverlayPermissionDialog;
import com.torvotro.locker.ui.SettingsFragment;
import com.torvotro.locker.ui.TestActivity;
import com.torvotro.locker.util.ThemeColors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

public class MenuTest extends VaultTest {

    /**
     * idle() runs what the click posted, so started intents and dialogs are there to check.
     */
    private void tap(Activity menu, int id) {
        menu.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets a PIN and the "locked" status the way SecurityQuestions leaves them, so buttons go
     * straight to the hub instead of the lock-type dialog.
     */
    private void setPasswordAndLock() {
        new ThemeColors(app).setPassword("1234", "PIN");
        app.getSharedPreferences("password", 0).edit().putString("status", "locked").commit();
    }

    @Test
    public void menuPaintsItselfWithTheThemeColour() {
        MenuFragment menu = startMenu();
        // The root background and the status bar both take the shared ThemeColors.primaryColor.
        assertEquals(ThemeColors.primaryColor,
                ((ColorDrawable) menu.findViewById(R.id.root_layout).getBackground()).getColor());
        assertEquals(ThemeColors.primaryColor, menu.getWindow().getStatusBarColor());
    }

    @Test
    public void withoutOverlayPermissionAButtonAsksForIt() {
        // With the overlay permission off, the settings button shows the permission dialog instead
        // of acting.
        ShadowSettings.setCanDrawOverlays(false);
        MenuFragment menu = startMenu();
        tap(menu, R.id.img_setting);
        OverlayPermissionDialog dialog = (OverlayPermissionDialog) dialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.overlay_grant).performClick();
        // Grant starts the system overlay settings for this package, for a result.
        Intent settings = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:locksave.photosapps", settings.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is switched on before the result arrives, and the looper is run forward
        // 800 ms so whatever the menu schedules on return has run before the dialog must be gone.
        shadowOf(menu).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        assertFalse(dialog.isShowing());
        ShadowSettings.setCanDrawOverlays(false);
        // With the permission off again another button brings the dialog back, and cancel finishes
        // the menu.
        tap(menu, R.id.img_hide_video);
        dialog = (OverlayPermissionDialog) dialog();

        dialog.findViewById(R.id.overlay_cancel).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAndOnceGrantedTheFolderListsAreWritten() throws Exception {
        // With storage denied, the menu requests it under storageRequestCode and writes no folder
        // lists yet.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An existing photo list with one folder shows that lists already on disk are kept.
        file(".hide/PhotosFolders.txt", "Mine");
        MenuFragment menu = startMenu();
        assertEquals(MenuFragment.storageRequestCode, shadowOf(menu).getLastRequestedPermission().requestCode);
        assertFalse(new File(ext, ".hide/VideosFolders.txt").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling the callback directly; the video and audio lists then
        // get their three "~"-joined defaults, while PhotosFolders.txt keeps its single Mine
        // entry.
        menu.onRequestPermissionsResult(MenuFragment.storageRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("PersonalVideos~Business~Security\n", read(".hide/VideosFolders.txt"));
        assertEquals("PersonalAudio~Business~Security\n", read(".hide/AudioFolders.txt"));
        assertEquals("Mine\n", read(".hide/PhotosFolders.txt"));
    }

    @Test
    public void withoutPasswordTheLockTypeDialogOpens() {
        MenuFragment menu = startMenu();
        // Without a password the first alert is the lock-type chooser; after dismissing it a tap
        // on photos raises it again and no lock service starts.
        assertEquals("Choose lock type", shadowOf(alert()).getTitle());
        alert().dismiss();
        tap(menu, R.id.img_hide_photo);
        assertTrue(alert().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withPasswordTheLockShowsOnStartAndResume() {
        // With a password the lock service starts on setup and again after pause and resume.
        new ThemeColors(app).setPassword("1234", "PIN");
        org.robolectric.android.controller.ActivityController<MenuFragment> controller =
                Robolectric.buildActivity(MenuFragment.class).setup();
        assertStarted(LockService.class, shadowOf(app).getNextStartedService());
        // Cleared so the next check counts only the start made on resume.
        shadowOf(app).clearStartedServices();
        controller.pause().resume();
        assertStarted(LockService.class, shadowOf(app).getNextStartedService());
    }

    @Test
    public void whenLockedTheButtonsOpenTheHub() {
        setPasswordAndLock();
        MenuFragment menu = startMenu();
        // Photos sends intype "3", videos "4" and settings "6" with the theme colour as "color",
        // the values FoldersTest feeds MainActivity.
        tap(menu, R.id.img_hide_photo);
        Intent photos = nextStarted();
        assertStarted(MainActivity.class, photos);
        assertEquals("3", photos.getStringExtra("intype"));
        tap(menu, R.id.img_hide_video);
        assertEquals("4", nextStarted().getStringExtra("intype"));
        tap(menu, R.id.img_setting);
        Intent settings = nextStarted();
        assertEquals("6", settings.getStringExtra("intype"));
        assertEquals(ThemeColors.primaryColor, settings.getIntExtra("color", 0));
    }

    /**
     * Registers a fake activity for a VIEW intent on the given uri so it can resolve.
     */
    private void resolvable(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebListing() {
        MenuFragment menu = startMenu();
        // With activity checks on, an intent that resolves nowhere fails to start, so which uri
        // opens shows which one the menu tried: the web listing while only it resolves, the market
        // uri once that one resolves too.
        shadowOf(app).checkActivities(true);
        resolvable("http://play.google.com/store/apps/details?id=locksave.photosapps");
        tap(menu, R.id.img_rate_us);
        assertEquals("http://play.google.com/store/apps/details?id=locksave.photosapps", nextStarted().getDataString());
        resolvable("market://details?id=locksave.photosapps");
        tap(menu, R.id.img_rate_us);
        assertEquals("market://details?id=locksave.photosapps", nextStarted().getDataString());
    }

    @Test
    public void shareAndFeedbackOpenChoosers() {
        MenuFragment menu = startMenu();
        tap(menu, R.id.img_share_app);
        // Both buttons open a chooser that wraps the real intent in EXTRA_INTENT; the share text
        // names this package's listing and feedback addresses the support mailbox.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=locksave.photosapps"));
        tap(menu, R.id.img_feedback);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void drawerItemsCloseTheDrawerAndAct() {
        MenuFragment menu = startMenu();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        NavigationView nav = menu.findViewById(R.id.nav_view);
        // settle() follows each open and close because drawer movement is animated.
        tap(menu, R.id.drawer_menu_iv);
        settle(menu);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Each drawer item closes the drawer and starts the same target as its button: settings,
        // two choosers, the market link, and the publisher page for both more apps and privacy
        // policy.
        menu.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_setting));
        settle(menu);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertStarted(SettingsFragment.class, nextStarted());
        menu.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_feedback));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        menu.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        menu.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate_us));
        assertEquals("market://details?id=locksave.photosapps", nextStarted().getDataString());
        menu.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_more_app));
        assertEquals("http://publisher.example", nextStarted().getDataString());
        menu.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_privacy_policy));
        assertEquals("http://publisher.example", nextStarted().getDataString());
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeExit() {
        MenuFragment menu = startMenu();
        // The lock-type alert is dismissed so the only later alert is the exit question.
        alert().dismiss();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        settle(menu);
        // The first back only closes the open drawer and shows no alert.
        menu.onBackPressed();
        settle(menu);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(alert().isShowing());

        // With the drawer closed, back asks before exiting, and positive finishes the menu.
        menu.onBackPressed();
        assertEquals("Are you sure want to exit?", shadowOf(alert()).getMessage());
        clickPositive();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void fourthLaunchAsksOnceForARating() {
        new ThemeColors(app).setPassword("1234", "PIN");
        // The password keeps the lock-type dialog away, so alert() sees only the rating dialog:
        // none on launches one to three, one on the fourth.
        for (int launch = 1; launch < 4; launch++) {
            startMenu();
        }
        assertNull(alert());
        // Positive on the rating dialog opens the market link, and a fifth launch does not ask
        // again.
        startMenu();
        assertEquals("Rate this app", shadowOf(alert()).getTitle());
        clickPositive();
        assertEquals("market://details?id=locksave.photosapps", nextStarted().getDataString());
        startMenu();
        assertFalse(alert().isShowing());
    }

    @Test
    public void nativeAdIsFilledIn() {
        // The native ad title is already filled in once the menu has started.
        MenuFragment menu = startMenu();
        TextView title = menu.findViewById(R.id.native_ad_title);
        assertEquals("Advertiser", title.getText().toString());
    }

    @Test
    public void secondFormRoutesTheSameWay() {
        setPasswordAndLock();
        // TestActivity routes the same way: ad title filled, settings opens the hub with intype
        // "6" and the colour, the drawer opens, back closes it, and a second back with confirm
        // finishes.
        TestActivity menu = start(TestActivity.class);
        assertEquals("Advertiser", ((TextView) menu.findViewById(R.id.native_ad_title)).getText().toString());
        tap(menu, R.id.img_setting);
        Intent folders = nextStarted();
        assertStarted(MainActivity.class, folders);
        assertEquals("6", folders.getStringExtra("intype"));
        assertEquals(ThemeColors.primaryColor, folders.getIntExtra("color", 0));
        tap(menu, R.id.drawer_menu_iv);
        settle(menu);
        assertTrue(((DrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        menu.onBackPressed();
        settle(menu);
        menu.onBackPressed();
        clickPositive();
        assertTrue(menu.isFinishing());
    }
}
