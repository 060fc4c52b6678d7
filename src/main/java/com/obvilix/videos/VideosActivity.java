/*
 * Lists each video row MediaStore reports on external storage in a checkable grid and acts on the
 * ticked set: hide copies files into a per-folder directory under .hide and records their paths in
 * a text file, delete removes their MediaStore rows, share sends file Uris. Content shared in
 * through ACTION_SEND or ACTION_SEND_MULTIPLE becomes paths and goes straight to the folder
 * chooser. LoadVideosTask fills three arrays indexed by cursor position, which VideoAdapter reads
 * once loading ends. Each task shows a progress dialog before its work and dismisses it after;
 * hide then reopens VideoFragment, delete finishes.
 */
package com.obvilix.videos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilix.audio.CrashReportHandler;
import com.obvilix.photosall.MediaFileHelper;
import com.torvotro.locker.ui.VideoFragment;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import locksave.photosapps.R;

public class VideosActivity extends Activity {

	GridView gridView;
	Cursor cursor;
	/**
	 * Length of the three arrays below; they share one index, the cursor position in _ID
	 * descending order.
	 */
	private int videoCount;
	private Bitmap[] thumbnails;
	private boolean[] checkedStates;
	private String[] videoPaths;
	private VideoAdapter adapter;
	ProgressDialog progressDialog;
	ProgressDialog hideProgressDialog;
	/**
	 * Static, so the tasks and every instance read the same selection. Each opening clears it,
	 * and share entries fill it.
	 */
	public static ArrayList<String> selectedVideos = new ArrayList<String>();
	/**
	 * Built from selectedFolder in HideVideosTask.onPreExecute and read by hideVideos, so it is
	 * set before the copying starts.
	 */
	File hideDir;
	/**
	 * Trimmed name picked in the folder chooser; it names hideDir and is passed to VideoFragment
	 * after hiding.
	 */
	String selectedFolder;
	/**
	 * Kept in a field so the chooser's item handler, created before the dialog exists, can dismiss
	 * it.
	 */
	AlertDialog folderDialog;
	String folder = "";
	String sharedPath;

