/*
 * Shows one folder's hidden photos as square thumbnails of columnWidth. Ticking a box adds or
 * removes that file in the shared selectedPaths and switches PhotosFragment between its select and
 * unhide buttons. Tapping a photo closes this screen and opens the full-screen viewer at that
 * index, passing the folder under "path". decodeScaled is also used by the folder grid and the
 * pager to keep bitmaps near the size they are shown at.
 */
package com.obvilix.photosall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvotro.locker.ui.PhotosFragment;

import java.util.ArrayList;

import locksave.photosapps.R;

/**
 * The hidden photos of one folder. Ticked photos go into the static selectedPaths, which
 * PhotosFragment's buttons act on; a tap on a photo opens it full screen.
 */
public class PhotoGridAdapter extends BaseAdapter {

	public static ArrayList<String> selectedPaths = new ArrayList<String>();
	private final Activity activity;
	private final ArrayList<String> paths;
	private final int columnWidth;
	private final String folder;
	/**
	 * Tick state by row position, so a reused row shows the box of its own photo rather than the
	 * box of the photo it last held.
	 */
	private final SparseBooleanArray checkedStates = new SparseBooleanArray();

	public PhotoGridAdapter(Activity activity, ArrayList<String> paths, int columnWidth, String folder) {
		this.activity = activity;
		this.paths = paths;
		this.columnWidth = columnWidth;
		this.folder = folder;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.row_multiphoto_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
		image.setLayoutParams(new FrameLayout.LayoutParams(columnWidth, columnWidth));
		image.setImageBitmap(decodeScaled(paths.get(position), columnWidth));
		// Unticked positions read as false, so rows start unticked.
		checkBox.setChecked(checkedStates.get(position));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = paths.get(position);
				// The list decides the toggle, so the box and selectedPaths stay in step. For
				// example, ticking row 2 adds its path and stores true, and a second tap removes
				// the path and stores false.
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
					checkedStates.put(position, false);
				} else {
					selectedPaths.add(path);
					checkedStates.put(position, true);
				}
				// This runs after the change, so removing the last tick brings the select button
				// back.
				if (selectedPaths.isEmpty()) {
					PhotosFragment.showSelectButton();
				} else {
					PhotosFragment.showUnhideButton();
				}
			}
		});
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The grid is closed before the viewer starts. The viewer gets the tapped index
				// and the folder name.
				activity.finish();
				activity.startActivity(new Intent(activity, FullScreenViewActivity.class)
						.putExtra("position", position).putExtra("path", folder));
			}
		});
		return convertView;
	}

	/**
	 * Decodes the photo scaled down to about the given width.
	 */
	static Bitmap decodeScaled(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample factor is the smaller side divided by the wanted width, and never below 1.
		// For example, a 4000x3000 photo at width 200 gives 3000 / 200 = 15. A 150-pixel photo
		// gives 0, which becomes 1. The inner max keeps a width of 0 from dividing by zero.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, width));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
