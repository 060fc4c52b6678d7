/*
 * Shows every file of one hidden folder, found under external storage at "/.hide/." plus the
 * folder name from the "path" extra, in a swipeable pager that opens at the "position" extra. An
 * overlay with share, delete and unhide buttons appears at start and hides itself after two
 * seconds. The buttons read the current file from ImagePagerAdapter.paths using the pager's
 * current index. Delete and unhide both finish this screen, start PhotosFragment with the same
 * path, and rebuild PhotoFolderFragment's grid from the first file of each hidden folder.
 */
package com.obvilix.photosall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.obvilix.audio.CrashReportHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torvotro.locker.ui.PhotoFolderFragment;
import com.torvotro.locker.ui.PhotosFragment;

import java.io.File;
import java.util.ArrayList;

import locksave.photosapps.R;

public class FullScreenViewActivity extends Activity {

	/**
	 * Static so toggleDisappearLayout can run without an instance; onCreate must assign it before
	 * any toggle.
	 */
	public static RelativeLayout disappearLayout;
	ImageButton unhideButton, deleteButton, shareButton;
	AdView adView;
	ArrayList<String> imagePaths = new ArrayList<String>();
	private ImagePagerAdapter pagerAdapter;
	private ViewPager pager;
	/**
	 * Starting page index taken from the intent; it indexes into the folder's listing order.
	 */
	public static int position;
	/**
	 * Hidden folder name, used to build the folder path and passed back as the "path" extra.
	 */
	String folderPath = "";

	/**
	 * isShown is also false when an ancestor view is hidden, so in that case the overlay is set
	 * VISIBLE.
	 */
	public static void toggleDisappearLayout() {
		if (disappearLayout.isShown()) {
			disappearLayout.setVisibility(View.INVISIBLE);
		} else {
			disappearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks the media scanner, by broadcast, to index the file so gallery apps list the restored
	 * copy.
	 */
	private void scanFile(String path) {

		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(path));
		intent.setData(uri);

		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// Sets "Value" to "off" in the "Enter" preferences, then reopens PhotosFragment on the
		// same folder.
		super.onBackPressed();
		SharedPreferences settings = getSharedPreferences("Enter", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Value", "off");
		editor.commit();
		finish();
		Intent intent = new Intent(getApplicationContext(), PhotosFragment.class);
		intent.putExtra("path", folderPath);

		startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreenimage);
		// Replaces the default handler for all threads in the process, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this,FullScreenViewActivity.class));
		disappearLayout = (RelativeLayout) findViewById(R.id.relativelayoutdisaper);
		SharedPreferences pathsPreferences = getApplicationContext()
				.getSharedPreferences("Paths", 0);
		SharedPreferences.Editor editor = pathsPreferences.edit();
		// Clears "single" in the "Paths" preferences each time this screen opens.
		editor.putString("single", "");
		editor.commit();
		Intent i = getIntent();
		position = i.getIntExtra("position", 0);

		// The "path" extra is required; if it is missing, trim throws.
		folderPath = i.getStringExtra("path").trim();
		adView = (AdView) this.findViewById(R.id.bannerad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		unhideButton = (ImageButton) findViewById(R.id.button1unhide);
		deleteButton = (ImageButton) findViewById(R.id.button1);
		shareButton = (ImageButton) findViewById(R.id.button2);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// The pager's current index selects from ImagePagerAdapter.paths, so that list
				// must line up with the pages.
				Uri uri = Uri.fromFile(new File(ImagePagerAdapter.paths.get(pager
						.getCurrentItem())));
				shareIntent.setData(uri);
				// setType clears the data set just above, so the file reaches the chooser through
				// EXTRA_STREAM.
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareIntent, "Share Via"));

			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						FullScreenViewActivity.this);

				// set title
				alertDialogBuilder.setTitle("Delete");

