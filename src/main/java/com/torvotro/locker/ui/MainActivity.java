/*
 * The main screen that holds a single fragment in content_frame. The menu swaps between the photo,
 * video, audio and profile folder lists. Extras can colour the background and action bar, and they
 * choose the first list shown.
 */
package com.torvotro.locker.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvilix.audio.AudioFolderFragment;
import com.obvilix.audio.CrashReportHandler;
import com.torvotro.locker.util.ThemeColors;

import locksave.photosapps.R;

/**
 * The hub after unlocking. The "intype" extra picks the first screen: "3" (or none) the photo
 * folders, "4" the video folders, "6" the settings. Its menu switches between photos, videos,
 * audio and profiles.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// From here on, any uncaught exception in the process goes to CrashReportHandler, with
		// this screen given as its target.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, MainActivity.class));
		if (getIntent().hasExtra("color")) {
			int color = getIntent().getIntExtra("color", ThemeColors.primaryColor);
			findViewById(R.id.content_frame).setBackgroundColor(color);
			getActionBar().setBackgroundDrawable(new ColorDrawable(color));
		}
		// On recreation the fragment manager restores the current fragment itself, so adding one
		// again here would replace the restored one.
		if (savedInstanceState == null) {
			String type = getIntent().getStringExtra("intype");
			// "6" also shows the photo folders: the settings screen opens on top of them, so going
			// back lands on the photo list.
			show("4".equals(type) ? new VideoFolderFragment() : new PhotoFolderFragment());
			if ("6".equals(type)) {
				startActivity(new Intent(this, SettingsFragment.class));
			}
		}
	}

	private void show(Fragment fragment) {
		// replace() removes whatever fragment is in the frame, so only one list is shown at a
		// time. Nothing is added to the back stack, so the back button doesn't return to the
		// previous list.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_photos:
				show(new PhotoFolderFragment());
				return true;
			case R.id.menu_videos:
				show(new VideoFolderFragment());
				return true;
			case R.id.menu_audio:
				show(new AudioFolderFragment());
				return true;
			case R.id.menu_profile:
				show(new ProfileFragment());
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
