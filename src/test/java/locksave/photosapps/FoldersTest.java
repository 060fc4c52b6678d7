/*
 * Tests MainActivity as the hub the menu opens. Its "intype" extra picks the first screen ("3"
 * photos, "4" videos, "6" hands over to settings), its options menu switches between photos,
 * videos, audio and profiles, and a "color" extra paints the content frame. folderGridWorks runs
 * the same folder-grid checks for each media type against the list file and hidden directory that
 * type uses. The profile test follows one profile from creation to its app list across three
 * shared preference files.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obvilix.audio.ToUnHideAudioActivity;
import com.obvilix.profile.PofileAppActivity;
import com.torvotro.locker.ui.MainActivity;
import com.torvotro.locker.ui.PhotosFragment;
import com.torvotro.locker.ui.SettingsFragment;
import com.torvotro.locker.ui.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class FoldersTest extends VaultTest {

    /**
     * Opens the hub after the menu with intype as a string, the form MenuTest shows the menu's
     * buttons sending.
     */
    private MainActivity hub(String intype) {
        startMenu();
        return start(MainActivity.class, "intype", intype);
    }

    /**
     * Robolectric triggers the options item; idle() runs whatever the selection posted before the
     * title is checked.
     */
    private void menu(MainActivity hub, int item) {
        shadowOf(hub).clickMenuItem(item);
        idle();
    }

    /**
     * The alert's custom view is the name field itself, so it is cast to EditText, filled and
     * confirmed.
     */
    private void type(String text) {
        ((EditText) shadowOf(alert()).getView()).setText(text);
        clickPositive();
    }

    @Test
    public void hubShowsTheScreenItsStarterAsks() {
        assertEquals("Photos", hub("3").getTitle());
        assertEquals("Videos", hub("4").getTitle());
        assertStarted(SettingsFragment.class, shadowOf(hub("6")).getNextStartedActivity());
        // Built with no extras at all, the hub falls back to Photos.
        MainActivity fromNotification = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Photos", fromNotification.getTitle());
        menu(fromNotification, R.id.menu_audio);
        assertEquals("Audio", fromNotification.getTitle());
        menu(fromNotification, R.id.menu_videos);
        assertEquals("Videos", fromNotification.getTitle());
        menu(fromNotification, R.id.menu_profile);
        assertEquals("Profile", fromNotification.getTitle());
        menu(fromNotification, R.id.menu_photos);
        assertEquals("Photos", fromNotification.getTitle());
        // 0xFF2E9641 is an opaque ARGB value; the frame background must be a ColorDrawable of
        // exactly that value.
        MainActivity coloured = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("color", 0xFF2E9641)).setup().get();
        assertEquals(0xFF2E9641, ((ColorDrawable) coloured.findViewById(R.id.content_frame).getBackground()).getColor());
    }

    /** Lists the defaults, adds "My/Clips!", refuses an empty name and opens a tapped folder. */
    private void folderGridWorks(MainActivity hub, String first, String list, String dir, Class<?> screen) throws Exception {
        // Each media type starts with three default folders, the first given by first.
        GridView grid = hub.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(first, grid.getAdapter().getItem(0));

        hub.findViewById(R.id.button1folder).performClick();
        // "My/Clips!" shows how names are cleaned: the slash and the exclamation mark each become
        // an underscore, giving My_Clips_, which names the hidden directory, is appended to the
        // list file after a "~", and becomes grid item 3.
        type("My/Clips!");
        assertTrue(new File(ext, ".hide/" + dir + "My_Clips_").isDirectory());
        assertTrue(read(".hide/" + list).endsWith("~My_Clips_\n"));
        // The grid is looked up again so the check sees it as it is after the add.
        grid = hub.findViewById(R.id.gridView1);
        assertEquals("My_Clips_", grid.getAdapter().getItem(3));

        hub.findViewById(R.id.button1folder).performClick();
        // An empty name only toasts, and the grid still holds four folders.
        type("");
        assertEquals("Please Enter Folder Name", lastToast());
        assertEquals(4, grid.getAdapter().getCount());

        // Tapping the new cell starts screen with the cleaned name as "path".
        grid.getAdapter().getView(3, null, grid).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertStarted(screen, open);
        assertEquals("My_Clips_", open.getStringExtra("path"));
    }

    @Test
    public void photoFolders() throws Exception {
        // Photo folders sit straight in .hide behind a dot, so dir "." makes .hide/.My_Clips_.
        folderGridWorks(hub("3"), "PersonalPhotos", "PhotosFolders.txt", ".", PhotosFragment.class);
    }

    @Test
    public void videoFolders() throws Exception {
        // Video folders sit one level down, in .hide/.Videos.
        folderGridWorks(hub("4"), "PersonalVideos", "VideosFolders.txt", ".Videos/.", VideoFragment.class);
    }

    @Test
    public void audioFolders() throws Exception {
        // Audio has no intype of its own here, so the hub is switched to it through the menu.
        MainActivity hub = hub("3");
        menu(hub, R.id.menu_audio);
        folderGridWorks(hub, "PersonalAudio", "AudioFolders.txt", ".Audio/.", ToUnHideAudioActivity.class);
    }

    @Test
    public void addedProfileIsSelectedAndKeepsItsApps() {
        MainActivity hub = hub("3");
        menu(hub, R.id.menu_profile);
        // The profile screen opens with a dialog; dismissing it leaves alert() free for the
        // add-profile dialog.
        alert().dismiss();
        ListView profiles = hub.findViewById(R.id.listViewprofile);
        assertEquals("Default", profiles.getAdapter().getItem(0));
        hub.findViewById(R.id.button1prof).performClick();
        type("Work");
        profiles = hub.findViewById(R.id.listViewprofile);
        assertEquals(2, profiles.getAdapter().getCount());
        assertEquals("Work", profiles.getAdapter().getItem(1));
        // Names are kept as one "~"-joined string, and adding a profile also selects it and opens
        // its app list.
        assertEquals("Default~Work", app.getSharedPreferences("Profilename", 0).getString("names", ""));
        assertEquals("Work", app.getSharedPreferences("SelectedProfile", 0).getString("Profilename", ""));
        assertStarted(PofileAppActivity.class, shadowOf(hub).getNextStartedActivity());

        PofileAppActivity apps = start(PofileAppActivity.class);
        assertEquals("Work", apps.getTitle());
        ListView appList = (ListView) ((android.view.ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        // Row 0 is this app, so its package is what gets stored under the profile name.
        appList.performItemClick(null, 0, 0);
        assertEquals("locksave.photosapps", app.getSharedPreferences("ProfileApps", 0).getString("Work", ""));

        hub.findViewById(R.id.button1prof).performClick();
        type("Home");
        shadowOf(hub).getNextStartedActivity();
        profiles = hub.findViewById(R.id.listViewprofile);
        // Picking Work (row 1) after Home was added must reopen Work's list with its app still
        // checked, so adding another profile leaves earlier choices alone.
        profiles.performItemClick(null, 1, 1);
        assertStarted(PofileAppActivity.class, shadowOf(hub).getNextStartedActivity());
        apps = start(PofileAppActivity.class);
        assertEquals("Work", apps.getTitle());
        appList = (ListView) ((android.view.ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(appList.isItemChecked(0));
    }
}