				// set dialog message
				alertDialogBuilder
						.setMessage("Click yes to Delete")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										File s = new File(
												ImagePagerAdapter.paths
														.get(pager
																.getCurrentItem()));
										// If the file is already gone, the dialog closes and
										// nothing else happens.
										if (s.exists()) {
											s.delete();
											Toast.makeText(
													FullScreenViewActivity.this,
													"File Deleted",
													Toast.LENGTH_LONG).show();

											// This screen closes first; the grid rebuild below
											// still runs on the static PhotoFolderFragment fields.
											FullScreenViewActivity.this
													.finish();
											Intent intent = new Intent(
													getApplicationContext(),
													PhotosFragment.class);
											intent.putExtra("path", folderPath);
											FullScreenViewActivity.this
													.startActivity(intent);

											// Find First Image In Folder For Each
											// Folder
											ArrayList<String> ar = new ArrayList<String>();
											try {
												// For each name in folderNames, this takes the first
												// entry that listFiles returns for "/.hide/." plus
												// that name. For example, "Trip" gives
												// "/.hide/.Trip" and its first file. The contains
												// check keeps that path to one entry per folder,
												// because the inner loop repeats the same check.
												for (int x = 0; x < PhotoFolderFragment.folderNames
														.size(); x++) {
													File folder = new File(
															Environment
																	.getExternalStorageDirectory()
																	.getAbsolutePath()
																	+ "/.hide/."
																	+ PhotoFolderFragment.folderNames
																			.get(x));
													if (folder.isDirectory()) {
														File[] files = folder.listFiles();
														for (int t = 0; t <= files.length; t += 1) {
															try {
																File firstFile = new File(
																		files[0].getAbsolutePath());
																if (firstFile.isFile())
																		if(!ar.contains(files[0].getAbsolutePath()))
																		ar.add(files[0]
																			.getAbsolutePath());
															} catch (Exception e) {
																// An empty folder makes files[0] throw, so "asa" is
																// added as a placeholder entry.
																ar.add("asa");
															}
														}
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											FolderAdapter folderAdapter = new FolderAdapter(
													FullScreenViewActivity.this,
													PhotoFolderFragment.folderNames, 0, ar);
											// Swaps in a new adapter so the folder thumbnails
											// reflect the deleted file.
											PhotoFolderFragment.photoGrid.setAdapter(folderAdapter);
										}
									}
								})

						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}
		});
		unhideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The saved value is a comma-separated list of original paths; the whitespace
				// around each comma is removed before splitting, so spaces inside a path stay.
				String photoPaths = MediaFileHelper.loadPhotoPath();
				photoPaths = photoPaths.replaceAll("\\s*,\\s*", ",");

				File sf = new File(
						ImagePagerAdapter.paths.get(pager.getCurrentItem()));
				// Matching uses only the file name, so every saved path with the same name
				// receives a copy.
				String photoName = sf.getName();
				Log.e("Source", sf.getAbsolutePath());

				String[] savedPaths = photoPaths.split(",");
				for (int x = 0; x < savedPaths.length; x += 1) {
					File df = new File(savedPaths[x]);
					String photoDir = df.getAbsolutePath();
					Log.e("Des", photoDir);
					if (photoName.equals(df.getName())) {
						Log.e("equal", "true");
						// The parent directory comes from cutting at the last separator. For
						// example, "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM", which is created if
						// missing so the copy has a target.
						String path = photoDir.substring(0,
								photoDir.lastIndexOf(File.separator));
						File dir = new File(path);

						if (!dir.exists()) {
							dir.mkdirs();
						}
						try {
							MediaFileHelper.copyFile(
									getApplicationContext(), sf, df,
									1);
							// The scan runs only after copyFile returns without throwing.
							scanFile(df.getAbsolutePath());
							Toast.makeText(getApplicationContext(),
									"success", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error Occured", Toast.LENGTH_LONG)
									.show();
						}
					}
				}
				// Reached whether or not any saved path matched; the user always returns to the
				// folder list.
				Intent pa = new Intent(getApplicationContext(),
						PhotosFragment.class);
				pa.putExtra("path", folderPath);
				FullScreenViewActivity.this.finish();
				startActivity(pa);

				// Same first-file-per-folder rebuild as after a delete, so the grid reflects the
				// unhidden file.
				ArrayList<String> ar = new ArrayList<String>();
				try {
					for (int x = 0; x < PhotoFolderFragment.folderNames.size(); x++) {
						File folder = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/.hide/."
								+ PhotoFolderFragment.folderNames.get(x));
						if (folder.isDirectory()) {
							File[] files = folder.listFiles();
							for (int t = 0; t <= files.length; t += 1) {
								try {
									File firstFile = new File(
											files[0].getAbsolutePath());
									if (firstFile.isFile())
										if (!ar.contains(files[0].getAbsolutePath()))
											ar.add(files[0].getAbsolutePath());

								} catch (Exception e) {
									ar.add("asa");
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				FolderAdapter folderAdapter = new FolderAdapter(
						FullScreenViewActivity.this, PhotoFolderFragment.folderNames, 0, ar);
				PhotoFolderFragment.photoGrid.setAdapter(folderAdapter);
			}
		});
		// Collects the absolute paths of the opened folder in listFiles order. These become the
		// pager's pages, and "position" refers to this order. A failing entry is printed and
		// skipped.
		ArrayList<String> list = new ArrayList<String>();
		try {
			list.clear();
			File folder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/.hide/."
					+ folderPath.trim());
			if (folder.isDirectory()) {
				File[] files = folder.listFiles();
				for (int t = 0; t <= files.length; t += 1) {
					try {
						list.add(files[t].getAbsolutePath());

					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(FullScreenViewActivity.this,
				list, folderPath);

		pager.setAdapter(pagerAdapter);
		// Opens on the page that was tapped to start this screen.
		pager.setCurrentItem(position);
		// Hides the overlay two seconds after opening, unless it is already hidden by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (disappearLayout.isShown())
					disappearLayout.setVisibility(View.INVISIBLE);

			}

		}, 2000);

	}
}
