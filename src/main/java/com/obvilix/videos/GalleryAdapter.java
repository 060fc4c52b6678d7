/*
 * Binds a grid of video thumbnails for one folder's path list, each row carrying a checkbox and a
 * tappable image. Ticking a box toggles that path in selectedPaths and its position in
 * checkedStates, then switches VideoFragment between its unhide and add buttons. Tapping the image
 * opens VideoPlayer for that path. Each bind builds the thumbnail again from the file on the
 * calling thread and centre-crops it to a square.
 */
package com.obvilix.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.torvotro.locker.ui.VideoFragment;

import java.util.ArrayList;

import locksave.photosapps.R;

/**
 * Adapter for one folder's videos. Selection is static so VideoFragment can read it. Each new
 * adapter resets checkedStates and selectedPaths together.
 */
public class GalleryAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> paths = new ArrayList<String>();
	private LayoutInflater inflater;
	private int columns;
	String folder;
	/**
	 * Keyed by list position; a position never put reads as false, so an unticked row needs no
	 * entry.
	 */
	public  static  SparseBooleanArray checkedStates;
	public static  ArrayList<String> selectedPaths =new ArrayList<String>();

	public GalleryAdapter(Activity activity, ArrayList<String> imagePaths,
			int columns, String folder) {
		this.activity = activity;
		this.paths = imagePaths;
		this.columns = columns;
		this.folder = folder;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checkedStates =new SparseBooleanArray();
		selectedPaths.clear();
	}
	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int location) {
		return paths.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift if the path list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GalleryHolder holder ;
		View vi = convertView;
		// A recycled row keeps its holder in the tag, so child lookups run once per inflated view.
		if (convertView == null)

		{
			holder = new GalleryHolder();

			vi = inflater.inflate(R.layout.galleryitem, null);
			holder.thumb = (ImageView) vi.findViewById(R.id.thumbImage);
			holder.checkBox = (CheckBox) vi.findViewById(R.id.itemCheckBox);
			
			vi.setTag(holder);

		} else {

			holder = (GalleryHolder) vi.getTag();
		}

		holder.checkBox.setId(position);
		holder.thumb.setId(position);
		// The tag carries the position the click handler uses as the checkedStates key; both
		// listeners are replaced on each bind, so a recycled row never acts on its old position.
		holder.checkBox.setTag(position);

		// Sets the tick from state, not from the recycled view, which may still show another row's
		// tick.
		holder.checkBox.setChecked(checkedStates.get(position));
		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Membership of the path in selectedPaths, not the checkbox, decides add or
				// remove; checkedStates is then set to match.
				if(selectedPaths .contains(paths.get(position)))
				{
					selectedPaths.remove(paths.get(position));
					checkedStates.put((Integer)v.getTag(), false);
					 Log.e( "removed", paths.get(position));
				}
				
				else
				{	

	    			selectedPaths.add(paths.get(position));
	    			    Log.e("Added", paths.get(position));
	    			    checkedStates.put((Integer)v.getTag(), true);
	    		}

				
				// Unhide shows while any row is ticked, add once none is.
				if(checkedStates.indexOfValue(true) >= 0)
					VideoFragment.showUnhideButton();

				else
					VideoFragment.showAddButton();
				
			}
		});
		holder.thumb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

		
					         Intent   intent=new Intent(activity, VideoPlayer.class);
						     // The player gets the chosen file under "path" and the folder string
						     // under "paths".
						     intent.putExtra("path", paths.get(position));
						     intent.putExtra("paths", folder);
								activity.startActivity(intent);
				

			}
		});

		// Decodes a frame on the calling thread at every bind; it returns null when no frame can
		// be made.
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(paths.get(position), MediaStore.Images.Thumbnails.MINI_KIND);
		try {
			Bitmap bitmap; 

			// Centre-crops to a square on the shorter side, e.g. 320x240 gives x = 160 - 120 = 40
			// and a 240x240 region. A null thumbnail throws here, is caught, and the row's image
			// is cleared.
			if(thumb.getWidth() >= thumb.getHeight()) {

				bitmap = Bitmap.createBitmap(
						thumb,
						thumb.getWidth()/2 - thumb.getHeight()/2,
						0,
						thumb.getHeight(),
						thumb.getHeight()
						);

			} else {

				// Portrait case: 240x320 gives y = 160 - 120 = 40 and a 240x240 region.
				bitmap = Bitmap.createBitmap(
						thumb,
						0, 
						thumb.getHeight()/2 - thumb.getWidth()/2,
						thumb.getWidth(),
						thumb.getWidth()
						);
			}
			
			holder.thumb.setImageBitmap(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
			holder.thumb.setImageBitmap(null);
		}

		
		holder.position = position;
		return vi;
	}

	/**
	 * Holds a row's two child views so binding skips findViewById.
	 */
	private static class GalleryHolder {

		public ImageView thumb;
		CheckBox checkBox;
		int position;
	}
}
