/*
 * Lets the user tick which launchable apps belong to the profile chosen under "SelectedProfile",
 * with "Default" used when none is chosen. Every app with a launcher entry is listed by label.
 * Ticks are loaded from the profile's saved package names, and each tap saves the whole ticked set
 * again.
 */
package com.obvilix.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The apps of the selected profile ("SelectedProfile"/"Profilename"): every launchable app, with
 * the ticked ones kept under the profile's name in the "ProfileApps" preferences, "~"-joined.
 */
public class PofileAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String profile = getSharedPreferences("SelectedProfile", 0).getString("Profilename", "Default");
		setTitle(profile);
		final SharedPreferences profileApps = getSharedPreferences("ProfileApps", 0);
		// When nothing is saved, "" splits to [""], which matches no package, so every box starts
		// unticked.
		List<String> kept = Arrays.asList(profileApps.getString(profile, "").split("~"));

		final List<String> packages = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		for (ResolveInfo info : getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
			// packages and labels are filled together in one loop, so row i of the list is always
			// the package at packages[i].
			packages.add(info.activityInfo.packageName);
			labels.add(info.loadLabel(getPackageManager()).toString());
		}
		final ListView list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
		// This needs the adapter set first, so row indexes exist to be checked.
		for (int i = 0; i < packages.size(); i++) {
			list.setItemChecked(i, kept.contains(packages.get(i)));
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The saved string is rebuilt from every row rather than from the tapped row
				// alone, so it always matches what is ticked. commit() writes it before returning.
				List<String> ticked = new ArrayList<String>();
				for (int i = 0; i < packages.size(); i++) {
					if (list.isItemChecked(i)) {
						ticked.add(packages.get(i));
					}
				}
				profileApps.edit().putString(profile, TextUtils.join("~", ticked)).commit();
			}
		});
		setContentView(list);
	}
}
