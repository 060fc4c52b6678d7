/*
 * Shows every image in the device media store in a checkable grid, newest first, and acts on the
 * checked photos as a group. The static selectedPaths list links the parts: grid checkbox clicks
 * add and remove file paths, and the hide, delete and share buttons read it. Hiding opens a folder
 * chooser, then PhotoHideTask records the selected paths in a text file under a ".hide" directory
 * on external storage and copies each photo into a subfolder there. PhotoDeleteTask removes each
 * photo's media store row. Images sent to this activity from another app with ACTION_SEND or
 * ACTION_SEND_MULTIPLE become the selection, and the folder chooser opens at once.
 */
package com.obvilix.photosall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvilix.audio.CrashReportHandler;
import com.torvotro.locker.ui.PhotosFragment;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import locksave.photosapps.R;

/**
 * Uses the inherited imageLoader to load thumbnails and stops it in onStop.
 */
public class MultiPhotoSelectActivity extends BaseImageActivity {
    /**
     * this list containing path of selected image
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Both progress dialogs are created in their task's onPreExecute and dismissed in its
     * post-execute step, so a new one is built for each run.
     */
    ProgressDialog deleteDialog;
    ProgressDialog hideDialog;
    /**
     * Destination folder of the current hide run. It is set in PhotoHideTask.onPreExecute on the
     * UI thread before hideAll reads it on the background thread.
     */
    File hideFolder;
    /**
     * Root ".hide" directory under external storage, created in onCreate. hideAll builds its own
     * local File for the same path and does not use this field.
     */
    File hiddenDir;
    /**
     * The folder chooser's item listener dismisses the dialog through this field. The field is
     * assigned by create() before show(), so it is set before the user can tap an item.
     */
    AlertDialog folderDialog = null;
    GridView gridView;
    /**
     * Trimmed folder name picked in the chooser. PhotoHideTask reads it when it is constructed and
     * again in onPreExecute, so it must be set before new PhotoHideTask() runs.
     */
    String folderName;
    ImageButton hideButton;
    ImageButton deleteButton;
    ImageButton shareButton;
    /**
     * File path of the image received through a single ACTION_SEND. It is set only in that case.
     */
    String sharedPath;
    /**
     * File path of every image row in the media store, newest first. The grid adapter counts its
     * rows and loads its thumbnails from this list.
     */
    private ArrayList<String> photoPaths;
    private PhotoGridAdapter gridAdapter;
    /**
     * Thumbnail options: the no_image drawable for an empty or failed load, with caching in memory
     * and on disk.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Looks up the media store id of the image at this exact path and returns its content URI.
     * When no row matches, reading the id throws, and the catch falls back to the same base URI
     * with id 0.
     */
    public static Uri getImageUri(String path, Context context) {
        Uri uri = null;
        try {
            uri = MediaStore.Images.Media.getContentUri("external");
            String[] fileNameColumn = {MediaStore.Images.Media._ID};

            // Matches the row whose DATA column equals the path exactly, with the path passed as a
            // bound argument.
            String whereClause = MediaStore.Images.Media.DATA + " = ?";
            String[] whereArgs = {path};
            Cursor imageCursor = context.getContentResolver().query(uri,
                    fileNameColumn, whereClause, whereArgs, null);
            long fileId;
            // If the query returns a null cursor, both moveToFirst and close throw
            // NullPointerException. The outer catch then takes the "/0" fallback.
            try {
                imageCursor.moveToFirst();
                int idIndex = imageCursor
                        .getColumnIndex(MediaStore.Images.Media._ID);
                fileId = imageCursor.getLong(idIndex);
            } finally {
                imageCursor.close();
            }

            uri = Uri.parse(uri.toString() + "/" + fileId);
        } catch (Exception e) {
            uri = Uri.parse(uri.toString() + "/" + 0);
        }
        return uri;
    }

