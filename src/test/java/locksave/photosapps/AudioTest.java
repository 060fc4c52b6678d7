/*
 * Tests the hidden-audio screens: a folder screen that lists the files hidden in one named folder
 * and unhides, shares or deletes the ticked ones, and a picker that hides device audio into a
 * chosen folder. folder() and device() build the starting state on disk and in the media store.
 * Each test then clicks views and checks the files, the toast and the next started intent. Ticks
 * land in the static AudioSelectAdapter.selectedPaths list, so a tick must not carry over from one
 * folder screen into the next, which tickInOneFolderIsGoneInTheNext checks.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvilix.audio.AudioActivity;
import com.obvilix.audio.AudioSelectAdapter;
import com.obvilix.audio.ToUnHideAudioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class AudioTest extends VaultTest {

    /**
     * Builds a "Business" folder that holds a.mp3 and b.mp3, opened with "path" set to that
     * folder's name.
     */
    private ToUnHideAudioActivity folder() throws Exception {
        startMenu();
        // AudioPath.txt records where each hidden file came from, under My Music, as
        // comma-separated entries ending in a comma and a newline; the picker writes the same form
        // in pickedAudioIsHiddenIntoTheChosenFolder.
        file(".hide/AudioPath.txt", ext + "/My Music/a.mp3, " + ext + "/My Music/b.mp3,\n");
        file(".hide/.Audio/.Business/a.mp3", "song a");
        file(".hide/.Audio/.Business/b.mp3", "song b");
        return start(ToUnHideAudioActivity.class, "path", "Business");
    }

    /**
     * Asks the adapter for a new row view instead of a laid-out child, so a row exists even though
     * the list was never measured; tick() depends on that row's checkbox listener updating the
     * shared selection.
     */
    private static View row(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.listView1);
        return list.getAdapter().getView(row, null, list);
    }

    /**
     * Clicking the checkbox, not the row, is what adds the row's file to
     * AudioSelectAdapter.selectedPaths.
     */
    private static void tick(Activity screen, int row) {
        row(screen, row).findViewById(R.id.checkBox1).performClick();
    }

    @Test
    public void folderListsItsFilesOrSaysItHasNone() throws Exception {
        ToUnHideAudioActivity audio = folder();
        // Two files on disk give two rows and keep the empty-folder text hidden; "Security" has no
        // files, so its screen shows that text.
        assertEquals(2, ((ListView) audio.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(View.GONE, audio.findViewById(R.id.textView1).getVisibility());
        ToUnHideAudioActivity empty = start(ToUnHideAudioActivity.class, "path", "Security");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView1).getVisibility());
    }

    @Test
    public void tickInOneFolderIsGoneInTheNext() throws Exception {
        ToUnHideAudioActivity audio = folder();
        // Row 0 is ticked in Business, then Business is left; the new Security screen must start
        // with nothing ticked, so its delete only toasts and Business still holds both files.
        tick(audio, 0);
        audio.onBackPressed();
        ToUnHideAudioActivity other = start(ToUnHideAudioActivity.class, "path", "Security");
        other.findViewById(R.id.button1deletebulk).performClick();
        assertEquals("Select Atleastone..!", lastToast());
        assertEquals(2, new File(ext, ".hide/.Audio/.Business").list().length);
    }

    @Test
    public void tickedFileIsUnhiddenToItsPath() throws Exception {
        ToUnHideAudioActivity audio = folder();
        View unhide = audio.findViewById(R.id.button2s);
        // Unhide with no tick only toasts.
        unhide.performClick();
        assertEquals("Select Atleastone..!", lastToast());
        tick(audio, 0);
        // After one tick the unhide button must be visible.
        assertEquals(View.VISIBLE, unhide.getVisibility());
        // The file in row 0 depends on the listing order, so its name is read back from the
        // selection; its first letter picks the expected content, e.g. a.mp3 must read "song a".
        String name = new File(AudioSelectAdapter.selectedPaths.get(0)).getName();
        unhide.performClick();
        // Lets queued main-thread work finish before the files are checked.
        idle();
        assertEquals("song " + name.charAt(0), TestFiles.text(new File(ext, "My Music/" + name)));
        assertFalse(new File(ext, ".hide/.Audio/.Business/" + name).exists());
        // After unhiding, the folder screen is started again on the same folder.
        Intent reopened = nextStarted();
        assertStarted(ToUnHideAudioActivity.class, reopened);
        assertEquals("Business", reopened.getStringExtra("path"));
    }

    @Test
    public void tickedFilesAreSharedAndDeletedAfterConfirming() throws Exception {
        ToUnHideAudioActivity audio = folder();
        audio.findViewById(R.id.button2bulkshare).performClick();
        assertEquals("Select Atleastone..!", lastToast());
        // Only row 1 is ticked, so the share intent must carry exactly one stream.
        tick(audio, 1);
        audio.findViewById(R.id.button2bulkshare).performClick();
        Intent share = nextStarted();
        assertEquals("audio/*", share.getType());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Delete waits for the confirm dialog's positive button; afterwards one of the two files
        // is left and the screen restarts on Business.
        audio.findViewById(R.id.button1deletebulk).performClick();
        clickPositive();
        assertEquals(1, new File(ext, ".hide/.Audio/.Business").list().length);
        assertEquals("Business", nextStarted().getStringExtra("path"));
    }

    /**
     * Registers two device files in the media store, opens the Business folder and uses its add
     * button to reach the picker, then builds the picker from the exact intent the folder sent so
     * its extras carry over.
     */
    private AudioActivity device() throws Exception {
        startMenu();
        media.add("audio", file("Music/x.mp3", "song x"));
        // "song y" is 6 characters plus 2042 spaces, 2048 bytes in all, which the picker shows as
        // 2048 / 1024 = 2 KB.
        media.add("audio", file("Music/y.mp3", "song y" + " ".repeat(2042)));
        ToUnHideAudioActivity folder = start(ToUnHideAudioActivity.class, "path", "Business");
        folder.findViewById(R.id.button1).performClick();
        Intent open = nextStarted();
        assertStarted(AudioActivity.class, open);
        return Robolectric.buildActivity(AudioActivity.class, open).setup().get();
    }

    @Test
    public void pickedAudioIsHiddenIntoTheChosenFolder() throws Exception {
        AudioActivity pick = device();
        // The label joins the file name with its size in whole kilobytes.
        assertEquals("y.mp3 Size(KB):2", ((TextView) row(pick, 1).findViewById(R.id.textView1)).getText().toString());
        pick.findViewById(R.id.button1).performClick();
        assertEquals("Select Atleastone..!", lastToast());
        tick(pick, 0);
        tick(pick, 1);
        pick.findViewById(R.id.button1).performClick();
        // The target folder is chosen after the add click; both files move into
        // .hide/.Audio/.PersonalAudio.
        choose("PersonalAudio");
        assertEquals("song x", TestFiles.text(new File(ext, ".hide/.Audio/.PersonalAudio/x.mp3")));
        assertTrue(new File(ext, ".hide/.Audio/.PersonalAudio/y.mp3").exists());
        // Both original paths are appended in the order x, y, and the picker then opens the chosen
        // folder.
        assertEquals(ext + "/Music/x.mp3, " + ext + "/Music/y.mp3,\n", read(".hide/AudioPath.txt"));
        Intent opened = nextStarted();
        assertStarted(ToUnHideAudioActivity.class, opened);
        assertEquals("PersonalAudio", opened.getStringExtra("path"));
    }

    @Test
    public void pickedAudioIsSharedAndDeleted() throws Exception {
        AudioActivity pick = device();
        tick(pick, 1);
        pick.findViewById(R.id.button2bulkshare).performClick();
        assertEquals(1, nextStarted().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        pick.findViewById(R.id.button1deletebulk).performClick();
        clickPositive();
        // Delete from the picker removes the ticked file both from disk and from the media store,
        // and leaves x.mp3's entry in place.
        assertFalse(new File(ext, "Music/y.mp3").exists());
        assertFalse(media.has(new File(ext, "Music/y.mp3")));
        assertTrue(media.has(new File(ext, "Music/x.mp3")));
    }
}
