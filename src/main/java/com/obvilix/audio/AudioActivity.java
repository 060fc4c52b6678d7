/*
 * Lists every audio item the external media store reports, lets the user tick rows, and acts on
 * the ticked set by hiding, sharing or deleting it. Ticking a row's checkbox adds or removes that
 * row's file path in selectedPaths, which all three action buttons read. Hiding asks for a folder
 * name, then HideAudioTask appends the paths to AudioPath.txt under /.hide and copies each file
 * into /.hide/.Audio/.<folder> off the main thread, then opens ToUnHideAudioActivity with that
 * folder. Deleting removes each ticked item from the media store and the disk, then closes the
 * screen.
 */
package com.obvilix.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilix.photosall.MediaFileHelper;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import locksave.photosapps.R;

public class AudioActivity extends Activity {

	/**
	 * Query result for all external audio, shared by the adapter, which moves it to a row's
	 * position before every read.
	 */
	Cursor cursor;
	AlertDialog folderDialog = null;
	/**
	 * columnIndex is scratch space overwritten on each column lookup; itemCount is the row count
	 * taken once when the cursor loads and is what the adapter reports.
	 */
	int columnIndex, itemCount;

	/**
	 * Created in loadAudioCursor and released in onDestroy, so loadAudioCursor must have run
	 * before the activity is destroyed.
	 */
	MediaPlayer mediaPlayer;
	ImageButton hideButton, shareButton, deleteButton;
	ListView listView;
	String folderPath;
	// Paths of the selected items
	public ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Folder name picked in the hide dialog; HideAudioTask builds hiddenDir from it and passes it
	 * on as the "path" extra.
	 */
	String selectedFolder;
	/**
	 * Set in onPreExecute on the main thread before hideFiles reads it in the background.
	 */
	File hiddenDir;
	/**
	 * Created in onPreExecute and dismissed in onHideFinished.
	 */
	ProgressDialog progressDialog = null;

	// To Get the Audio File Uri in order to Delete it from the Media Store
	public static Uri getAudioUri(String path, Context context) {
		Uri url = null;
		long id = 0;
		try {
			// Finds the row whose DATA column equals the path exactly and appends its _ID to the
			// external audio content URI; an _ID of 42 gives that URI with "/42" appended.
			url = MediaStore.Audio.Media.getContentUri("external");

			String[] projection = { MediaStore.Audio.Media._ID };

			Cursor cursor = context.getContentResolver().query(url, projection,
					MediaStore.Audio.Media.DATA + " = ?",
					new String[] { path }, null);
			try {
				cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndex(MediaStore.Audio.Media._ID);
				id = cursor.getLong(column_index);
			} finally {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Uri.parse(url.toString() + "/" + id);
	}

	/**
	 * The translucent-status flag must be cleared and system bar backgrounds enabled for
	 * setStatusBarColor to take effect; styling errors are logged and the title bar is still set
	 * up.
	 */
	private void applyWindowStyle() {
		try {
			RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_layout);
			rootView.setBackgroundColor(ThemeColors.primaryColor);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				Window w = getWindow();
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.setStatusBarColor(ThemeColors.primaryColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setupTitleBar("Audio", ThemeColors.primaryColor);
	}

	private void setupTitleBar(String title, int color) {
		try {
			// Title text and back button are looked up inside the title bar view; the back button
			// just finishes the activity.
			RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.tb);
			ImageButton back_btn = (ImageButton) titlebar
					.findViewById(R.id.cmd_back);
			TextView txt_title = (TextView) titlebar
					.findViewById(R.id.txt_title);
			txt_title.setText(title);
			titlebar.setBackgroundColor(color);
			back_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// TO load The Audios Of Device from Media Store
	private void loadAudioCursor() {
		System.gc();
		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.SIZE };
		// managedQuery ties the cursor to the activity's lifecycle; no selection or sort order is
		// given, so every external audio row is listed in the provider's default order.
		cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				proj, null, null, null);
		// Counted once here, so the list shows the media store as it was at load time.
		this.itemCount = cursor.getCount();
		listView.setAdapter(new AudioAdapter(getApplicationContext()));
		mediaPlayer = new MediaPlayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio);
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this,
				AudioActivity.class));
		// The launching intent must carry a "path" extra; if it is absent, trim() throws and
		// onCreate fails.
		folderPath = getIntent().getStringExtra("path").trim();
		listView = (ListView) findViewById(R.id.listView1);

