package com.obvilix.profile;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The profile list: one row a profile name.
 */
public class ProfileAdapter extends ArrayAdapter<String> {

	public ProfileAdapter(Context context, String[] names) {
		super(context, android.R.layout.simple_list_item_1, names);
	}
}
