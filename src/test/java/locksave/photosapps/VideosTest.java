/*
 * Tests of the video vault, parallel to the photo tests: a hidden folder's grid, the device
 * picker, videos shared in from other apps and VideoPlayer. Hidden videos live under
 * .hide/.Videos/.<folder>, and .hide/VideoPath.txt records the originals an unhide restores to.
 * VideoFragment keeps its grid in a static field, and GalleryAdapter keeps the selection in static
 * selectedPaths; the tests read both directly. Rows are reached by child position because their
 * view ids are renumbered.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import com.obvilix.videos.GalleryAdapter;
import com.obvilix.videos.VideoPlayer;
import com.obvilix.videos.VideosActivity;
import com.torvotro.locker.ui.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

public class VideosTest extends VaultTest {

    private VideoFragment folder() throws Exception {
        startMenu();
        // One entry lists both originals, so unhiding a video returns it to My Movies.
        file(".hide/VideoPath.txt", ext + "/My Movies/a.mp4, " + ext + "/My Movies/b.mp4,\n");
        file(".hide/.Videos/.Business/a.mp4", "video a");
        file(".hide/.Videos/.Business/b.mp4", "video b");
        return start(VideoFragment.class, "path", "Business");
    }

    /** The video grids' rows renumber their views' ids, so a row's thumbnail is its first view, its box the second. */
    private static View row(GridView grid, int row, int view) {
        // Builds a fresh row view each time, so the tick state must live in the adapter for a
        // later call to see it.
        return ((ViewGroup) grid.getAdapter().getView(row, null, grid)).getChildAt(view);
    }

    private static void tick(GridView grid, int row) {
        row(grid, row, 1).performClick();
    }

    @Test
    public void folderListsItsVideosOrSaysItHasNone() throws Exception {
        folder();
        // Reads the folder's grid through VideoFragment's static field.
        assertEquals(2, VideoFragment.gridView.getAdapter().getCount());
        VideoFragment empty = start(VideoFragment.class, "path", "Security");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView1).getVisibility());
    }

    @Test
    public void tickedVideoShowsUnhideAndIsRestored() throws Exception {
        VideoFragment videos = folder();
        View unhide = videos.findViewById(R.id.button2);
        View add = videos.findViewById(R.id.button1);
        // A tick swaps the buttons: unhide appears and add hides; ticking the same row again swaps
        // them back.
        tick(VideoFragment.gridView, 0);
        assertEquals(View.VISIBLE, unhide.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        tick(VideoFragment.gridView, 0);
        assertEquals(View.GONE, unhide.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());

        tick(VideoFragment.gridView, 1);
        // Reads which file the tick chose rather than assuming row 1 is b.mp4.
        String name = new File(GalleryAdapter.selectedPaths.get(0)).getName();
        unhide.performClick();
        // The restore is checked without idling, so it happens within the click.
        assertTrue(new File(ext, "My Movies/" + name).exists());
        assertFalse(new File(ext, ".hide/.Videos/.Business/" + name).exists());
        assertEquals(1, VideoFragment.gridView.getAdapter().getCount());
        add.performClick();
        // Add opens the device picker.
        assertStarted(VideosActivity.class, nextStarted());
    }

    private void onDevice(String... names) throws Exception {
        for (String name : names) {
            // Registered as "video" rows, the kind the video picker queries.
            media.add("video", file("Movies/" + name, "video " + name));
        }
    }

    @Test
    public void pickedVideosAreHiddenIntoTheChosenFolderAndUnticked() throws Exception {
        startMenu();
        onDevice("x.mp4", "y.mp4");
        VideosActivity pick = start(VideosActivity.class);
        idle();
        GridView grid = pick.findViewById(R.id.PhoneImageGrid);
        assertEquals(2, grid.getAdapter().getCount());
        pick.findViewById(R.id.button2hide).performClick();
        assertEquals("Select Atleast one..", lastToast());
        tick(grid, 0);
        tick(grid, 1);
        pick.findViewById(R.id.button2hide).performClick();
        choose("Business");
        assertTrue(new File(ext, ".hide/.Videos/.Business/x.mp4").exists());
        assertTrue(new File(ext, ".hide/.Videos/.Business/y.mp4").exists());
        // The picked original is added to the video path list.
        assertTrue(read(".hide/VideoPath.txt").contains(ext + "/Movies/x.mp4"));
        Intent opened = nextStarted();
        // After hiding, the picker opens the chosen folder.
        assertStarted(VideoFragment.class, opened);
        assertEquals("Business", opened.getStringExtra("path"));

        // The ticks of this pick are gone when the folder opens the picker again.
        onDevice("z.mp4");
        // Builds the folder from the intent the picker started.
        VideoFragment videos = Robolectric.buildActivity(VideoFragment.class, opened).setup().get();
        videos.findViewById(R.id.button1).performClick();
        pick = Robolectric.buildActivity(VideosActivity.class, nextStarted()).setup().get();
        idle();
        grid = pick.findViewById(R.id.PhoneImageGrid);
        // Ticks only the last row, which holds the newly added z.mp4 once the earlier picks were
        // hidden.
        tick(grid, grid.getAdapter().getCount() - 1);
        pick.findViewById(R.id.button1delete).performClick();
        // The delete prompt counts one item, so none of the earlier ticks came back.
        assertEquals("1item selected", shadowOf(alert()).getTitle());
    }

    @Test
    public void pickedVideosAreDeletedAndShared() throws Exception {
        startMenu();
        // The underscore in "x_y" is a LIKE wildcard that also matches "1", so deleting x_y.mp4
        // must leave x1y.mp4.
        onDevice("x1y.mp4", "x_y.mp4");
        VideosActivity pick = start(VideosActivity.class);
        idle();
        pick.findViewById(R.id.button3share).performClick();
        assertEquals("Select Atleast one..", lastToast());
        tick(pick.findViewById(R.id.PhoneImageGrid), 1);
        pick.findViewById(R.id.button3share).performClick();
        Intent share = nextStarted();
        // The share is typed as any video and carries only the ticked one.
        assertEquals("video/*", share.getType());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        pick.findViewById(R.id.button1delete).performClick();
        clickPositive();
        assertEquals(1, media.rows.size());
        assertTrue(media.has(new File(ext, "Movies/x1y.mp4")));
    }

    @Test
    public void videosSharedFromAnotherAppAreHidden() throws Exception {
        startMenu();
        onDevice("s.mp4", "t.mp4");
        // Id 2 is t.mp4, the second video added.
        Intent one = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/2"));
        Robolectric.buildActivity(VideosActivity.class, one).setup();
        choose("Security");
        assertTrue(new File(ext, ".hide/.Videos/.Security/t.mp4").exists());

        ArrayList<Uri> several = new ArrayList<>();
        several.add(Uri.fromFile(new File(ext, "Movies/s.mp4")));
        several.add(Uri.fromFile(new File(ext, "Movies/t.mp4")));
        Robolectric.buildActivity(VideosActivity.class,
                new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, several)).setup();
        choose("Business");
        assertTrue(new File(ext, ".hide/.Videos/.Business/s.mp4").exists());
        assertTrue(new File(ext, ".hide/.Videos/.Business/t.mp4").exists());

        // This provider gives no path column and no rows, so the video's location comes from the
        // URI, whose path is the file's absolute path.
        ShadowContentResolver.registerProviderInternal("shared", new NamesOnly());
        Uri named = Uri.parse("content://shared" + new File(ext, "Movies/s.mp4").getAbsolutePath());
        Robolectric.buildActivity(VideosActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, named)).setup();
        choose("PersonalVideos");
        assertTrue(new File(ext, ".hide/.Videos/.PersonalVideos/s.mp4").exists());
    }

    private VideoPlayer play(VideoFragment videos, int row) {
        // Clicking the thumbnail, child 0, starts VideoPlayer from the folder screen.
        row(VideoFragment.gridView, row, 0).performClick();
        return Robolectric.buildActivity(VideoPlayer.class, shadowOf(videos).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playerPlaysSharesUnhidesAndDeletes() throws Exception {
        VideoFragment videos = folder();
        // Ticks a row before playing, to check later that the selection is reset.
        tick(VideoFragment.gridView, 1);
        VideoPlayer player = play(videos, 0);
        // The grid's items are the hidden files' paths.
        String path = (String) VideoFragment.gridView.getAdapter().getItem(0);
        String name = new File(path).getName();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        // The player plays the hidden file itself and is already started.
        assertEquals(path, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.Button01).performClick();
        // The share is wrapped in a chooser; the real share intent is its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Unhide restores the file, closes the player and leaves one video in the folder grid.
        player.findViewById(R.id.button1).performClick();
        assertTrue(new File(ext, "My Movies/" + name).exists());
        assertTrue(player.isFinishing());
        assertEquals(1, VideoFragment.gridView.getAdapter().getCount());
        // The video ticked before playing is unticked in the new grid, and a tick selects it again.
        tick(VideoFragment.gridView, 0);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.button2).getVisibility());

        player = play(videos, 0);
        // Delete needs confirmation; afterwards the folder is empty.
        player.findViewById(R.id.Button02).performClick();
        clickPositive();
        assertEquals(0, new File(ext, ".hide/.Videos/.Business").list().length);
    }
}
