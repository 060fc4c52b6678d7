/*
 * Shows the audio files in one hidden folder and lets the user unhide, share or delete a selection
 * of them. onCreate takes the folder name from the "path" extra, lists the plain files in the
 * matching hidden directory into an AudioSelectAdapter, and wires the buttons. Every action reads
 * the adapter's static selectedPaths. UnhideTask copies each selected file to the stored path with
 * the same file name, updates a progress dialog and then restarts this screen. Deleting also
 * restarts the screen, and a crash reopens it through CrashReportHandler.
 */
package com.obvilix.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilix.photosall.MediaFileHelper;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import locksave.photosapps.R;

public class ToUnHideAudioActivity extends Activity
{
    AudioSelectAdapter adapter;
    ListView audioList;
    /**
     * These are static so that AudioSelectAdapter can toggle them through the static methods
     * below. They hold the views of the most recently created instance until it is destroyed.
     */
    static ImageButton unhideButton, openAudioButton;
    ImageButton shareButton, deleteButton;
    String folderPath;
    TextView emptyText;
    private List<String> filePaths;
    ProgressDialog unhideProgress = null;

    /**
     * Called by AudioSelectAdapter when at least one row is checked: the unhide button replaces
     * the open-audio button. onCreate assigns both fields before any row can be clicked.
     */
    public static void showActionButtons()
    {
        unhideButton.setVisibility(View.VISIBLE);
        openAudioButton.setVisibility(View.GONE);
    }

