/*
 * Lists the videos hidden in one folder in a three-column grid, through GalleryAdapter. The folder
 * name arrives as the "path" extra. Unhiding moves each video in GalleryAdapter.selectedPaths back
 * to the path of the same file name listed in VideoPath.txt. The static grid, folder, width and
 * buttons are left for other classes to use while this screen is open.
 */
package com.torvotro.locker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obvilix.audio.CrashReportHandler;
import com.obvilix.photosall.MediaFileHelper;
import com.obvilix.videos.GalleryAdapter;
import com.obvilix.videos.VideosActivity;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.util.ArrayList;

import locksave.photosapps.R;

/**
 * The hidden videos of one folder, <external>/.hide/.Videos/.<"path">: tick to unhide, or add
 * more. The statics are read by VideosActivity and VideoPlayer.
 */
public class VideoFragment extends Activity {
	/**
	 * Set again on every onCreate, so they hold the last opened folder.
	 */
	public static GridView gridView;
	public static String folderPath;
	public static int columnWidth;
	static ImageButton addButton;
	static ImageButton unhideButton;
	private TextView emptyText;

	/**
	 * The add and unhide buttons are never shown together. These methods only work once onCreate
	 * has set both buttons.
	 */
	public static void showUnhideButton() {
		addButton.setVisibility(View.GONE);
		unhideButton.setVisibility(View.VISIBLE);
	}

	public static void showAddButton() {
		addButton.setVisibility(View.VISIBLE);
		unhideButton.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photocate);
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, VideoFragment.class));
		// The "path" extra must be present; it is trimmed so that it matches the trimmed names in
		// the folder list.
		folderPath = getIntent().getStringExtra("path").trim();
		gridView = (GridView) findViewById(R.id.gridView1);
		emptyText = (TextView) findViewById(R.id.textView1);
		// The width is split into three columns with four 8dp gaps: the two edges and two between
		// columns. For example, a 1080-pixel screen at density 3 has 24-pixel gaps, so (1080 - 96)
		// / 3 = 328 pixels per column.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		columnWidth = (int) ((new MediaFileHelper(this).getScreenWidth() - 4 * padding) / 3);
		gridView.setNumColumns(3);
		gridView.setColumnWidth(columnWidth);
		findViewById(R.id.button2bulkshare).setVisibility(View.GONE);
		findViewById(R.id.button1deletebulk).setVisibility(View.GONE);
		((AdView) findViewById(R.id.bannerad)).loadAd(new AdRequest.Builder().build());

		addButton = (ImageButton) findViewById(R.id.button1);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen finishes before the picker opens, so it is created again when the
				// user returns.
				finish();
				startActivity(new Intent(VideoFragment.this, VideosActivity.class));
			}
		});
		unhideButton = (ImageButton) findViewById(R.id.button2);
		unhideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GalleryAdapter.selectedPaths.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Select Atleast one..!", Toast.LENGTH_LONG).show();
				} else {
					unhideSelected();
				}
			}
		});
		loadVideos();

		RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.tool_bar);
		((TextView) toolbar.findViewById(R.id.txt_title)).setText("Video");
		toolbar.findViewById(R.id.cmd_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.root_layout).setBackgroundColor(ThemeColors.primaryColor);
	}

	private void loadVideos() {
		// listHiddenFiles adds the leading ".", so this reads .hide/.Videos/.<folder>.
		ArrayList<String> videos = MediaFileHelper.listHiddenFiles("Videos/." + folderPath);
		gridView.setAdapter(new GalleryAdapter(this, videos, columnWidth, folderPath));
		// The empty text shows only when the folder has no files.
		emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Moves each ticked video back to the path of the same name recorded in VideoPath.txt.
	 */
	private void unhideSelected() {
		// Spaces around commas are removed before splitting, so "a/x.mp4 , b/y.mp4" gives
		// "a/x.mp4" and "b/y.mp4".
		String[] recorded = MediaFileHelper.loadVideoPath().replaceAll("\\s*,\\s*", ",").split(",");
		for (String hidden : GalleryAdapter.selectedPaths) {
			File source = new File(hidden);
			for (String original : recorded) {
				File target = new File(original);
				// Files are matched by name only, so a video goes to every recorded path with the
				// same name. The first match moves it; copyFile deletes the hidden copy, so any
				// later match finds no source and copyFile only prints the error.
				if (source.getName().equals(target.getName())) {
					target.getParentFile().mkdirs();
					MediaFileHelper.copyFile(getApplicationContext(), source, target, 1);
				}
			}
		}
		// The toast and refresh run whether or not any file matched or moved.
		Toast.makeText(this, "Videos are unhided", Toast.LENGTH_LONG).show();
		showAddButton();
		loadVideos();
	}
}
