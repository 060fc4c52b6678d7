/*
 * Shows the files of one hidden folder in a three-column grid and lets the user unhide, share or
 * delete the ones selected. The folder name comes from the "path" extra and is resolved under a
 * dot-named "hide" directory on external storage. onCreate wires the views and starts LoadTask,
 * which fills the static photoPaths list and builds photoAdapter off the UI thread; its
 * onPostExecute attaches the adapter. The selection lives in the static
 * PhotoGridAdapter.selectedPaths, which the unhide, share and delete buttons read. UnhideTask and
 * DeleteTask re-list the folder, rebuild this grid and then refresh the folder grid held by
 * PhotoFolderFragment.
 */
package com.torvotro.locker.ui;

import android.annotation.SuppressLint;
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
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilix.audio.CrashReportHandler;
import com.obvilix.photosall.FolderAdapter;
import com.obvilix.photosall.MediaFileHelper;
import com.obvilix.photosall.MultiPhotoSelectActivity;
import com.obvilix.photosall.PhotoGridAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.util.ArrayList;

import locksave.photosapps.R;

public class PhotosFragment extends Activity {
	private GridView photoGrid;
	private MediaFileHelper photoHelper;
	/**
	 * The buttons are static so that showUnhideButton and showSelectButton work without an
	 * instance; they hold the views of the most recently created activity and are assigned in
	 * onCreate, so calling those methods before then throws NullPointerException.
	 */
	static ImageButton selectButton;
	static ImageButton unhideButton;
	static ImageButton shareButton;
	static ImageButton deleteButton;
	ProgressDialog loadingDialog;
	ProgressDialog unhideDialog;
	TextView emptyText;
	/**
	 * Shared with the adapters: LoadTask clears and refills this same list, while UnhideTask and
	 * DeleteTask replace it with the list returned by MediaFileHelper.listHiddenFiles.
	 */
	public static ArrayList<String> photoPaths = new ArrayList<String>();
	public static PhotoGridAdapter photoAdapter;
	/**
	 * Taken from the "path" extra in onCreate and read by all three tasks; if it is null, trim()
	 * in LoadTask throws, the exception is caught, and the grid stays empty.
	 */
	public static String folderName;
	/**
	 * Computed once in configureGrid and passed to every PhotoGridAdapter built here, so
	 * thumbnails match the grid's column width.
	 */
	private int columnWidth;
	AdView adView;
	public static Activity currentActivity;

	/**
	 * Swaps the select button for the unhide button; showSelectButton reverses this.
	 */
	public static void showUnhideButton() {
		selectButton.setVisibility(GridView.GONE);
		unhideButton.setVisibility(GridView.VISIBLE);

	}

	/**
	 * Broadcasts a scan request so the media scanner indexes the file at its restored location.
	 */
	private void scanMediaFile(String path) {
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		scanFileIntent.setData(uri);
		sendBroadcast(scanFileIntent);
	}

