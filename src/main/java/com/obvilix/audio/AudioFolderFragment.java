/*
 * Shows the audio folders as a grid and lets the user add new ones. onCreateView loads the folder
 * names into the static folderNames list and attaches a banner ad. It then blanks several stored
 * strings and the photo selection list, makes sure a hidden directory exists for each name, and
 * binds the grid adapter to that list. The add button opens a name dialog. Its OK handler
 * sanitises the name, adds it to the list, creates its directory, appends it to AudioFolders.txt
 * and refreshes the grid.
 */
package com.obvilix.audio;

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
import com.torvotro.locker.ui.MenuFragment;
import com.torvotro.locker.ui.PhotoFolderFragment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import locksave.photosapps.R;

public class AudioFolderFragment extends androidx.fragment.app.Fragment {

	GridView folderGrid;
	FolderAdapter folderAdapter;
	ImageView addFolderButton;
	/**
	 * Static, and the grid adapter and the add-folder handler both work on this one list object.
	 * It is replaced on every onCreateView, and the adapter is only built after that replacement,
	 * so both still see the same object.
	 */
	public static ArrayList<String> folderNames = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.photo_with_folder, container, false);	
		getActivity().setTitle(R.string.fragment_title_audio);
		folderNames = MediaFileHelper.loadAudioFolders();
		// Instantiate the Banner and set the AdUnitId
		AdView adView = new AdView(getActivity());
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The ad container in the layout must be a RelativeLayout for this cast. The banner is
		// centred horizontally both by its layout rule and by the container's gravity.
		RelativeLayout adLayout = (RelativeLayout) rootView.findViewById(R.id.ad);
		//Standard Ad attachement
		adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		adLayout.addView(adView, params);
		adLayout.invalidate();
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest.Builder().build());

		// Mode 0 is MODE_PRIVATE. These commits blank the entries "photo", "Tobehide" and
		// "Videobulk" in their preference files and empty MultiPhotoSelectActivity.selectedPaths.
		// State left by other screens is therefore cleared every time this view is created, and
		// commit() writes synchronously before the view is returned.
		SharedPreferences emptyAddedPhotoPaths_sharedPreferences = getActivity()
				.getSharedPreferences("hidephoto",
						0);
		SharedPreferences.Editor emptyAddedPhotoPaths_editor = emptyAddedPhotoPaths_sharedPreferences
				.edit();
		emptyAddedPhotoPaths_editor.putString(
				"photo", "");
		emptyAddedPhotoPaths_editor.commit();

		SharedPreferences emptyHidePhoto = getActivity().getSharedPreferences(
				"NewHidePhotos", 0);
		SharedPreferences.Editor empty = emptyHidePhoto
				.edit();
		empty.putString("Tobehide", "");
		empty.commit();


		MultiPhotoSelectActivity.selectedPaths.clear();

		SharedPreferences NewHidePhotos = getActivity().getSharedPreferences(
				"NewHidePhotos", 0);
		SharedPreferences.Editor Hidephotos_editor = NewHidePhotos
				.edit();
		Hidephotos_editor.putString("Tobehide", "");
		Hidephotos_editor.commit();
		

		SharedPreferences emptyBulkVideoList_sharedPreferences = getActivity()
				.getSharedPreferences("HidevideoBulk",
						0);
		SharedPreferences.Editor emptyBulkVideoList_editor = emptyBulkVideoList_sharedPreferences
				.edit();
		emptyBulkVideoList_editor.putString(
				"Videobulk", "");
		emptyBulkVideoList_editor.commit();

		
		//**********************************gridview section**************************
		
		folderGrid = (GridView) rootView.findViewById(R.id.gridView1);
		// Registers the grid so that a long press on an item opens a context menu.
		registerForContextMenu(folderGrid);

		addFolderButton = (ImageView) rootView.findViewById(R.id.button1folder);
		addFolderButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {	
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Folder");
				builder.setMessage("Enter Folder name");
				final EditText input = new EditText(getActivity()); 
				builder.setView(input);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Empty or blank input is rejected. Any other text goes on to be
						// sanitised.
						if (input.getText().toString().trim().equals(""))
						{
							Toast.makeText(getActivity(),
									"Please Enter Folder Name", Toast.LENGTH_LONG)
									.show();
						}
						else {
							String folderName = input.getText().toString();
							// Every character other than a letter, digit, space or hyphen becomes
							// an underscore, so the name holds no slash and no "~" separator. For
							// example, "Rock/Pop~90s!" becomes "Rock_Pop_90s_".
							String new_foldername = folderName.replaceAll("[^a-zA-Z0-9 -]", "_");
							folderNames.add(new_foldername.trim());
							// Each folder is a dot-prefixed directory under /.hide/.Audio/ on
							// external storage, so "Rock" maps to ".../.hide/.Audio/.Rock".
							// ToUnHideAudioActivity builds the same path from its "path" extra.
							File folder = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/.hide/.Audio/."
									+ new_foldername.trim());
							if (!folder.exists()) {
								folder.mkdirs();
							}

							try {
								// The old text is read first because FileWriter without append
								// mode empties the file. The file is then rewritten as the old
								// text plus "~" plus the new name, so "~Jazz" and "Rock" give
								// "~Jazz~Rock".
								String oldFolderNames = MenuFragment
										.readFile(new File(
												PhotoFolderFragment.hideDir,
												"AudioFolders.txt")
												.getAbsolutePath());
								File hideFolder = new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath() + "/.hide/");
								hideFolder.mkdirs();
								final File folderNamesFile = new File(hideFolder,
										"AudioFolders.txt");

								FileWriter fw = new FileWriter(
										folderNamesFile);
								fw.append(oldFolderNames + "~"
										+ new_foldername);
								fw.flush();
								fw.close();
							} catch (Exception e) {
								e.printStackTrace();
								// Not stored, so not shown either.
								folderNames.remove(folderNames.size() - 1);
							}

							// folderAdapter is assigned at the end of onCreateView, before any
							// click can reach this handler, so it is set by now. It was built over
							// folderNames, the list just changed.
							folderAdapter.notifyDataSetChanged();

						}

						
						// Runs after either branch, including rejected input, and recreates any
						// listed directory that no longer exists.
						for (int j = 0; j < folderNames.size(); j++)
						{
							File folder = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/.hide/.Audio/." + folderNames.get(j).trim());
							if (!folder.exists())
							{
								folder.mkdirs();
							}
						}											
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Canceled.
				}
			});
			
			builder.show();
		}
	}); 

// Makes sure each loaded folder has its directory before the grid shows it. mkdirs also creates
// /.hide/.Audio itself when that is missing.
for (int j = 0; j < folderNames.size(); j++) {
	File folder = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/.hide/.Audio/." + folderNames.get(j).trim());
	if (!folder.exists()) {
		folder.mkdirs();
	}

}

folderAdapter = new FolderAdapter(getActivity(), folderNames, 2, null);
folderGrid.setAdapter(folderAdapter);
return rootView;
}
}