	/**
	 * Finds the MediaStore row whose DATA column equals path. Any exception is swallowed, and the
	 * id then stays 0.
	 */
	public static Uri getVideoUriForPath(String path, Context context) {
		long vId = 0;
		Uri videosUri = null;
		try {

			videosUri = Video.Media.getContentUri("external");
			String[] projection = { Video.Media._ID };
			Cursor cursor = context.getContentResolver().query(videosUri,
					projection, Video.Media.DATA + " = ?",
					new String[] { path }, null);

			try {
				// moveToFirst is not checked: with no matching row getLong throws, and the outer
				// catch leaves vId at 0.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(projection[0]);
				vId = cursor.getLong(columnIndex);
			} finally {
				// Runs even when the read throws, so the cursor is closed either way.
				cursor.close();
			}

		} catch (Exception e) {

		}
		// Appends the id to the collection Uri, e.g. id 42 gives the external video Uri followed
		// by "/42"; with no match it ends in "/0".
		return Uri.parse(videosUri.toString() + "/" + vId);
	}
	/**
	 * Colours the root layout and, from Lollipop on, the status bar; a failure there is only
	 * logged and the toolbar is still set up.
	 */
	private void applyTheme() {
	try {
		RelativeLayout rootLayout = (RelativeLayout) this
				.findViewById(R.id.root_layout);
		rootLayout.setBackgroundColor(ThemeColors.primaryColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(ThemeColors.primaryColor);
		}
	} catch (Exception e) {
		e.printStackTrace();
		}
		setupToolbar("Hide Video", ThemeColors.primaryColor);
		

	}
	/**
	 * Sets the toolbar's title and colour and makes its back button finish the activity; a missing
	 * view is logged, not thrown.
	 */
	private void setupToolbar(final String title, int color) {
		try {
			final RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.tb);

			final ImageButton backBtn = (ImageButton) toolbarLayout
					.findViewById(R.id.cmd_back);
			final TextView titleTv = (TextView) toolbarLayout
					.findViewById(R.id.txt_title);
			titleTv.setText(title);
			toolbarLayout.setBackgroundColor(color);

			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					VideosActivity.this.finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps a shared content Uri to a file path through the DATA column. Falls back to the Uri's
	 * own path when the query gives no cursor, no such column, no row or null. managedQuery ties
	 * the cursor to this activity's lifecycle.
	 */
	public String getPathFromUri(Uri contentUri) {

		String path = contentUri.getPath();
		Cursor cursor = managedQuery(contentUri, new String[] { Media.DATA },
				null, null, null);
		String result;

		if (cursor != null) {
			int column_index = cursor.getColumnIndex(Media.DATA);
			// Checks the column before moving, so a missing DATA column or an empty cursor both
			// give null rather than an exception.
			result = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;

		} else {
			result = null;

		}
		if (result != null) {

			return result;

		} else if (path != null) {
			return path;

		} else {

			return null;

		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaves for VideoFragment with its current folderPath under "path".
		Intent i = 	new Intent(VideosActivity.this, VideoFragment.class);
		i.putExtra("path", VideoFragment.folderPath);
		finish();
		startActivity(i);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Installs the crash handler for every thread in the process, not just this screen.
		Thread
		.setDefaultUncaughtExceptionHandler(
				new CrashReportHandler(this, VideosActivity.class));
		// Clears what an earlier opening left in the static list before any share intent refills
		// it.
		selectedVideos.clear();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String action = intent.getAction();

		if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())
				&& getIntent().hasExtra(Intent.EXTRA_STREAM)) {

			ArrayList<Parcelable> list = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			selectedVideos.clear();
			// Each shared Uri becomes one path through getPathFromUri, which may be the Uri's own
			// path.
			for (Parcelable parcelable : list) {

				Uri uri = (Uri) parcelable;
				String path =getPathFromUri(uri);
				selectedVideos.add(path);

			}
			// The chooser opens only with mounted external storage, since hiding writes there.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Folder");
				ArrayList<String> folders = MediaFileHelper.loadVideoFolders();
				final String[] folderNames = new String[folders.size()];
				folders.toArray(folderNames);

				builder.setSingleChoiceItems(folderNames, -1,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed here and again in onPreExecute before it becomes a directory
						// name.
						selectedFolder = folderNames[which].trim();
						folderDialog.dismiss();
						// The task hides whatever selectedVideos holds at this moment.
						new HideVideosTask().execute(new String[0]);

					}
				});
				folderDialog = builder.create();
				folderDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), "Sd not available",
						Toast.LENGTH_LONG).show();

			}

		}

		if (Intent.ACTION_SEND.equals(action)
				&& extras.containsKey(Intent.EXTRA_STREAM)) {


			Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
			sharedPath  =getPathFromUri(uri);
			selectedVideos.clear();
			// A single share replaces the selection with just that path.
			selectedVideos.add(sharedPath);
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Folder");
				ArrayList<String> folders = MediaFileHelper.loadVideoFolders();
				final String[] folderNames = new String[folders.size()];
				folders.toArray(folderNames);

				builder.setSingleChoiceItems(folderNames, -1,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedFolder = folderNames[which].trim();
						folderDialog.dismiss();
						new HideVideosTask().execute(new String[0]);

					}
				});
				folderDialog = builder.create();
				folderDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), "Sd not available",
						Toast.LENGTH_LONG).show();
			}

		}		 gridView = (GridView) findViewById(R.id.PhoneImageGrid);

		// Runs on every opening, so the grid also loads behind a share's folder chooser.
		new LoadVideosTask().execute(new String[0]);

		ImageButton deleteBtn =(ImageButton)findViewById(R.id.button1delete);
		ImageButton hideBtn =(ImageButton)findViewById(R.id.button2hide);
		ImageButton shareBtn =(ImageButton)findViewById(R.id.button3share);

		// Opens the same chooser as the share entries, fed by the user's ticks instead.
		hideBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedVideos.isEmpty()) {
					Toast.makeText(getApplicationContext(),
							"Select Atleast one..", Toast.LENGTH_LONG).show();

				}

				else {

					if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {

						AlertDialog.Builder builder = new AlertDialog.Builder(VideosActivity.this);
						builder.setTitle("Choose Folder");
						ArrayList<String> folders = MediaFileHelper.loadVideoFolders();
						final String[] folderNames = new String[folders.size()];
						folders.toArray(folderNames);

						builder.setSingleChoiceItems(folderNames, -1,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectedFolder = folderNames[which].trim();
								folderDialog.dismiss();
								new HideVideosTask().execute(new String[0]);

							}
						});
						folderDialog = builder.create();
						folderDialog.show();
					} else {
						Toast.makeText(getApplicationContext(), "Sd not available",
								Toast.LENGTH_LONG).show();

					}
				}
			}
		});			

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedVideos.isEmpty()) {
					Toast.makeText(getApplicationContext(),
							"Select Atleast one..", Toast.LENGTH_LONG).show();

				}

				else {

					AlertDialog.Builder builder = new AlertDialog.Builder(VideosActivity.this);
					// The title shows the count, e.g. 3 ticked gives "3item selected".
					builder.setTitle(selectedVideos.size()+"item selected");

					builder.setMessage("Click yes to Delete")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							///Delete the videos

							new DeleteVideosTask().execute(new String[0]);

						}
					})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							// on cancel


							dialog.cancel();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();

				}
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedVideos.isEmpty()) {
					Toast.makeText(getApplicationContext(),
							"Select Atleast one..", Toast.LENGTH_LONG).show();

				}

				else {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
					sendIntent.setType("video/*");

					ArrayList<Uri> uris = new ArrayList<Uri>();

					// Each path becomes a file Uri, in selection order.
					for (int i = 0; i < selectedVideos.size(); i++) {

						File fileIn = new File(selectedVideos.get(i));
						Uri u = Uri.fromFile(fileIn);
						uris.add(u);
					}
					sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					startActivity(sendIntent);			
				}
			}
		});
		applyTheme();
	}
	/**
	 * A raw AsyncTask: doInBackground hands its params to loadVideos on a worker thread, and
	 * onPostExecute passes the null result to onLoadDone on the UI thread.
	 */
	public class LoadVideosTask extends AsyncTask {

		protected String loadVideos(String... urls) {

			try {
				String[] projection = { Media.DATA, MediaStore.Images.Media._ID };
				// Images.Media._ID and Media.DATA name the _id and _data columns of the video
				// table; sorting by _id descending puts the highest ids first.
				cursor = managedQuery(Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC");
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				videoCount = cursor.getCount();
				// Arrays are sized before the loop, so an exception part-way leaves later entries
				// null or false while getCount still reports videoCount.
				thumbnails = new Bitmap[videoCount];
				videoPaths = new String[videoCount];
				checkedStates = new boolean[videoCount];
				for (int i = 0; i < videoCount; i++) {
					cursor.moveToPosition(i);
					int id = cursor.getInt(columnIndex);
					int dataColumnIndex = cursor.getColumnIndex(Media.DATA);
					// MICRO_KIND thumbnails are fetched for every row up front, on the worker
					// thread.
					thumbnails[i] = MediaStore.Video.Thumbnails.getThumbnail(
							getApplicationContext().getContentResolver(), id,
							Images.Thumbnails.MICRO_KIND, null);
					videoPaths[i] = cursor.getString(dataColumnIndex);
				}
			} catch (Exception e) {


			}
			return null;
		}

		protected void onLoadDone(String result) {

			progressDialog.dismiss();
			// The adapter is attached only now, so getCount first reads the filled videoCount.
			gridView.setAdapter(adapter);

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadVideos((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadDone((String) result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(VideosActivity.this);
			progressDialog.setMessage("Loading... ");
			progressDialog.setIndeterminate(false);
			progressDialog.setTitle("Loading video");
			progressDialog.setCancelable(false);  
			progressDialog.show();  
			// Created on the UI thread before the load; it reads the arrays only when binding, so
			// it sees them once they exist.
			adapter = new VideoAdapter();

		}

	}


	/**
	 * Reads the activity's arrays directly by position; getItem returns the position itself, not a
	 * path.
	 */
	public class VideoAdapter extends BaseAdapter {

		private LayoutInflater inflater;


		public VideoAdapter() {

			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			return videoCount;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			VideoHolder holder;
			if (convertView == null)

			{
				holder = new VideoHolder();

				vi = inflater.inflate(R.layout.row_multiphoto_item, null);
				holder.thumb = (ImageView) vi.findViewById(R.id.imageView1);
				holder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox1);

				vi.setTag(holder);

			} else {

				holder = (VideoHolder) vi.getTag();
			}
			// The checkbox id is the row position, read back in the click handler as the array
			// index.
			holder.checkBox.setId(position);
			holder.thumb.setId(position);

			holder.checkBox.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
					// Flips the box and checkedStates together; e.g. a first tap on row 2 sets
					// checkedStates[2] true and adds videoPaths[2], a second tap clears both.
					if (checkedStates[id]) {
						cb.setChecked(false);
						checkedStates[id] = false;
					} else {
						cb.setChecked(true);
						checkedStates[id] = true;



					}
					String rem=""    ;
					// Membership of the path decides add or remove, separately from the array flip
					// above.
					if(selectedVideos .contains(videoPaths[position]))
					{
						selectedVideos.remove(videoPaths[position]);
						rem = "rem";
					}
					else
					{
						selectedVideos.add(videoPaths[position]);
						rem = "add";
					}
					Log.e( rem, selectedVideos.toString());

				}
			});
			// Thumbnail, selection look and tick are all set from the arrays because the row view
			// may be recycled.
			holder.thumb.setImageBitmap(thumbnails[position]);
			holder.thumb.setSelected(checkedStates[position]);
			holder.checkBox.setChecked(checkedStates[position]);
			holder.position = position;
			return vi;

		}
	}
	class VideoHolder {
		ImageView thumb;
		CheckBox checkBox;
		int position;
	}

	public class HideVideosTask extends AsyncTask {

		protected String hideVideos(String... urls) {

			// The .hide directory under external storage holds the path list file; mkdirs then
			// exists covers both a new and an existing folder.
			File folder = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/.hide/");

			folder.mkdirs();
			if (folder.exists())
			{

				try {
					String existing = MediaFileHelper.loadVideoPath();

					// Strips the list's brackets, e.g. [a.mp4, b.mp4] becomes "a.mp4, b.mp4", then
					// appends a trailing comma; a non-null existing value goes in front.
					String addval= selectedVideos.toString().replaceAll("\\[|\\]", "");
					String value = "";
					if(existing!= null && existing != "")
						value=existing+addval+",";
					else
						value=addval+",";
					File textFile = new File(folder,"VideoPath.txt");
					// FileWriter opens without append, so after the write the file holds exactly
					// value.
					FileWriter fw = new FileWriter(textFile);
					try {
						fw.append(value);
						fw.flush();
					} finally {
						fw.close();
					}
				}catch (Exception e) {
					e.printStackTrace();	
				}

			}
			try {

				for (int i = 0; i < selectedVideos.size() ; i++) {
					// Percent done before item i: 4 items report 0, 25, 50, 75; the dialog is
					// dismissed without reaching 100.
					publishProgress(new Integer[] { (int) (((i) / (float) selectedVideos.size()) * 100) });

					File source1 = new File(selectedVideos.get(i));
					// Targets keep only the file name, so sources with equal names in different
					// folders map to one target.
					File target1 = new File(hideDir.getAbsolutePath() + "/"+   source1.getName());


					// A video of the same name already hidden is kept, not copied over.
					if (!target1.exists()) {
						MediaFileHelper.copyFile(getApplicationContext(), source1,target1,0);
					}

				}
			}
			catch (Exception e)
			{
e.printStackTrace();
			}

			return null;
		}

		protected void onHideDone(String result) {

			super.onPostExecute(result);
			hideProgressDialog.dismiss();
			Toast.makeText(getApplicationContext(), "Videos are hided", Toast.LENGTH_LONG).show();
			// Opens VideoFragment on the folder just filled, finishing this screen first.
			Intent i = 	new Intent(VideosActivity.this, VideoFragment.class);
			i.putExtra("path", selectedFolder);
			finish();

			startActivity(i);

		}

		// Called when there's a status to be updated
		protected void publishHideProgress(Integer... values) {
			super.onProgressUpdate(values);
			hideProgressDialog.setProgress(values[0]);

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return hideVideos((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onHideDone((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hideProgressDialog = new ProgressDialog(VideosActivity.this);
			hideProgressDialog.setMessage("Hide in progress... ");
			hideProgressDialog.setIndeterminate(false);
			hideProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			hideProgressDialog.setProgress(0);
			hideProgressDialog.setMax(100);
			hideProgressDialog.setCancelable(false);
			hideProgressDialog.setTitle("Hide Video");
			hideProgressDialog.show();

			// E.g. a selected folder "Trips" gives .hide/.Videos/.Trips under external storage; a
			// dot is put before the folder name.
			hideDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.hide/.Videos/."+ selectedFolder.trim());
			if (!hideDir.exists())
				hideDir.mkdirs();

		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			publishHideProgress((Integer[]) values);

		}




	}
	/**
	 * Deletes the MediaStore rows of selected files still on disk. Paths whose file is gone are
	 * skipped. Returns null, or the error to show when a row was not found to delete.
	 */
	public class DeleteVideosTask extends AsyncTask
	{



		/**
		 * Progress uses the same per-item percent as hiding.
		 */
		protected String deleteVideos(String... urls) {

			String error = null;
			for (int i = 0; i <selectedVideos.size() ; i++) {
				publishProgress(new Integer[] { (int) (((i) / (float) selectedVideos.size()) * 100) });

				File file = new File(selectedVideos.get(i));
				Uri uri = getVideoUriForPath(selectedVideos.get(i), getApplicationContext());
				// exists is checked first, so a file already gone skips the delete; delete returns
				// the number of rows removed, and 0 sets an error that later successes do not
				// clear.
				if(file.exists() && getContentResolver().delete(uri, null, null) == 0){
					error = "Error occured";
				}

			}

			return error;
		}

		protected void onDeleteDone(String result) {

			super.onPostExecute(result);
			progressDialog.dismiss();
			// Shows the error text if any row failed, else the success message.
			Toast.makeText(getApplicationContext(), result == null ? "Video are Deleted" : result, Toast.LENGTH_LONG).show();	
			finish();
		}

		// Called when there's a status to be updated
		protected void publishDeleteProgress(Integer... values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return deleteVideos((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDeleteDone((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Reassigns the progressDialog field that LoadVideosTask also uses; onDeleteDone
			// dismisses whichever dialog it then holds.
			progressDialog = new ProgressDialog(VideosActivity.this);
			progressDialog.setMessage("Deleting... ");
			progressDialog.setIndeterminate(false);
			progressDialog.setTitle("Delete video");
			progressDialog.setCancelable(false); 
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			publishDeleteProgress((Integer[]) values);

		}
	}

}
