package com.obvilix.photosall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The full-screen pages of a hidden folder, one image each. The static paths are the pages'
 * files, which the screen's buttons act on; a tap toggles the controls.
 */
public class ImagePagerAdapter extends PagerAdapter {

	public static ArrayList<String> paths = new ArrayList<String>();
	private final Activity activity;

	public ImagePagerAdapter(Activity activity, ArrayList<String> paths, String folder) {
		this.activity = activity;
		ImagePagerAdapter.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setImageBitmap(PhotoGridAdapter.decodeScaled(paths.get(position),
				activity.getResources().getDisplayMetrics().widthPixels));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FullScreenViewActivity.toggleDisappearLayout();
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
