/*
 * Backs the folder grid by position: row n shows names[n] and, for photo folders, covers[n] as a
 * thumbnail, so covers must follow the order of names. A tap starts the screen that matches type,
 * and that screen finds the folder's files from the name it gets.
 */
package com.obvilix.photosall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilix.audio.ToUnHideAudioActivity;
import com.torvotro.locker.ui.PhotosFragment;
import com.torvotro.locker.ui.VideoFragment;

import java.io.File;
import java.util.ArrayList;

import locksave.photosapps.R;

/**
 * The folder grid. Type 0 is photo folders, shown with their cover photo, 1 video folders and 2
 * audio folders. A tap opens the folder's screen with its name as the "path" extra.
 */
public class FolderAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> names;
	private final int type;
	private final ArrayList<String> covers;

	public FolderAdapter(Context context, ArrayList<String> names, int type, ArrayList<String> covers) {
		this.context = context;
		this.names = names;
		this.type = type;
		this.covers = covers;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row arrives with its old contents, so every field below is set again on each
		// call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.folder_cover);
		((TextView) convertView.findViewById(R.id.folder_name)).setText(names.get(position));
		// The cover is used only when covers has an entry at this position and it names an
		// existing file. An empty entry (a folder with no photos), a short or null list, or a
		// video or audio folder all fall back to the folder icon. The else branch is also what
		// clears a cover left over from a reused row.
		if (type == 0 && covers != null && position < covers.size() && new File(covers.get(position)).isFile()) {
			cover.setImageBitmap(PhotoGridAdapter.decodeScaled(covers.get(position), 200));
		} else {
			cover.setImageResource(R.drawable.folder);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 0 opens the photo screen and 1 the video screen; any other value opens the
				// audio screen.
				Class<?> screen = type == 0 ? PhotosFragment.class
						: type == 1 ? VideoFragment.class : ToUnHideAudioActivity.class;
				context.startActivity(new Intent(context, screen).putExtra("path", names.get(position)));
			}
		});
		return convertView;
	}
}
