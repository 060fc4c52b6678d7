/*
 * Base of the screen tests: each test gets a fresh Robolectric application and external storage.
 * Setup creates the init provider, grants storage and overlay permission, runs AsyncTask work at
 * once and registers FakeMediaStore for "media" URIs. It also points the static hideDir of
 * PhotoFolderFragment at this test's storage. Subclasses write files relative to ext, add media
 * rows and start activities with string extras. They then idle the main looper and inspect toasts,
 * dialogs and started intents through the helpers.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvotro.InitProvider;
import com.torvotro.locker.ui.MenuFragment;
import com.torvotro.locker.ui.PhotoFolderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the screen tests share: a device with storage and overlay permission, a media store with
 * the rows a test adds, AsyncTasks run at once, and helpers to read what a screen did.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VaultTest {
    protected Application app;
    protected File ext;
    /**
     * JUnit builds a new instance per test, so each test starts with an empty store.
     */
    protected FakeMediaStore media = new FakeMediaStore();

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the process starts; Robolectric does not.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        Robolectric.setupContentProvider(InitProvider.class, "locksave.photosapps.init");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask background work runs on the calling thread; results posted back to the main
        // looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowContentResolver.registerProviderInternal("media", media);
        ext = Environment.getExternalStorageDirectory();
        // One process has one external storage; each test here has a new one.
        PhotoFolderFragment.hideDir = ext.getAbsolutePath() + "/.hide";
    }

    @After
    public void noCrashHandler() {
        // Any default uncaught-exception handler a screen installed is cleared, so it cannot catch
        // a later test's failure.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Starts the launcher menu, which writes the default folder lists. */
    protected MenuFragment startMenu() {
        return Robolectric.buildActivity(MenuFragment.class).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(app, type);
        // Extras come as key, value pairs, e.g. ("path", "Business") puts one extra; an odd count
        // throws at the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        // Runs every task due now on the main looper, including ones those tasks post, but not
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames until animations such as the drawer's are over, as the screen would. */
    protected static void settle(Activity activity) {
        // The 1x1 bitmap only gives draw a target; 40 frames of 20 ms advance the clock by 800 ms.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    protected Intent nextStarted() {
        // Each call consumes one started intent, oldest first, and gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected void assertStarted(Class<?> type, Intent intent) {
        // Only the target class name is compared, not the package.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the folder chooser that is showing. */
    protected static void choose(String item) {
        ShadowAlertDialog chooser = null;
        // Keeps the last showing AlertDialog titled "Choose Folder"; if none is showing, chooser
        // stays null and getItems throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown instanceof AlertDialog && "Choose Folder".equals(shadowOf((AlertDialog) shown).getTitle())) {
                chooser = shadowOf((AlertDialog) shown);
            }
        }
        CharSequence[] items = chooser.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                chooser.clickOnItem(i);
                // Idles so the hide triggered by the choice completes before the caller checks
                // files.
                idle();
                return;
            }
        }
        // Fails when the folder name is not among the chooser's items.
        throw new AssertionError(item + " is not offered");
    }

    protected static void clickPositive() {
        // Uses the latest alert dialog, so the confirmation must be the most recent one shown.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected File file(String path, String content) throws IOException {
        File file = new File(ext, path);
        // Creates missing folders, e.g. ".hide/.Business" for ".hide/.Business/a.jpg"; an existing
        // file is overwritten.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        return file;
    }

    protected String read(String path) throws IOException {
        // Reads through the app's own MenuFragment.readFile, so tests see the file as the app
        // parses it.
        return MenuFragment.readFile(new File(ext, path).getAbsolutePath());
    }

    /**
     * The media store: rows of images, video or audio, each with an id, a path, a name and a
     * size; queried with "_data = ?" by exact path or "_data LIKE ?" with SQL's "_" and "%"
     * wildcards, deleted by their item URI.
     */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Each row is {kind, id, absolute path, name, length at the moment of add}.
         */
        final List<Object[]> rows = new ArrayList<>();
        /**
         * Ids rise across all kinds, so within a test the first row added has id 1, the second id
         * 2, and so on.
         */
        private long nextId = 1;

        public void add(String kind, File file) {
            rows.add(new Object[]{kind, nextId++, file.getAbsolutePath(), file.getName(), file.length()});
        }

        public boolean has(File file) {
            for (Object[] row : rows) {
                if (row[2].equals(file.getAbsolutePath())) {
                    return true;
                }
            }
            return false;
        }

        private static String kind(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // An item URI adds the id as a fourth segment, e.g. external/video/media/2.
                boolean item = uri.getPathSegments().size() == 4;
                // Without selection args every row of the kind matches; only the first arg is
                // used.
                if (row[0].equals(kind(uri)) && (args == null || matches(selection, (String) row[2], args[0]))
                        && (!item || row[1].equals(Long.parseLong(uri.getLastPathSegment())))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        String column = projection[i];
                        // Columns other than these four come back null.
                        values[i] = column.equals("_id") ? row[1] : column.equals("_data") ? row[2]
                                : column.equals("_display_name") ? row[3] : column.equals("_size") ? row[4] : null;
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        private static boolean matches(String selection, String path, String arg) {
            if (!selection.contains("LIKE")) {
                // Anything but LIKE is treated as an exact path comparison.
                return path.equals(arg);
            }
            StringBuilder pattern = new StringBuilder();
            for (char c : arg.toCharArray()) {
                // Each literal character is quoted, e.g. "%x_y.mp4" becomes ".*" then quoted x,
                // ".", quoted y, and so on, which matches ".../x1y.mp4" as well as ".../x_y.mp4".
                pattern.append(c == '_' ? "." : c == '%' ? ".*" : java.util.regex.Pattern.quote(String.valueOf(c)));
            }
            // String.matches requires the whole path to match.
            return path.matches(pattern.toString());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Expects an item URI; a non-numeric last segment throws NumberFormatException.
            long id = Long.parseLong(uri.getLastPathSegment());
            int before = rows.size();
            // Removes the row with this kind and id, so the count is 0 or 1.
            rows.removeIf(row -> row[0].equals(kind(uri)) && row[1].equals(id));
            return before - rows.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Another app's provider of shared files: it names them but gives no path column. */
    public static class NamesOnly extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, answers with a _display_name column and no rows.
            return new MatrixCursor(new String[]{"_display_name"});
        }
    }
}