		// Needs listView already found, since it sets the adapter on it.
		loadAudioCursor();
		/* ************** To Perform Actions ********************* */
		hideButton = (ImageButton) findViewById(R.id.button1);
		shareButton = (ImageButton) findViewById(R.id.button2bulkshare);
		deleteButton = (ImageButton) findViewById(R.id.button1deletebulk);
		hideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPaths.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Select Atleastone..!", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AudioActivity.this);
					builder.setTitle("Choose Folder");
					final ArrayList<String> folders = new ArrayList<String>();
					// Folder names are copied into an array for the single-choice list; -1 means
					// nothing is preselected.
					folders.addAll(MediaFileHelper.loadAudioFolders());
					final String[] folderList = new String[folders.size()];
					folders.toArray(folderList);
					builder.setSingleChoiceItems(folderList, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									// Tapping a folder both chooses it and starts hiding;
									// selectedFolder must be set before execute(), because
									// onPreExecute builds hiddenDir from it.
									selectedFolder = folderList[item].trim();
									folderDialog.dismiss();
									// Call Async Task
									new HideAudioTask().execute();
								}
					});

					folderDialog = builder.create();
					folderDialog.show();
				}
			}
		});
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (selectedPaths.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Select Atleastone..!", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND_MULTIPLE);

					i.putExtra(Intent.EXTRA_SUBJECT,
							"Here are some files.");
					i.setType("audio/*");
					ArrayList<Uri> selectedFile = new ArrayList<Uri>();
					// Each path becomes a file Uri, and all are sent together under EXTRA_STREAM
					// with a generic audio type.
					for (int k = 0; k < selectedPaths.size(); k++) {
						selectedFile.add(Uri.fromFile(new File(selectedPaths
								.get(k))));
					}
					i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedFile);
					startActivity(i);
				}
			}
		});

		// Delete Audio Files
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (selectedPaths.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Select Atleastone..!", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AudioActivity.this);
					builder.setTitle("Delete");
					builder.setMessage("Click yes to Delete")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											for (int i = 0; i < selectedPaths
													.size(); i++) {
												File delFile = new File(
														selectedPaths.get(i));
												// The URI is looked up before deletion, while the
												// media store row still matches the path; the store
												// row and the file are removed only when the file
												// exists.
												Uri mTracksUri = getAudioUri(
														selectedPaths.get(i),
														getApplicationContext());
												if (delFile.exists()) {
													getContentResolver().delete(
															mTracksUri, null,
															null);
													delFile.delete();
												}
											}
											Toast.makeText(
													AudioActivity.this,
													"File Deleted",
													Toast.LENGTH_LONG).show();
											// Closes the screen after deleting instead of
											// reloading the list.
											finish();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog mAlert = builder.create();
					mAlert.show();
				}
			}
		});

		applyWindowStyle();
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	// -------------------- Adapter for Audio List View
	// ----------------------------------
	public class AudioAdapter extends BaseAdapter {
		/**
		 * Rows map one to one onto cursor positions; getItem and getItemId both return the
		 * position itself.
		 */
		private Context context;
		/**
		 * Checked state keyed by row position, so recycled row views show the right tick; the
		 * checkbox listener keeps it in step with selectedPaths.
		 */
		SparseBooleanArray checkedItems;
		LayoutInflater inflater;

		public AudioAdapter(Context applicationContext) {
			this.context = applicationContext;
			checkedItems = new SparseBooleanArray();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.rowaudio, null);
			}
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.checkBox1);
			TextView textView = (TextView) view.findViewById(R.id.textView1);
			columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
			// The shared cursor is moved to row i before each read, since other rows and click
			// listeners also move it.
			cursor.moveToPosition(i);
			String rowText = cursor.getString(columnIndex);

			columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
			cursor.moveToPosition(i);
			// Integer division drops the fraction: 5,000,000 bytes shows as 4882 KB, and a file
			// under 1024 bytes shows as 0.
			rowText = rowText + " Size(KB):" + cursor.getLong(columnIndex) / 1024;
			textView.setText(rowText);
			// The tag holds the row position that the click listener uses as its key in
			// checkedItems.
			checkBox.setTag(i);
			checkBox.setChecked(checkedItems.get(i));
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String path;
					// The path is read at click time by moving the cursor back to row i; a click
					// removes it if it is already selected and adds it otherwise, so two clicks
					// restore the earlier selection.
					columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
					cursor.moveToPosition(i);
					path = cursor.getString(columnIndex);
					if (selectedPaths.contains(path)) {
						selectedPaths.remove(path);
						checkedItems.put((Integer) v.getTag(), false);
					} else {
						selectedPaths.add(path);
						checkedItems.put((Integer) v.getTag(), true);
					}
				}
			});
			return view;
		}
	}

	// Class to perform hide operation in separate thread
	public class HideAudioTask extends AsyncTask<String, Integer, String> {

		/**
		 * Runs on the background thread through doInBackground; it ignores its arguments and works
		 * from selectedPaths and hiddenDir.
		 */
		protected String hideFiles(String... name) {
			File path = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.hide/");
			path.mkdirs();
			File pathFile = null;
			if (path.exists()) {
				try {
					String oldAudioPaths = MediaFileHelper.loadAudioPath();
					// Stripping the brackets from the list's toString gives comma-space joined
					// paths: [/a.mp3, /b.mp3] becomes "/a.mp3, /b.mp3", then a trailing comma is
					// added and any stored text is put in front.
					String dat = selectedPaths.toString().replaceAll("\\[|\\]","");
					if (oldAudioPaths != "" && oldAudioPaths != null) {
						dat = oldAudioPaths + dat + ",";
					} else {
						dat = dat + ",";
					}
					// FileWriter(File) truncates the file, so earlier entries survive only through
					// the oldAudioPaths prefix.
					pathFile = new File(path, "AudioPath.txt");
					FileWriter filewriter = new FileWriter(pathFile);
					try {
						filewriter.append(dat);
						filewriter.flush();
					} finally {
						filewriter.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// COPY TO HIDDEN DIR TO LOAD HIDDEN LOAD ACTIVITY LATER
			try {
				for (int i = 0; i < selectedPaths.size(); i++) {
					// Progress is published before item i is copied, so four files give 0, 25, 50
					// and 75; 100 is never published, and the dialog is dismissed instead.
					Integer percentCompleted = (int) ((((float) i / (float) selectedPaths
							.size()) * 100.0f));
					this.publishProgress(percentCompleted);
					File sourceLocation = new File(selectedPaths.get(i));
					// The copy keeps the source's file name inside hiddenDir.
					File targetLocation = new File(
							hiddenDir.getAbsolutePath()
									+ "/"
									+ sourceLocation.getName());
					// The source file is only copied here, not removed. A file of the same name
					// already hidden is kept, not copied over.
					if (!targetLocation.exists()) {
						MediaFileHelper.copyFile(getApplicationContext(),sourceLocation,targetLocation,0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread from onPostExecute; it finishes this screen and opens
		 * ToUnHideAudioActivity with the chosen folder under "path".
		 */
		protected void onHideFinished(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Intent intent1 = new Intent(AudioActivity.this,ToUnHideAudioActivity.class);
			intent1.putExtra("path", selectedFolder);
			finish();
			startActivity(intent1);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create Hidden Dir Like : '/.hide/.Audio/.Folder Name'
			hiddenDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/.hide/.Audio/."
					+ selectedFolder.trim());
			if (!hiddenDir.exists()) {
				hiddenDir.mkdirs();
			}
			// A horizontal 0 to 100 dialog that cannot be cancelled, so it stays up until
			// onHideFinished dismisses it.
			progressDialog = new ProgressDialog(AudioActivity.this);
			progressDialog
					.setMessage("Hide in progress... ");
			progressDialog.setTitle("Hide Audio");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected void updateProgress(Integer... progress) {
			super.onProgressUpdate(progress);
			// Only the first published value is used, matching the single percentage hideFiles
			// sends.
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected String doInBackground(String... params) {
			// params is empty, because the task is started with execute() and no arguments.
			return hideFiles(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onHideFinished(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}
	}
}
