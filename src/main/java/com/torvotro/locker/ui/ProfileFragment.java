/*
 * Lists profile names kept as one "~"-joined string under key "names" in the "Profilename"
 * preferences, and lets the user add a name or pick one. onCreateView splits that string into the
 * adapter's array, shows a one-button notice dialog, then wires two listeners. Adding a name
 * appends it to the stored string, rebuilds the adapter and selects the new name, while tapping a
 * row selects that row. Both paths commit the chosen name to the "SelectedProfile" preferences
 * under key "Profilename" before starting PofileAppActivity.
 */
package com.torvotro.locker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obvilix.profile.PofileAppActivity;
import com.obvilix.profile.ProfileAdapter;

import locksave.photosapps.R;

public class ProfileFragment extends androidx.fragment.app.Fragment {
    ProfileAdapter profileAdapter;
    /**
     * Static, so the row-click listener reads the same ListView as any other instance; each
     * onCreateView call reassigns it to the newly inflated list.
     */
    public static ListView profileList;
    ImageView addProfileButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle data) {
        View view = inflater.inflate(R.layout.frag_profile, container, false);

        getActivity().setTitle(R.string.fragment_title_profile);
        profileList = (ListView) view.findViewById(R.id.listViewprofile);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "Profilename", 0);
        // When nothing has been stored yet, the list shows the single entry "Default". Every later
        // addition is appended to that value, so "Default" stays as the first row.
        String str = sharedPreferences.getString("names", "Default");

        // A stored "Default~Home~Work" gives three rows; split drops trailing empty pieces but
        // keeps empty ones at the start or in the middle.
        String[] splits = str.split("~");


        profileAdapter = new ProfileAdapter(getActivity(), splits);
        profileList.setAdapter(profileAdapter);
        // The notice is built and shown on every view creation; setCancelable(false) means only
        // the ok button closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());

// set title
        alertDialogBuilder.setTitle("Profile");

// set dialog message
        alertDialogBuilder
                .setMessage(R.string.profile_flow)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();


        addProfileButton = (ImageView) view.findViewById(R.id.button1prof);

        addProfileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle("Enter Profile Name");

                // A new input field is made for each click, so each dialog starts empty.
                final EditText input = new EditText(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setHint("Profile Name"); // set hint text
                input.setLayoutParams(lp);
                builder.setView(input);

                // Set up the buttons
                builder.setPositiveButton("Add",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                SharedPreferences sharedPreferences = getActivity()
                                        .getSharedPreferences("Profilename", 0);
                                // Re-read at click time rather than reusing the string from
                                // onCreateView, so names added by earlier dialogs on this screen
                                // are kept.
                                String str = sharedPreferences.getString("names",
                                        "Default");
                                // A "~" in the name becomes "_", so the name stays one entry
                                // of the "~"-separated list; a blank name is refused.
                                String name = input.getText().toString()
                                        .trim().replace("~", "_");
                                if (name.equals("")) {
                                    Toast.makeText(getActivity(), "Please Enter Profile Name", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Worked example: stored "Default~Home" and input " a~b " give
                                // name "a_b" and stored "Default~Home~a_b". Names are not checked
                                // against the list, so adding the same name twice shows two rows.
                                str = str + "~" + name;

                                SharedPreferences sharedPreferences2 = getActivity()
                                        .getSharedPreferences("Profilename", 0);
                                SharedPreferences.Editor edit = sharedPreferences2.edit();

                                edit.putString("names", str);
                                // commit writes synchronously, so the new list is stored before
                                // the adapter is rebuilt from it.
                                edit.commit();

                                String[] splits = str.split("~");

                                // A new adapter is built from the fresh array instead of changing
                                // the old one, which is why setAdapter is called again here.
                                profileAdapter = new ProfileAdapter(getActivity(), splits);
                                profileList.setAdapter(profileAdapter);
                                profileAdapter.notifyDataSetChanged();
                                SharedPreferences selectedProfile = getActivity().getSharedPreferences("SelectedProfile", 0);
                                SharedPreferences.Editor selectedProfileEditor = selectedProfile.edit();
                                // Marks the new profile as selected, using the same preferences
                                // file and key as the row-click handler.
                                selectedProfileEditor.putString("Profilename", name);
                                selectedProfileEditor.commit();

                                Intent intentForProfileAppActivity = new Intent(getActivity(), PofileAppActivity.class);
                                ProfileFragment.this.startActivity(intentForProfileAppActivity);

                            }
                        });
                // Cancel does nothing beyond the dialog's own dismissal.
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });

                builder.create().show();
            }
        });

        profileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                // getItemAtPosition goes through the adapter, and the toString of that item is
                // what gets stored as the selected name.
                String value = profileList.getItemAtPosition(position).toString();
                getActivity().getSharedPreferences("SelectedProfile", 0).edit()
                        .putString("Profilename", value).commit();
                startActivity(new Intent(getActivity(), PofileAppActivity.class));

            }
        });

        return view;
    }

}
