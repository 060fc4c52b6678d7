/*
 * Shows the user's hidden video folders in a grid under a banner ad and lets the user create new
 * ones. On each view creation it empties several saved preference strings and clears the static
 * MultiPhotoSelectActivity.selectedPaths. Folder names live in the static folderNames list. Adding
 * a name appends it, creates a directory for it under external storage's .hide/.Videos, and
 * rewrites VideosFolders.txt as the old "~"-joined contents plus the new name. Before the grid
 * adapter is attached, a directory is created for every loaded name that lacks one.
 */
package com.torvotro.locker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvilix.photosall.FolderAdapter;
import com.obvilix.photosall.MediaFileHelper;
import com.obvilix.photosall.MultiPhotoSelectActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import locksave.photosapps.R;

public class VideoFolderFragment extends androidx.fragment.app.Fragment {


    GridView folderGrid;
    FolderAdapter folderGridAdapter;

    /**
     * Reassigned on each onCreateView before the adapter is built, so the add handler's additions
     * land in the same list the current adapter was given.
     */
    public static ArrayList<String> folderNames = new ArrayList<String>();

    ImageView addFolderButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle data) {
        View view = inflater.inflate(R.layout.photo_with_folder, container,
                false);
        getActivity().setTitle(R.string.fragment_title_videos);
        folderNames = MediaFileHelper.loadVideoFolders();
        // The banner is created in code and added into the R.id.ad RelativeLayout, centred
        // horizontally by both the layout rule and the container's gravity.
        AdView mAdView = new AdView(getActivity());
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        mAdView.setAdSize(AdSize.BANNER);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.ad);

        // Set the gravity to center-horizontal
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Add the banner to the layout
        relativeLayout.addView(mAdView, rlp);
        relativeLayout.invalidate();

        mAdView.loadAd(new AdRequest.Builder().build());

        // Each of the following writes empties one saved string: hidephoto/photo,
        // NewHidePhotos/Tobehide and HidevideoBulk/Videobulk.
        SharedPreferences hidePhotoPreferences = getActivity().getSharedPreferences(
                "hidephoto", 0);
        SharedPreferences.Editor edit = hidePhotoPreferences.edit();

        edit.putString("photo", "");
        edit.commit();

        SharedPreferences mLocationNewHidePhoto = getActivity()
                .getSharedPreferences("NewHidePhotos", 0);
        SharedPreferences.Editor editor = mLocationNewHidePhoto.edit();

        editor.putString("Tobehide", "");
        editor.commit();
        MultiPhotoSelectActivity.selectedPaths.clear();

        SharedPreferences newHidePhotosPreferences = getActivity()
                .getSharedPreferences("NewHidePhotos", 0);
        SharedPreferences.Editor newHidePhotosEditor = newHidePhotosPreferences
                .edit();

        newHidePhotosEditor.putString("Tobehide", "");
        newHidePhotosEditor.commit();

        SharedPreferences videoBulkPreferences = getActivity()
                .getSharedPreferences("HidevideoBulk",
                        0);
        SharedPreferences.Editor videoBulkEditor = videoBulkPreferences
                .edit();

        videoBulkEditor.putString("Videobulk", "");
        videoBulkEditor.commit();

        folderGrid = (GridView) view
                .findViewById(R.id.gridView1);

        // Registers the grid so a long press opens a context menu.
        registerForContextMenu(folderGrid);

        addFolderButton = (ImageView) view.findViewById(R.id.button1folder);

        addFolderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(
                        getActivity());
                alert.setTitle("Folder");
                alert.setMessage("Enter Folder name");

                final EditText input = new EditText(getActivity());
                alert.setView(input);

                alert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                String value = input.getText().toString();
                                // A name made only of spaces is refused with a toast, and nothing
                                // is added or written.
                                if (value.trim().equals("")) {
                                    Toast.makeText(getActivity(),
                                            "Please Enter Folder Name",
                                            Toast.LENGTH_LONG).show();

                                } else {
                                    // Every character except letters, digits, space and hyphen
                                    // becomes "_", which also removes "~" and "/". A name
                                    // therefore can neither split the stored list nor nest a path;
                                    // for example, "My/Clips!" becomes "My_Clips_".
                                    value = value.replaceAll(
                                            "[^a-zA-Z0-9 -]", "_");
                                    // Added before storing so the catch below can undo it by
                                    // removing the last element.
                                    folderNames.add(value.trim());

                                    // The path is external storage plus /.hide/.Videos/. plus the
                                    // name, for example .../.hide/.Videos/.My_Clips_; the loop
                                    // near the end builds the same path for each loaded name.
                                    File  videoFolder = new File(
                                            Environment
                                                    .getExternalStorageDirectory()
                                                    .getAbsolutePath()
                                                    + "/.hide/.Videos" + "/."
                                                    + value.trim());

                                    if (!videoFolder.exists()) {

                                        videoFolder.mkdirs();
                                    }
                                    try {
                                        // The old contents are read before the writer opens,
                                        // because new FileWriter truncates the file; reading
                                        // afterwards would lose the earlier names.
                                        String oldFolderNames = MenuFragment.readFile(new File(
                                                PhotoFolderFragment.hideDir,
                                                "VideosFolders.txt")
                                                .getAbsolutePath());

                                        // mkdirs creates the .hide directory if needed, so the
                                        // FileWriter can create the file inside it.
                                        File hideFolder = new File(
                                                Environment
                                                        .getExternalStorageDirectory()
                                                        .getAbsolutePath()
                                                        + "/.hide/");
                                        hideFolder.mkdirs();

                                        File folderNamesFile = new File(
                                                hideFolder,
                                                "VideosFolders.txt");
                                        FileWriter writer = new FileWriter(
                                                folderNamesFile);
                                        // Example: old contents "~Trips" plus value "Work" give
                                        // "~Trips~Work". The whole string replaces the file's
                                        // contents, since the writer was not opened in append
                                        // mode.
                                        String names = oldFolderNames + "~" + value;

                                        writer.append(names);
                                        writer.flush();
                                        writer.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Not stored, so not shown either.
                                        folderNames.remove(folderNames.size() - 1);
                                    }

                                    // Refreshes the grid from folderNames. The adapter is set at
                                    // the end of onCreateView, before any click can reach this
                                    // line.
                                    folderGridAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                alert.show();
            }
        });

        // Creates any missing directory for a loaded name, so every listed name has a directory on
        // disk before the grid is shown.
        for (int i = 0; i < folderNames.size(); i++) {

			File videos = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide/.Videos" + "/." + folderNames.get(i).trim());
			if (!videos.exists()) {
				videos.mkdirs();
			}



        }
        folderGridAdapter = new FolderAdapter(getActivity(), folderNames, 1,null);

        folderGrid.setAdapter(folderGridAdapter);

        return view;
    }

}