	/**
	 * Any lookup failure is only printed, so a layout without the tool bar leaves it unstyled
	 * rather than crashing; the back arrow calls finish() directly and skips the preference write
	 * in onBackPressed.
	 */
	private void setupToolBar(String title, int color) {
		try {
			RelativeLayout parent = (RelativeLayout) findViewById(R.id.tool_bar);
			ImageButton cmdBack = (ImageButton) parent.findViewById(R.id.cmd_back);
			TextView txtTitle = (TextView) parent.findViewById(R.id.txt_title);
			txtTitle.setText(title);
			parent.setBackgroundColor(color);
			cmdBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showSelectButton() {
		selectButton.setVisibility(GridView.VISIBLE);
		unhideButton.setVisibility(GridView.GONE);
	}

	private void applyTheme() {
		try {
			RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
			rootLayout.setBackgroundColor(ThemeColors.primaryColor);

			// setStatusBarColor exists only from API 21; the translucent flag must be cleared and
			// the bar-background flag added for the colour to show.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ThemeColors.primaryColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try block, so the tool bar is still set up when the root layout lookup
		// fails.
		setupToolBar("Photo", ThemeColors.primaryColor);
	}

	/**
	 * Example: 8 dp at density 2 is 16 px; on a 1080 px screen (1080 − 4·16) / 3 = 338.67,
	 * truncated to 338 px. This needs photoHelper to exist first, which onCreate ensures.
	 * NO_STRETCH keeps the columns at exactly this width.
	 */
	private void configureGrid() {
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		int numCol = 3;

		// Column width is the screen width minus the padding around and between the columns
		columnWidth = (int) ((photoHelper.getScreenWidth() - ((numCol + 1) * padding)) / numCol);

		// Set grid view
		photoGrid.setNumColumns(numCol);
		photoGrid.setColumnWidth(columnWidth);
		photoGrid.setStretchMode(GridView.NO_STRETCH);

		photoGrid.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		photoGrid.setHorizontalSpacing((int) padding);
		photoGrid.setVerticalSpacing((int) padding);
	}

	@Override
	public void onBackPressed() {

		SharedPreferences fromGal = getApplicationContext().getSharedPreferences("FromGallery", 0);

		// Copies the "FromGallery" flag into the "Enter" preference: "true" becomes "on", and any
		// other value, including a missing key, becomes "off".
		String fromGallery = fromGal.getString("Status", "false");
		if (fromGallery.equals("true")) {
			SharedPreferences prefs = getSharedPreferences("Enter", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("Value", "on");
			// commit() writes synchronously, so the value is stored before finish() runs.
			editor.commit();

		} else {
			SharedPreferences prefs = getSharedPreferences("Enter", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("Value", "off");
			editor.commit();
		}

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photocate);
		Log.v("activity", "photo");
		// Replaces the handler for the whole process each time this activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, PhotosFragment.class));
		folderName = getIntent().getStringExtra("path");
		photoGrid = (GridView) findViewById(R.id.gridView1);
		emptyText = (TextView) findViewById(R.id.textView1);
		photoHelper = new MediaFileHelper(PhotosFragment.this);
		configureGrid();
		adView = (AdView) this.findViewById(R.id.bannerad);

		currentActivity = PhotosFragment.this;
		// Both static selection lists are cleared so a selection made on an earlier screen does
		// not carry over. This happens before LoadTask starts.
		MultiPhotoSelectActivity.selectedPaths.clear();
		PhotoGridAdapter.selectedPaths.clear();
		// execute() runs onPreExecute on this thread, so the loading dialog appears before the
		// buttons below are wired.
		new LoadTask().execute();

		selectButton = (ImageButton) findViewById(R.id.button1);
		selectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PhotosFragment.this, MultiPhotoSelectActivity.class);
				// Finishes this screen before opening the multi-select screen, so returning from
				// it does not land back here.
				finish();
				startActivity(i);
			}
		});
		unhideButton = (ImageButton) findViewById(R.id.button2);
		unhideButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no selection, only a toast is shown and no task starts; the share and
				// delete handlers use the same guard.
				if (PhotoGridAdapter.selectedPaths.size() == 0) {
					Toast.makeText(getApplicationContext(), "Select Atleast one..!", Toast.LENGTH_LONG).show();
				} else {
					new UnhideTask().execute();
				}
			}
		});

		shareButton = (ImageButton) findViewById(R.id.button2bulkshare);

		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PhotoGridAdapter.selectedPaths.size() == 0) {
					Toast.makeText(getApplicationContext(), "Select Atleast one..!", Toast.LENGTH_LONG).show();
				} else {

					// Every selected path is sent as a file Uri in one multi-item send intent,
					// declared as image/jpeg whatever the files actually are.
					Intent iShare = new Intent();
					iShare.setAction(Intent.ACTION_SEND_MULTIPLE);
					iShare.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
					iShare.setType("image/jpeg");
					ArrayList<Uri> imageUris = new ArrayList<Uri>();
					for (int i = 0; i < PhotoGridAdapter.selectedPaths.size(); i++) {
						imageUris.add(Uri.fromFile(new File(PhotoGridAdapter.selectedPaths.get(i))));
					}

					iShare.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
					startActivity(iShare);
				}
			}
		});

		deleteButton = (ImageButton) findViewById(R.id.button1deletebulk);
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PhotoGridAdapter.selectedPaths.size() == 0) {
					Toast.makeText(getApplicationContext(), "Select Atleast one..!", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(PhotosFragment.this);
					builder.setTitle(PhotoGridAdapter.selectedPaths.size() + "item selected");
					// The dialog cannot be cancelled by touch or back, so the user must choose;
					// only "Yes" starts DeleteTask.
					builder.setMessage("Click yes to Delete").setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									new DeleteTask().execute();
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();

				}
			}
		});
		applyTheme();

	}

	public class LoadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				photoPaths.clear();
				// Example: folderName " Trip " resolves to <external root>/.hide/.Trip. A missing
				// path or a non-directory leaves photoPaths empty.
				File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + "hide"
						+ "/." + folderName.trim());
				if (f.isDirectory()) {
					File[] a = f.listFiles();
					for (int k = 0; k < a.length; k++) {
						photoPaths.add(a[k].getAbsolutePath());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Built in the background and attached in onPostExecute; if construction throws,
				// the previous photoAdapter stays assigned.
				photoAdapter = new PhotoGridAdapter(PhotosFragment.this, photoPaths, columnWidth, folderName);
			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {

			photoGrid.setAdapter(photoAdapter);
			loadingDialog.dismiss();
			// The empty message is only ever shown here, never hidden again.
			if (photoPaths.size() <= 0){
				emptyText.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadingDialog = new ProgressDialog(PhotosFragment.this);
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			// Called after show(), so it replaces the dialog's built-in layout with the
			// progressbar layout.
			loadingDialog.setContentView(R.layout.progressbar);
		}

	}

	public class UnhideTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			// The stored value is a comma-separated list of original paths; spaces around commas
			// are stripped, e.g. "a/x.jpg , b/y.jpg" becomes "a/x.jpg,b/y.jpg".
			String imString = MediaFileHelper.loadPhotoPath();
			String savedPaths = imString.replaceAll("\\s*,\\s*", ",");

			for (int i = 0; i < PhotoGridAdapter.selectedPaths.size(); i++) {
				File file1 = new File(PhotoGridAdapter.selectedPaths.get(i));
				String hiddenName = file1.getName();
				Log.e("Source", file1.getAbsolutePath());
				String[] separated = savedPaths.split(",");
				for (int j = 0; j < separated.length; j++) {
					File mypath = new File(separated[j]);
					String savedPath = mypath.getAbsolutePath();
					Log.e("Des", savedPath);
					String savedName = mypath.getName();

					// Example: with 4 selected files and i = 1 this publishes 25. It is sent on
					// every inner iteration and peaks at (n−1)/n·100 before the dialog closes.
					publishProgress((int) (((i) / (float) PhotoGridAdapter.selectedPaths.size()) * 100));

					// Files are matched by name only, so every saved path whose name equals the
					// hidden file's name receives a copy. The parent folders are created first.
					if (hiddenName.equals(savedName)) {
						Log.e("equal", "true");
						File destFolder = new File(savedPath.substring(0, savedPath.lastIndexOf(File.separator)));
						if (!destFolder.exists()) {
							destFolder.mkdirs();

						}
						MediaFileHelper.copyFile(getApplicationContext(), file1, mypath, 1);
						scanMediaFile(mypath.getAbsolutePath());
					}
				}

			}
			try {

				// Re-lists the folder after copying so the grid reflects what remains in it.
				photoPaths = MediaFileHelper.listHiddenFiles(folderName);
				photoAdapter = new PhotoGridAdapter(PhotosFragment.this, photoPaths, columnWidth, folderName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {

			unhideDialog.dismiss();
			photoGrid.setAdapter(photoAdapter);
			selectButton.setVisibility(GridView.VISIBLE);
			unhideButton.setVisibility(GridView.GONE);

			Toast.makeText(PhotosFragment.this, "Photo unhided", Toast.LENGTH_LONG).show();

			// Rebuilds one thumbnail entry per hidden folder for PhotoFolderFragment, using the
			// first file in each folder. The contains check stops duplicates, and an empty folder
			// gets the fixed string from the catch instead of a path.
			ArrayList<String> imagesList = new ArrayList<String>();
			try {
				for (int i = 0; i < PhotoFolderFragment.folderNames.size(); i++) {
					String p = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "." + "hide" + "/."
							+ PhotoFolderFragment.folderNames.get(i);
					File directory = new File(p);

					if (directory.isDirectory()) {

						File[] files = directory.listFiles();
						for (int j = 0; j <= files.length; j++) {
							try {
								File testfile = new File(files[0].getAbsolutePath());

								if (testfile.isFile()) {

									if (!imagesList.contains(files[0].getAbsolutePath()))
										imagesList.add(files[0].getAbsolutePath());

								}

							} catch (Exception e) {

								imagesList.add("ass");

							}

						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Assumes PhotoFolderFragment.folderNames and photoGrid were already set by that
			// screen; if either is null, this throws.
			FolderAdapter folderAdapter = new FolderAdapter(PhotosFragment.this, PhotoFolderFragment.folderNames, 0,
					imagesList);
			PhotoFolderFragment.photoGrid.setAdapter(folderAdapter);

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread with the percentage published from doInBackground.
			unhideDialog.setProgress(values[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			unhideDialog = new ProgressDialog(PhotosFragment.this);
			unhideDialog.setMessage("Unhide in progress... ");
			unhideDialog.setIndeterminate(false);
			unhideDialog.setTitle("UnHide Photo");
			unhideDialog.setCancelable(false);

			unhideDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			unhideDialog.setMax(100);
			unhideDialog.setProgress(0);
			unhideDialog.show();
		}

	}

	/**
	 * Deletes each selected file and ignores the result of delete(), then re-lists the folder.
	 * Progress uses the same formula as UnhideTask, shown in the loadingDialog field, which
	 * replaces the one LoadTask used.
	 */
	public class DeleteTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			for (int i = 0; i < PhotoGridAdapter.selectedPaths.size(); i++) {

				File f = new File(PhotoGridAdapter.selectedPaths.get(i));

				publishProgress((int) (((i) / (float) PhotoGridAdapter.selectedPaths.size()) * 100));
				f.delete();
			}
			try {

				photoPaths = MediaFileHelper.listHiddenFiles(folderName);
				photoAdapter = new PhotoGridAdapter(PhotosFragment.this, photoPaths, columnWidth, folderName);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			loadingDialog.setProgress(values[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadingDialog = new ProgressDialog(PhotosFragment.this);
			loadingDialog.setMessage("Deleting... ");
			loadingDialog.setIndeterminate(false);
			loadingDialog.setTitle("Delete Photo");
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			loadingDialog.setMax(100);
			loadingDialog.setProgress(0);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// The remaining steps mirror UnhideTask.onPostExecute: reset the buttons, then rebuild
			// the folder grid's first-file thumbnails.
			loadingDialog.dismiss();
			photoGrid.setAdapter(photoAdapter);
			selectButton.setVisibility(GridView.VISIBLE);
			unhideButton.setVisibility(GridView.GONE);

			Toast.makeText(getApplicationContext(), "Photo are Deleted", Toast.LENGTH_LONG).show();

			ArrayList<String> imagesList = new ArrayList<String>();
			try {
				for (int i = 0; i < PhotoFolderFragment.folderNames.size(); i++) {
					String p = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "." + "hide" + "/."
							+ PhotoFolderFragment.folderNames.get(i);
					File directory = new File(p);

					if (directory.isDirectory()) {

						File[] files = directory.listFiles();
						for (int j = 0; j <= files.length; j++) {
							try {
								File testfile = new File(files[0].getAbsolutePath());

								if (testfile.isFile()) {

									if (!imagesList.contains(files[0].getAbsolutePath()))
										imagesList.add(files[0].getAbsolutePath());

								}

							} catch (Exception e) {

								imagesList.add("ass");

							}

						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			FolderAdapter folderAdapter = new FolderAdapter(PhotosFragment.this, PhotoFolderFragment.folderNames, 0,
					imagesList);
			PhotoFolderFragment.photoGrid.setAdapter(folderAdapter);

		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// A new ad request is made every time the activity becomes visible, not only on creation.
		adView = (AdView) this.findViewById(R.id.bannerad);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

	}

}