    private void applyTheme() {
        try {
            // Any exception while theming is printed and not rethrown. The toolbar setup below
            // runs in every case.
            RelativeLayout root = (RelativeLayout) findViewById(R.id.root_layout);
            root.setBackgroundColor(ThemeColors.primaryColor);
            // Setting the status bar colour needs Lollipop. The translucent flag is cleared and
            // the bar-background flag added so that the colour is drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ThemeColors.primaryColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupToolbar("Select Photo", ThemeColors.primaryColor);
    }

    private void setupToolbar(String sTitle, int color) {
        try {
            // Sets the title and colour on the custom toolbar layout. Its back button finishes the
            // activity.
            RelativeLayout tb = (RelativeLayout) findViewById(R.id.tb);
            ImageButton cmdBack = (ImageButton) tb.findViewById(R.id.cmd_back);
            TextView txtTitle = (TextView) tb.findViewById(R.id.txt_title);
            txtTitle.setText(sTitle);
            tb.setBackgroundColor(color);
            cmdBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the file path stored in the media store. If there is no such column or row, or the
     * value is null, it falls back to the URI's own path.
     */
    public String getPathFromUri(Uri contentUri) {
        String res = contentUri.getPath();
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, which is why it is not closed
        // here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) {
                res = cursor.getString(column_index);
            }
        }
        if (res != null) {
            return res;
        }
        if (contentUri != null) {
            return contentUri.getPath();
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_grid);
        // Installs the crash handler as the default for every thread in the process that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(MultiPhotoSelectActivity.this, MultiPhotoSelectActivity.class));
        hiddenDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide/");
        hiddenDir.mkdirs();
        // selectedPaths is static and outlives earlier instances of this activity. Clearing it
        // stops an old selection from being hidden, deleted or shared.
        selectedPaths.clear();
        int columnIndex = 0;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String action = intent.getAction();

        // Only the DATA column is read below. _ID is requested but not used.
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,};
        // Queries all external images with no filter, sorted by date taken, newest first.
        Cursor cursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, // Which
                // columns
                // to
                // return
                null, // Return all rows
                null, "datetaken DESC");
        photoPaths = new ArrayList<String>();
        // Reads each row's file path in cursor order, so grid position i shows row i.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            photoPaths.add(cursor.getString(columnIndex));
        }
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // The adapter receives the same list object as photoPaths, so its items and getCount refer
        // to one list.
        gridAdapter = new PhotoGridAdapter(this, photoPaths);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(gridAdapter);
        hideButton = ((ImageButton) findViewById(R.id.button2hide));
        deleteButton = ((ImageButton) findViewById(R.id.button1delete));
        shareButton = ((ImageButton) findViewById(R.id.button3share));

        // Another app sent several images. Each stream URI becomes a file path, and these replace
        // any selection. The chooser opens only if storage is mounted; otherwise nothing more
        // happens.
        if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())
                && getIntent().hasExtra(Intent.EXTRA_STREAM)) {
            final ArrayList<Parcelable> list = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);

            selectedPaths.clear();
            // Each Parcelable in EXTRA_STREAM is cast to Uri before its path is resolved.
            for (Parcelable uri : list) {
                String path = getPathFromUri((Uri) uri);
                selectedPaths.add(path);
            }
            String state = Environment.getExternalStorageState();


            if (Environment.MEDIA_MOUNTED.equals(state)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Folder");
                // Folder names come from MediaFileHelper and are copied into an array for the
                // dialog. Passing -1 leaves no item preselected.
                final ArrayList<String> folders = MediaFileHelper.loadPhotoFolders();
                String[] items = new String[folders.size()];
                folders.toArray(items);
                builder.setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Writes Status "true" to the "FromGallery" preferences before
                                // hiding. Only the two share-in paths write it; the hide button
                                // does not.
                                SharedPreferences sharedPref = getSharedPreferences("FromGallery", 0);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("Status", "true");
                                editor.commit();
                                folderName = folders.get(item);
                                folderName = folderName.trim();
                                folderDialog.dismiss();
                                // The task is created only after folderName is set, because its
                                // constructor copies folderName.
                                new PhotoHideTask().execute();
                            }
                        });
                folderDialog = builder.create();
                folderDialog.show();

            }

        }
        // Same flow for a single shared image. Its path also goes into sharedPath.
        if (Intent.ACTION_SEND.equals(action)
                && extras.containsKey(Intent.EXTRA_STREAM)) {
            Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
            sharedPath = getPathFromUri(uri);
            selectedPaths.clear();
            selectedPaths.add(sharedPath);
            String state = Environment.getExternalStorageState();


            if (Environment.MEDIA_MOUNTED.equals(state)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Folder");
                final ArrayList<String> folders = MediaFileHelper.loadPhotoFolders();
                String[] items = new String[folders.size()];
                folders.toArray(items);
                builder.setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                SharedPreferences sharedPref = getSharedPreferences("FromGallery", 0);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("Status", "true");
                                editor.commit();
                                folderName = folders.get(item);
                                folderName = folderName.trim();
                                folderDialog.dismiss();
                                new PhotoHideTask().execute();
                            }
                        });
                folderDialog = builder.create();
                folderDialog.show();

            }

        }

        // Hiding needs at least one selected photo and mounted storage. Each failed check shows a
        // toast and does nothing else.
        hideButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!(selectedPaths.isEmpty())) {
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(MultiPhotoSelectActivity.this);
                        builder.setTitle("Choose Folder");
                        final ArrayList<String> folders = MediaFileHelper.loadPhotoFolders();
                        String[] items = new String[folders.size()];
                        folders.toArray(items);
                        builder.setSingleChoiceItems(items, -1,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        folderName = folders.get(item);
                                        folderName = folderName.trim();
                                        folderDialog.dismiss();
                                        new PhotoHideTask().execute();
                                    }
                                });
                        folderDialog = builder.create();
                        folderDialog.show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Sd not available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Select Atleast one..", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The confirmation dialog cannot be cancelled by back or an outside touch, so the user
        // must press Yes or No. Only Yes starts PhotoDeleteTask.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(selectedPaths.isEmpty())) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MultiPhotoSelectActivity.this);
                    builder.setTitle(selectedPaths.size() + "item selected");
                    builder
                            .setMessage("Click yes to Delete")
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            new PhotoDeleteTask()
                                                    .execute();
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Select Atleast one..", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Turns each selected path into a file URI and sends them all in one ACTION_SEND_MULTIPLE
        // intent typed image/jpeg.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(selectedPaths.isEmpty())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    intent.setType("image/jpeg");
                    ArrayList<Uri> files = new ArrayList<>();

                    for (int i = 0; i < selectedPaths.size(); i++) {
                        File file = new File(selectedPaths.get(i));
                        files.add(Uri.fromFile(file));
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Select Atleast one..", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Theming runs last, after setContentView has created the views it looks up.
        applyTheme();
    }

    @Override
    protected void onStop() {
        // Stops the image loader's running display tasks while the activity is not visible.
        imageLoader.stop();
        super.onStop();
    }

    /**
     * Adapter for the photo grid. checkedItems records which positions are checked so a recycled
     * row view shows the right checkbox state. selectedPaths holds the matching file paths.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        Context context;
        SparseBooleanArray checkedItems;
        LayoutInflater inflater;
        ArrayList<String> items = new ArrayList<>();

        public PhotoGridAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            checkedItems = new SparseBooleanArray();
            this.items = items;
        }

        @Override
        public int getCount() {
            // Counts the outer photoPaths. It is the same list as items, as passed in onCreate.
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, starts an async thumbnail load for position i, and
         * binds the checkbox to that position.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.row_multiphoto_item, null);

            }
            CheckBox select = (CheckBox) convertView.findViewById(R.id.checkBox1);
            final ImageView photoImageView = (ImageView) convertView.findViewById(R.id.imageView1);

            imageLoader.displayImage("file://" + photoPaths.get(i), photoImageView, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Crops a centred square whose side is the shorter edge. For example, 800x600
                    // gives x = 400 - 300 = 100 and a 600x600 crop; 600x800 gives y = 100.
                    int w2 = bitmap.getWidth();
                    int h2 = bitmap.getHeight();
                    /** Crop to a centered square */
                    Bitmap cropped_b = null;
                    if (w2 >= h2) {
                        cropped_b = Bitmap.createBitmap(bitmap,
                                w2 / 2 - h2 / 2, 0, h2, h2);
                    } else {
                        cropped_b = Bitmap.createBitmap(bitmap, 0,
                                h2 / 2 - w2 / 2, w2, w2);
                    }

                    // Shows the cropped bitmap and fades it in.
                    photoImageView.setImageBitmap(cropped_b);
                    /** Set the fade in animation */
                    Animation mAnimation = AnimationUtils.loadAnimation(
                            MultiPhotoSelectActivity.this, R.anim.fade_in);
                    photoImageView.setAnimation(mAnimation);
                    mAnimation.start();
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason reason) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // The tag stores the position, and the click listener reads it back to key
            // checkedItems.
            select.setTag(Integer.valueOf(i));

            // A position that was never toggled reads false from SparseBooleanArray, so new rows
            // start unchecked.
            select.setChecked(this.checkedItems.get(i));
            select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Toggles the selection. A path already in the list is removed and its
                    // position unchecked; otherwise the path is added and the position checked.
                    // The contains check keeps a path from being added twice.
                    if (MultiPhotoSelectActivity.selectedPaths.contains(PhotoGridAdapter.this.items
                            .get(i))) {
                        MultiPhotoSelectActivity.selectedPaths
                                .remove(PhotoGridAdapter.this.items.get(i));
                        PhotoGridAdapter.this.checkedItems.put(
                                ((Integer) view.getTag()).intValue(), false);
                    } else {
                        MultiPhotoSelectActivity.selectedPaths
                                .add(PhotoGridAdapter.this.items.get(i));
                        PhotoGridAdapter.this.checkedItems.put(
                                ((Integer) view.getTag()).intValue(), true);
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Hides the selected photos. onPreExecute creates the destination folder and progress dialog
     * on the UI thread. doInBackground, onProgressUpdate and onPostExecute each pass straight on
     * to hideAll, showHideProgress and finishHide.
     */
    public class PhotoHideTask extends AsyncTask<String, Integer, String> {
        /**
         * Copied from folderName when the task is constructed. Later changes to folderName do not
         * affect the folder name sent on at the end.
         */
        String targetFolder = folderName.trim();

        protected String hideAll(String... params) {

            try {
                // Recreates the ".hide" root. The path list is written only if the directory
                // exists.
                File hiddenDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide/");
                hiddenDir.mkdirs();

                if (hiddenDir.exists()) {
                    try {
                        String text = MediaFileHelper.loadPhotoPath();
                        // Removes the brackets from the list's toString. For example, [a, b]
                        // becomes "a, b", which is appended to the stored text as "a, b,".
                        String sample = selectedPaths.toString().replaceAll("\\[|\\]", "");
                        if (text != null && !(TextUtils.isEmpty(text))) {
                            text += sample + ",";
                        } else {
                            text = sample + ",";
                        }
                        // FileWriter without append mode replaces the file's contents, so it is
                        // rewritten with the old list followed by the new entries.
                        File filePhotoPath = new File(hiddenDir, "PhotoPath.txt");
                        FileWriter writer = new FileWriter(filePhotoPath);
                        try {
                            writer.append(text);
                            writer.flush();
                        } finally {
                            writer.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Progress shows the share of files started. With 4 files it reports 0, 25, 50 and
                // 75.
                for (int i = 0; i < selectedPaths.size(); i++) {
                    float c = (float) i / selectedPaths.size();
                    publishProgress((int) (c * 100));
                    File file = new File(selectedPaths.get(i));
                    // Only the file name is kept, so two selected files with the same name from
                    // different folders map to the same destination path. The photo already
                    // hidden there is kept, and the later one is not copied over it.
                    file = new File(hideFolder.getAbsolutePath() + "/"
                            + file.getName());
                    if (!file.exists()) {
                        // Copies the selected file to its destination with
                        // MediaFileHelper.copyFile, passing the application context and 0.
                        MediaFileHelper.copyFile(getApplicationContext(),
                                new File(selectedPaths.get(i)), file, 0);
                    }
                }
            } catch (Exception e) {
                // Any exception that escapes the steps above ends the loop, so the remaining files
                // are not processed. The task still returns null.
                e.printStackTrace();
            }
            return null;
        }

        protected void finishHide(String result) {
            super.onPostExecute(result);
            // Dismisses the progress dialog, finishes this activity, and starts PhotosFragment
            // with the chosen folder name as the "path" extra.
            hideDialog.dismiss();
            Intent intent = new Intent(MultiPhotoSelectActivity.this, PhotosFragment.class);
            intent.putExtra("path", targetFolder);
            finish();
            startActivity(intent);
        }

        protected void showHideProgress(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the single percentage passed to publishProgress by hideAll.
            hideDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Destination is ".hide/." plus the trimmed folder name. For example, "Trips" gives
            // ".../.hide/.Trips", created if it is missing.
            hideFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide/." + folderName.trim());
            if (!hideFolder.exists()) {
                hideFolder.mkdirs();
            }
            // Horizontal progress from 0 to 100 that the user cannot cancel while copying.
            hideDialog = new ProgressDialog(MultiPhotoSelectActivity.this);
            hideDialog.setMessage("Hide in progress... ");
            hideDialog.setIndeterminate(false);
            hideDialog.setCancelable(false);
            hideDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            hideDialog.setMax(100);
            hideDialog.setProgress(0);
            hideDialog.setTitle("Hide Photo");
            hideDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return hideAll(params);
        }

        @Override
        protected void onPostExecute(String result) {
            finishHide(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            showHideProgress(progress);
        }
    }

    /**
     * Deletes the media store row of each selected photo, with progress shown in a dialog. The
     * overrides pass straight on to deleteAll, showProgress and finishDelete.
     */
    public class PhotoDeleteTask extends AsyncTask<String, Integer, String> {

        protected String deleteAll(String... params) {
            // Stays null unless a delete returns 0 rows. Once set it stays set, and the loop still
            // processes the remaining paths.
            String error = null;
            // Progress is computed as in hideAll. With 2 paths it reports 0 and 50.
            for (int i = 0; i < selectedPaths.size(); i++) {
                float c = (float) i / selectedPaths.size();
                publishProgress((int) (c * 100));
                File file = new File(selectedPaths.get(i));
                Uri imageuri = getImageUri(selectedPaths.get(i), getApplicationContext());
                // The media row is deleted only when the file still exists on disk. A path with no
                // media row produces a URI ending in "/0" (see getImageUri), which deletes nothing.
                if (file.exists() && getContentResolver().delete(imageuri, null, null) == 0) {
                    error = "Error occured";
                }
            }
            return error;
        }

        protected void finishDelete(String result) {
            super.onPostExecute(result);
            // Shows the error text if any delete failed, otherwise the success message, then
            // finishes this activity.
            deleteDialog.dismiss();
            Toast.makeText(getApplicationContext(), result == null ? "Photo are Deleted" : result,
                    Toast.LENGTH_LONG).show();
            finish();
        }

        protected void showProgress(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the percentage passed to publishProgress by deleteAll.
            deleteDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds a progress dialog from 0 to 100 that cannot be cancelled, so it stays up
            // until finishDelete dismisses it.
            deleteDialog = new ProgressDialog(MultiPhotoSelectActivity.this);
            deleteDialog.setMessage("Deleting... ");
            deleteDialog.setIndeterminate(false);
            deleteDialog.setCancelable(false);
            deleteDialog.setTitle("Photo Delete");
            deleteDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            deleteDialog.setMax(100);
            deleteDialog.setProgress(0);
            deleteDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return deleteAll(params);
        }

        @Override
        protected void onPostExecute(String result) {
            finishDelete(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            showProgress(progress);
        }
    }

}
