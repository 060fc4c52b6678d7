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

    public static ArrayList<String> folderNames = new ArrayList<String>();

    ImageView addFolderButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle data) {
        // The view must be inflated before the ad container and grid are looked up inside it.
        View view = inflater.inflate(R.layout.photo_with_folder, container,
                false);
        getActivity().setTitle(R.string.fragment_title_videos);
        // folderNames is static and is replaced here each time the view is built. Names added in
        // the dialog go into this shared list.
        folderNames = MediaFileHelper.loadVideoFolders();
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

        // Each time this screen is built, the pending hide selections are cleared. These are the
        // "photo", "Tobehide" and "Videobulk" strings and selectedPaths, so nothing chosen earlier
        // carries over.
        SharedPreferences mVideoPreferences = getActivity().getSharedPreferences(
                "hidephoto", 0);
        SharedPreferences.Editor edit = mVideoPreferences.edit();

        edit.putString("photo", "");
        edit.commit();

        SharedPreferences mLocationNewHidePhoto = getActivity()
                .getSharedPreferences("NewHidePhotos", 0);
        SharedPreferences.Editor editor = mLocationNewHidePhoto.edit();

        editor.putString("Tobehide", "");
        editor.commit();
        MultiPhotoSelectActivity.selectedPaths.clear();

        SharedPreferences mLocationNewHidePhotoVideoBulk = getActivity()
                .getSharedPreferences("NewHidePhotos", 0);
        SharedPreferences.Editor editor17 = mLocationNewHidePhotoVideoBulk
                .edit();

        editor17.putString("Tobehide", "");
        editor17.commit();

        SharedPreferences mLocationNewHidePhotoSingle = getActivity()
                .getSharedPreferences("HidevideoBulk",
                        0);
        SharedPreferences.Editor editor171 = mLocationNewHidePhotoSingle
                .edit();

        editor171.putString("Videobulk", "");
        editor171.commit();

        folderGrid = (GridView) view
                .findViewById(R.id.gridView1);

        registerForContextMenu(folderGrid);

        addFolderButton = (ImageView) view.findViewById(R.id.button1folder);

        // folderGridAdapter is assigned further down in this method. The dialog can only run after
        // the view is returned, so the adapter is set by then.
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
                                if (value.trim().equals("")) {
                                    Toast.makeText(getActivity(),
                                            "Please Enter Folder Name",
                                            Toast.LENGTH_LONG).show();

                                } else {
                                    // Only letters, digits, space and hyphen are kept; every other
                                    // character becomes "_". For example, "My/Clips!" becomes
                                    // "My_Clips_", which keeps path separators out of the
                                    // directory name.
                                    value = value.replaceAll(
                                            "[^a-zA-Z0-9 -]", "_");
                                    folderNames.add(value.trim());

                                    // Each folder is a dot-prefixed directory under external
                                    // storage. For example, "Trip" maps to
                                    // <external>/.hide/.Videos/.Trip.
                                    File  mVideosFilefolder = new File(
                                            Environment
                                                    .getExternalStorageDirectory()
                                                    .getAbsolutePath()
                                                    + "/.hide/.Videos" + "/."
                                                    + value.trim());

                                    if (!mVideosFilefolder.exists()) {

                                        mVideosFilefolder.mkdirs();
                                    }
                                    try {
                                        // The existing list is read first because FileWriter below
                                        // truncates the file. Old content plus "~" and the new
                                        // name is then written back whole.
                                        String Folderss = MenuFragment.readFile(new File(
                                                PhotoFolderFragment.hideDir,
                                                "VideosFolders.txt")
                                                .getAbsolutePath());

                                        File mexternalFolder = new File(
                                                Environment
                                                        .getExternalStorageDirectory()
                                                        .getAbsolutePath()
                                                        + "/.hide/");
                                        mexternalFolder.mkdirs();

                                        File gpxfile1 = new File(
                                                mexternalFolder,
                                                "VideosFolders.txt");
                                        FileWriter writer1 = new FileWriter(
                                                gpxfile1);
                                        String s1 = Folderss + "~" + value;

                                        writer1.append(s1);
                                        writer1.flush();
                                        writer1.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Not stored, so not shown either.
                                        folderNames.remove(folderNames.size() - 1);
                                    }

                                    // The adapter was built from folderNames, which the new name
                                    // was just added to.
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

        // Recreates a directory for every loaded name, so a listed folder whose directory is
        // missing gets it back. The result of mkdirs() is not checked.
        for (int i = 0; i < folderNames.size(); i++) {

			File videos = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide/.Videos" + "/." + folderNames.get(i).trim());
			if (!videos.exists()) {
				videos.mkdirs();
			}



        }
        // The 1 and null arguments are passed as they stand for this video folder grid.
        folderGridAdapter = new FolderAdapter(getActivity(), folderNames, 1,null);

        folderGrid.setAdapter(folderGridAdapter);

        return view;
    }

}
