/*
 * Robolectric tests of the photo vault: a hidden folder's grid, the device picker, images shared
 * in from other apps, and the full-screen pager. Each test builds its state through VaultTest
 * helpers. It writes files under the test's external storage, adds rows to the fake media store,
 * and appends entries to .hide/PhotoPath.txt, which is where an unhide finds each photo's original
 * location. Ticking a row fills the adapter's static selectedPaths, and the tests read that list
 * rather than assuming which file sits in which row. Dialogs are answered with choose or
 * clickPositive, which idle the main looper so the screen's work is done before files are checked.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.obvilix.photosall.FullScreenViewActivity;
import com.obvilix.photosall.MultiPhotoSelectActivity;
import com.obvilix.photosall.PhotoGridAdapter;
import com.torvotro.locker.ui.MainActivity;
import com.torvotro.locker.ui.PhotoFolderFragment;
import com.torvotro.locker.ui.PhotosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;

public class PhotosTest extends VaultTest {

    /**
     * Builds a fresh row view for the position and clicks its checkBox1 as a user would; the click
     * runs the adapter's own listener, so the adapter's selection changes even though the view is
     * never attached to the grid.
     */
    static void tick(GridView grid, int row) {
        grid.getAdapter().getView(row, null, grid).findViewById(R.id.checkBox1).performClick();
    }

    /** A folder of the hub holding photos hidden from "DCIM/My Trip", as the hide flow leaves it. */
    private File hidden(String name) throws Exception {
        // Appends the original path followed by ", " to whatever the list already holds, so after
        // a.jpg then b.jpg it reads ".../DCIM/My Trip/a.jpg, .../DCIM/My Trip/b.jpg, "; the unhide
        // tests expect files to return to exactly these paths.
        file(".hide/PhotoPath.txt", read(".hide/PhotoPath.txt") + ext + "/DCIM/My Trip/" + name + ", ");
        // The hidden copy goes in the dot-prefixed folder .Business, and its content "photo NAME"
        // lets a restored file be checked by content.
        return file(".hide/.Business/" + name, "photo " + name);
    }

    private PhotosFragment folder() throws Exception {
        startMenu();
        // Resets the path list to empty so hidden has an existing file to read and append to.
        file(".hide/PhotoPath.txt", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        hidden("a.jpg");
        hidden("b.jpg");
        // The folder is named by the "path" extra without its leading dot.
        PhotosFragment photos = start(PhotosFragment.class, "path", "Business");
        // Lets the folder's queued loading finish before the grid is read.
        idle();
        return photos;
    }

    private GridView grid(PhotosFragment photos) {
        return photos.findViewById(R.id.gridView1);
    }

    @Test
    public void folderListsItsPhotosOrSaysItHasNone() throws Exception {
        // folder() hid two photos; Security holds none, so its textView1 shows instead.
        assertEquals(2, grid(folder()).getAdapter().getCount());
        PhotosFragment empty = start(PhotosFragment.class, "path", "Security");
        idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView1).getVisibility());
    }

    @Test
    public void tickedPhotoIsUnhiddenToItsPath() throws Exception {
        PhotosFragment photos = folder();
        View unhide = photos.findViewById(R.id.button2);
        unhide.performClick();
        // With nothing ticked, unhide only raises this toast.
        assertEquals("Select Atleast one..!", lastToast());
        tick(grid(photos), 0);
        assertEquals(View.VISIBLE, unhide.getVisibility());
        // Reads which file the tick chose rather than assuming row 0 is a.jpg.
        String name = new File(PhotoGridAdapter.selectedPaths.get(0)).getName();
        unhide.performClick();
        idle();
        // The restored file keeps its content and sits at the path recorded in PhotoPath.txt.
        assertEquals("photo " + name, TestFiles.text(new File(ext, "DCIM/My Trip/" + name)));
        assertFalse(new File(ext, ".hide/.Business/" + name).exists());
        assertEquals(1, grid(photos).getAdapter().getCount());
        // The selection is cleared after the unhide, so the button hides again.
        assertEquals(View.GONE, unhide.getVisibility());
        assertEquals(3, PhotoFolderFragment.photoGrid.getAdapter().getCount());
    }

    @Test
    public void tickedPhotosAreDeletedAfterConfirmingAndShared() throws Exception {
        PhotosFragment photos = folder();
        // Both bulk actions refuse with the same toast while nothing is ticked.
        photos.findViewById(R.id.button1deletebulk).performClick();
        assertEquals("Select Atleast one..!", lastToast());
        photos.findViewById(R.id.button2bulkshare).performClick();
        assertEquals("Select Atleast one..!", lastToast());
        tick(grid(photos), 1);
        photos.findViewById(R.id.button2bulkshare).performClick();
        Intent share = nextStarted();
        // The share carries file URIs of the ticked paths, e.g. file:.../.hide/.Business/b.jpg.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Uri.fromFile(new File(PhotoGridAdapter.selectedPaths.get(0))),
                share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        photos.findViewById(R.id.button1deletebulk).performClick();
        // Delete asks first; only the positive button removes the file, leaving one of the two.
        clickPositive();
        assertEquals(1, new File(ext, ".hide/.Business").list().length);
        assertEquals(1, grid(photos).getAdapter().getCount());
    }

    /**
     * Each photo is written under DCIM and registered as an "images" row, so pickers that query
     * the media store find it; "Old/x.jpg" makes the subfolder DCIM/Old.
     */
    private void onDevice(String... names) throws Exception {
        for (String name : names) {
            media.add("images", file("DCIM/" + name, "photo " + name));
        }
    }

    @Test
    public void pickedPhotosAreHiddenIntoTheChosenFolder() throws Exception {
        startMenu();
        // Two photos share the name x.jpg in different folders.
        onDevice("x.jpg", "y.jpg", "z.jpg", "Old/x.jpg");
        PhotosFragment photos = start(PhotosFragment.class, "path", "Business");
        photos.findViewById(R.id.button1).performClick();
        Intent add = nextStarted();
        assertStarted(MultiPhotoSelectActivity.class, add);
        MultiPhotoSelectActivity pick = Robolectric.buildActivity(MultiPhotoSelectActivity.class, add).setup().get();
        GridView grid = pick.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());
        pick.findViewById(R.id.button2hide).performClick();
        // The picker's toast ends in ".." where the folder's ends in "..!".
        assertEquals("Select Atleast one..", lastToast());
        // Rows 0, 2 and 3 turn out to be DCIM/x.jpg, DCIM/z.jpg and DCIM/Old/x.jpg, as the
        // recorded path list shows.
        tick(grid, 0);
        tick(grid, 2);
        tick(grid, 3);
        pick.findViewById(R.id.button2hide).performClick();
        choose("Security");
        // The second x.jpg is not copied over the first.
        assertEquals("photo x.jpg", TestFiles.text(new File(ext, ".hide/.Security/x.jpg")));
        assertTrue(new File(ext, ".hide/.Security/z.jpg").exists());
        // The three originals of this pick are recorded together, comma-separated, on one entry
        // ending in ",\n".
        assertEquals(ext + "/DCIM/x.jpg, " + ext + "/DCIM/z.jpg, " + ext + "/DCIM/Old/x.jpg,\n", read(".hide/PhotoPath.txt"));
        // After hiding, the picker opens the folder it hid into.
        Intent opened = nextStarted();
        assertStarted(PhotosFragment.class, opened);
        assertEquals("Security", opened.getStringExtra("path"));
    }

    @Test
    public void pickedPhotosAreDeletedAndShared() throws Exception {
        startMenu();
        // The names differ only where "x_y" has an underscore, which as a LIKE wildcard also
        // matches "1"; deleting x_y.jpg must still leave x1y.jpg.
        onDevice("x1y.jpg", "x_y.jpg");
        MultiPhotoSelectActivity pick = start(MultiPhotoSelectActivity.class);
        tick(pick.findViewById(R.id.gridview), 0);
        pick.onBackPressed();
        // Opened again, the picker has nothing selected.
        pick = start(MultiPhotoSelectActivity.class);
        pick.findViewById(R.id.button3share).performClick();
        assertEquals("Select Atleast one..", lastToast());
        tick(pick.findViewById(R.id.gridview), 1);
        pick.findViewById(R.id.button3share).performClick();
        // Only the single ticked photo is shared.
        assertEquals(1, nextStarted().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        pick.findViewById(R.id.button1delete).performClick();
        clickPositive();
        // Confirming removes the ticked photo's media row, keeps the other, and closes the picker.
        assertEquals(1, media.rows.size());
        assertTrue(media.has(new File(ext, "DCIM/x1y.jpg")));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void imagesSharedFromAnotherAppAreHidden() throws Exception {
        startMenu();
        onDevice("s.jpg", "t.jpg");
        // Media ids start at 1, so this item URI names s.jpg, the first photo added.
        Intent one = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
        // Started with a share intent, the picker shows the folder chooser straight away.
        Robolectric.buildActivity(MultiPhotoSelectActivity.class, one).setup();
        choose("Business");
        assertTrue(new File(ext, ".hide/.Business/s.jpg").exists());

        ArrayList<Uri> several = new ArrayList<>();
        several.add(Uri.fromFile(new File(ext, "DCIM/s.jpg")));
        several.add(Uri.fromFile(new File(ext, "DCIM/t.jpg")));
        Robolectric.buildActivity(MultiPhotoSelectActivity.class,
                new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, several)).setup();
        choose("PersonalPhotos");
        assertTrue(new File(ext, ".hide/.PersonalPhotos/s.jpg").exists());
        assertTrue(new File(ext, ".hide/.PersonalPhotos/t.jpg").exists());

        // This provider answers only with a _display_name column and no rows, so the activity gets
        // no path from a query; the URI's own path here is the file's absolute path.
        ShadowContentResolver.registerProviderInternal("shared", new NamesOnly());
        Uri named = Uri.parse("content://shared" + new File(ext, "DCIM/t.jpg").getAbsolutePath());
        Robolectric.buildActivity(MultiPhotoSelectActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, named)).setup();
        choose("Security");
        assertTrue(new File(ext, ".hide/.Security/t.jpg").exists());
    }

    @Test
    public void fullScreenPagesTogglesAndActsOnThePhotoShown() throws Exception {
        PhotosFragment photos = folder();
        GridView grid = grid(photos);
        // Opening row 1 passes its position and the folder name, and the photos screen finishes.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView1).performClick();
        Intent open = nextStarted();
        assertStarted(FullScreenViewActivity.class, open);
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals("Business", open.getStringExtra("path"));
        assertTrue(photos.isFinishing());
        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class, open).setup().get();
        ViewPager pager = full.findViewById(R.id.pager);
        // The pager opens on the clicked photo and pages through both photos of the folder.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        View controls = full.findViewById(R.id.relativelayoutdisaper);
        // A tap on the page hides the controls and a second tap shows them again.
        pager.getChildAt(0).performClick();
        assertFalse(controls.isShown());
        pager.getChildAt(0).performClick();
        assertTrue(controls.isShown());

        pager.setCurrentItem(0);
        // The pager adapter's static paths give the name of the photo on page 0.
        String shown = new File(com.obvilix.photosall.ImagePagerAdapter.paths.get(0)).getName();
        full.findViewById(R.id.button2).performClick();
        // The share is wrapped in a chooser, so the actual share intent is its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(ext, ".hide/.Business/" + shown)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Unhide restores the photo shown to its recorded place and closes the screen.
        full.findViewById(R.id.button1unhide).performClick();
        assertTrue(new File(ext, "DCIM/My Trip/" + shown).exists());
        assertFalse(new File(ext, ".hide/.Business/" + shown).exists());
        assertTrue(full.isFinishing());

        // A second screen from the same intent deletes the remaining photo after confirmation,
        // leaving the folder empty.
        FullScreenViewActivity other = Robolectric.buildActivity(FullScreenViewActivity.class, open).setup().get();
        other.findViewById(R.id.button1).performClick();
        clickPositive();
        assertEquals(0, new File(ext, ".hide/.Business").list().length);
    }
}