    /**
     * Called when no row is checked any more, and brings the open-audio button back.
     */
    public static void hideActionButtons() {
        unhideButton.setVisibility(View.GONE);
        openAudioButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio);
        // Installed as the default handler for every thread in the process, so any uncaught
        // exception relaunches this activity.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReportHandler(ToUnHideAudioActivity.this,
                        ToUnHideAudioActivity.class));
        // Precondition: the "path" extra is set. It holds the folder name without the leading dot,
        // for example "Rock" for .hide/.Audio/.Rock.
        folderPath = getIntent().getStringExtra("path").trim();
        audioList = (ListView) findViewById(R.id.listView1);
        emptyText = (TextView) findViewById(R.id.textView1);
        filePaths = new ArrayList<String>();

        // The selection is reset to empty every time this screen opens.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("UnHideUnAudio", 0).edit();
        editor.putString("UnAudio", "");
        editor.commit();
        AudioSelectAdapter.selectedPaths.clear();


        // Same directory form as AudioFolderFragment uses. If the folder is missing, mkdirs
        // creates it and the listing below finds it empty.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.hide/.Audio/."+folderPath.trim());
        if(!folder.exists())
        {
            folder.mkdirs();
        }
        List<String> songs=new ArrayList<>();
        // listFiles returns null when the directory cannot be read. Reading length then throws,
        // the exception is caught, and the screen shows as empty.
        File[]  listFile =  folder.listFiles();
        try
        {
            if(listFile.length>0)
            {
                for (int j = 0; j < listFile.length; j++)
                {
                    String name = listFile[j].getAbsolutePath();
                    String fileName=listFile[j].getName();
                    Log.e("name",name);
                    File file= new File(name);
                    String filePath = file.getAbsolutePath();
                    Log.e("filename",filePath);
                    // Subdirectories are skipped. filePaths and songs are filled together, so
                    // index i in one matches index i in the other, as the adapter requires.
                    if(!file.isDirectory())
                    {
                        filePaths.add(filePath);
                        songs.add(fileName);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        adapter = new AudioSelectAdapter(getApplicationContext(), R.layout.rowaudio, filePaths, songs);
        audioList.setAdapter(adapter);

        // The empty-text view is only made visible here; otherwise it keeps the visibility set in
        // the layout.
        if (filePaths.size() <= 0)
        {
            emptyText.setVisibility(View.VISIBLE);
        }
        unhideButton = (ImageButton) findViewById(R.id.button2s);
        openAudioButton = (ImageButton) findViewById(R.id.button1);
        shareButton = (ImageButton) findViewById(R.id.button2bulkshare);
        deleteButton = (ImageButton) findViewById(R.id.button1deletebulk);
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three selection actions stop with a toast when nothing is selected.
                if (AudioSelectAdapter.selectedPaths.size() == 0) {
                    Toast.makeText(getApplicationContext(),
                            "Select Atleastone..!", Toast.LENGTH_LONG).show();
                } else {
                    new UnhideTask().execute();
                }

            }
        });
        openAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The new screen gets the same folder name, and this one is finished before it
                // starts.
                Intent intent = new Intent(ToUnHideAudioActivity.this, AudioActivity.class);
                intent.putExtra("path",folderPath);
                finish();
                startActivity(intent);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AudioSelectAdapter.selectedPaths.size() == 0) {
                    Toast.makeText(getApplicationContext(),
                            "Select Atleastone..!", Toast.LENGTH_LONG).show();
                } else {
                    // ACTION_SEND_MULTIPLE with EXTRA_STREAM carries one file Uri per selected
                    // path, in selection order.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");

                    shareIntent.setType("audio/*");

                    ArrayList<Uri> files = new ArrayList<Uri>();
                    for (int i = 0; i < AudioSelectAdapter.selectedPaths.size(); i++) {
                        files.add(Uri.fromFile(new File(AudioSelectAdapter.selectedPaths.get(i))));
                    }

                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    ToUnHideAudioActivity.this.startActivity(shareIntent);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (AudioSelectAdapter.selectedPaths.size() == 0)
                {
                    Toast.makeText(getApplicationContext(),
                            "Select Atleastone..!", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(ToUnHideAudioActivity.this);
                    alert.setTitle("Delete");
                    alert.setMessage("Click yes to Delete")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Paths whose file no longer exists are skipped.
                                    for (int i = 0; i < AudioSelectAdapter.selectedPaths.size(); i++) {
                                        File file = new File(AudioSelectAdapter.selectedPaths.get(i));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    Toast.makeText(ToUnHideAudioActivity.this, "File Deleted", Toast.LENGTH_LONG).show();
                                    // Restarting reloads the folder listing, and the new onCreate
                                    // empties selectedPaths.
                                    finish();
                                    Intent intent = new Intent(getApplicationContext(),
                                            ToUnHideAudioActivity.class);
                                    intent.putExtra("path", folderPath.trim());
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });

                    //Creating dialog box
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }

            }
        });
        applyTheme();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling has finished this activity, and writes "off" to the
        // "Enter" preference.
        SharedPreferences enterPreferences = getSharedPreferences("Enter", 0);
        SharedPreferences.Editor editor = enterPreferences.edit();
        editor.putString("Value", "off");
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // A newer screen may already hold the fields; only this screen's own views are let go.
        if (unhideButton != null && unhideButton.getContext() == this) {
            unhideButton = null;
            openAudioButton = null;
        }
        super.onDestroy();
    }

    /**
     * Asks the media scanner to index the restored file so that media apps can list it at its
     * original path.
     */
    private void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ToUnHideAudioActivity.this.sendBroadcast(mediaScanIntent);
    }

    // Unhiding files
    public class UnhideTask extends AsyncTask<String, Integer, String> {

        /**
         * Copies each selected hidden file back to its stored original location.
         * MediaFileHelper.loadAudioPath() supplies those locations as one comma-separated string.
         * A file matches an entry when their names are equal. Returns null, or the error to show
         * when a file could not be moved back.
         */
        protected String unhideFiles(String... arg0) {

            String error = null;
            try {
                String loadedSongPaths = MediaFileHelper.loadAudioPath();
                // Only the whitespace around each separator is removed, so spaces inside a path
                // stay: "/a b/c.mp3, /d.mp3,\n" gives "/a b/c.mp3,/d.mp3,".
                String new_loadedSongPaths = loadedSongPaths.replaceAll("\\s*,\\s*", ",");

                // j indexes the selection, and the progress is computed from j alone. With 4
                // selected files, all comparisons for the third file report (2/4)*100 = 50.
                for (int j = 0; j < AudioSelectAdapter.selectedPaths.size(); j++) {

                    // A failure on one file is kept for the message, and the remaining
                    // selections are still processed.
                    try {
                        File hiddenFile = new File(AudioSelectAdapter.selectedPaths.get(j));
                        String hiddenName = hiddenFile.getName();
                        String hiddenPath = hiddenFile.getAbsolutePath();
                        Log.e("Source", hiddenPath);


                        // The split is repeated for every selected file. An empty stored string
                        // gives one empty entry, whose name never equals a real file name.
                        String[] allPaths = new_loadedSongPaths.split(",");
                        for (int i = 0; i < allPaths.length; i++) {

                            File desFile = new File(allPaths[i]);
                            String desFilePath = desFile.getAbsolutePath();
                            Log.e("Des", desFilePath);

                            String desFileName = desFile.getName();
                            publishProgress((int) ((j / (float) AudioSelectAdapter.selectedPaths.size()) * 100));
                            // Matching is by name only, so every stored path ending in the same
                            // file name gets a copy. A hidden ".../.Rock/song.mp3" and a stored
                            // "/storage/Music/song.mp3" restore to /storage/Music.
                            if (hiddenName.equals(desFileName)) {
                                Log.e("equal", "true");
                                // The parent folder is the text before the last separator,
                                // recreated if it was removed. A stored path with no separator
                                // makes substring throw, and the inner catch records that as an
                                // error.
                                String desFolderPath = desFilePath.substring(0, desFilePath.lastIndexOf(File.separator));

                                File desFolder = new File(desFolderPath);

                                if (!desFolder.exists()) {
                                    desFolder.mkdirs();
                                }
                                // Moving files from source to dest
                                MediaFileHelper.copyFile(getApplicationContext(),
                                        hiddenFile, desFile, 1);
                                // The scan runs after the copy so that it sees the new file.
                                scanMediaFile(desFile.getAbsolutePath());


                            }
                        }
                        // A file that is still hidden was not moved back.
                        if (hiddenFile.exists()) {
                            error = "Error occured";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = "Error occured";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return error;
        }

        /**
         * Runs on the UI thread through onPostExecute. It dismisses the dialog from onPreExecute
         * and shows the error or a success message. It then restarts the screen, so the list
         * reflects the unhidden files and the selection is emptied.
         */
        protected void onUnhideFinished(String result) {
            super.onPostExecute(result);

            unhideProgress.dismiss();
            Toast.makeText(getApplicationContext(), result == null ? "Audio are Unhided" : result,
                    Toast.LENGTH_LONG).show();
            finish();
            Intent intent = new Intent(getApplicationContext(), ToUnHideAudioActivity.class);
            intent.putExtra("path", folderPath.trim());
            startActivity(intent);

        }

        /**
         * Runs on the UI thread for each published value; the dialog's maximum is 100, so the
         * values are percentages.
         */
        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress);
            unhideProgress.setProgress(progress[0]);
        }

        /**
         * Runs off the UI thread, so unhideFiles must not touch views; it only logs, copies files
         * and sends scan broadcasts.
         */
        @Override
        protected String doInBackground(String... arg0) {
            return unhideFiles(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            onUnhideFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created on the UI thread before the background work starts. It cannot be cancelled,
            // so the user waits until the task ends.
            unhideProgress = new ProgressDialog(ToUnHideAudioActivity.this);
            unhideProgress.setMessage("Unhiding... ");
            unhideProgress.setIndeterminate(false);
            unhideProgress.setCancelable(false);
            unhideProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            unhideProgress.setMax(100);
            unhideProgress.setProgress(0);
            unhideProgress.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }
    }

    //apply theme
    private void applyTheme() {
        // Apply color theme
        try {
            // Any failure here, such as a missing view, is only logged, and the toolbar is still
            // set up afterwards.
            RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
            rootLayout.setBackgroundColor(ThemeColors.primaryColor);
            // setStatusBarColor exists from Lollipop on. It only takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ThemeColors.primaryColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupToolbar("Hide Audio", ThemeColors.primaryColor);
    }

    /**
     * The toolbar back button finishes the activity directly, unlike the system back key, so it
     * does not write the "Enter" preference.
     */
    private void setupToolbar(String titleText, int color) {
        try {
            RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.tb);

            ImageButton back = (ImageButton) toolbar.findViewById(R.id.cmd_back);
            TextView title = (TextView) toolbar.findViewById(R.id.txt_title);
            title.setText(titleText);
            toolbar.setBackgroundColor(color);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToUnHideAudioActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
