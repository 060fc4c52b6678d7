/*
 * Lists the photo folders named in PhotosFolders.txt and makes sure each one has a directory under
 * hideDir. It shows the folders through FolderAdapter, with covers taken from the first file of
 * each directory. The add button asks for a name, cleans it, creates the directory, appends the
 * name to the list file and rebuilds the grid. The static fields hold the current names and grid.
 */
package com.torvotro.locker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvilix.photosall.FolderAdapter;
import com.obvilix.photosall.MediaFileHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import locksave.photosapps.R;

/**
 * Grid of the hidden photo folders, each <external>/.hide/.<name> with its first photo as cover,
 * and a button to add one. The names are kept in PhotosFolders.txt.
 */
public class PhotoFolderFragment extends Fragment {

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static String hideDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide";
    /**
     * Shared with loadCovers and addFolder, so the grid, the covers and the saved list all follow
     * this order.
     */
    public static ArrayList<String> folderNames = new ArrayList<String>();
    public static GridView photoGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        View view = inflater.inflate(R.layout.photo_with_folder, container, false);
        getActivity().setTitle(R.string.fragment_title_photos);
        // Reloaded every time the view is created, so a name stored elsewhere appears after the
        // view is created again.
        folderNames = MediaFileHelper.loadPhotoFolders();

        AdView adView = new AdView(getActivity());
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.ad);
        adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        adLayout.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());

        photoGrid = (GridView) view.findViewById(R.id.gridView1);
        registerForContextMenu(photoGrid);
        view.findViewById(R.id.button1folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(getActivity());
                new AlertDialog.Builder(getActivity())
                        .setTitle("Folder")
                        .setMessage("Enter Folder name")
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                addFolder(input.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
        // Recreates any listed directory that is missing, so each name has a place for its files.
        // Names that already exist are left alone.
        for (String name : folderNames) {
            new File(hideDir, "." + name).mkdirs();
        }
        photoGrid.setAdapter(new FolderAdapter(getActivity(), folderNames, 0, loadCovers()));
        return view;
    }

    /**
     * Like the video and audio folders: an empty or blank name is refused; every character other
     * than a letter, digit, space or hyphen becomes "_".
     */
    private void addFolder(String value) {
        // A name of only spaces is refused here, before any cleaning.
        if (value.trim().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Folder Name", Toast.LENGTH_LONG).show();
            return;
        }
        // Replacing comes before trimming, so "My/Pics!" becomes "My_Pics_" and " Trip 2 " becomes
        // "Trip 2". Nothing checks whether the name is already there, so a repeated name is listed
        // twice and shares one directory.
        value = value.replaceAll("[^a-zA-Z0-9 -]", "_").trim();
        // The name is added before it is saved, so the catch below can take it off the end of the
        // list.
        folderNames.add(value);
        new File(hideDir, "." + value).mkdirs();
        try {
            // If this read fails, nothing is written and the catch removes the name again, but the
            // directory made above stays.
            String names = MenuFragment.readFile(new File(hideDir, "PhotosFolders.txt").getAbsolutePath());
            FileWriter writer = new FileWriter(new File(hideDir, "PhotosFolders.txt"));
            // FileWriter replaces the file with the old content plus "~" and the new name.
            // loadFolders skips blank entries, so an empty file becoming "~Trip" loads as just
            // "Trip".
            writer.append(names + "~" + value);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Not stored, so not shown either.
            folderNames.remove(folderNames.size() - 1);
        }
        // A new adapter also recomputes every cover, so the new folder shows the folder icon until
        // it holds photos.
        photoGrid.setAdapter(new FolderAdapter(getActivity(), folderNames, 0, loadCovers()));
    }

    /**
     * The first photo of each folder, or "" for an empty one, in the order of folderNames.
     */
    private static ArrayList<String> loadCovers() {
        // One entry per name, "" for an empty directory. Because of the empty entries, covers[n]
        // always belongs to names[n].
        ArrayList<String> covers = new ArrayList<String>();
        for (String name : folderNames) {
            ArrayList<String> files = MediaFileHelper.listHiddenFiles(name);
            covers.add(files.isEmpty() ? "" : files.get(0));
        }
        return covers;
    }
}
