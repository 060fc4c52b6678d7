/*
 * Lists audio files, each with a checkbox, and records which ones are ticked. The adapter holds
 * file paths and matching display names by position. A checkbox click toggles that file's path in
 * the static selectedPaths list and its position in checkedStates. It then shows or hides the
 * unhide button on ToUnHideAudioActivity, depending on whether any position is still checked.
 */
package com.obvilix.audio;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import locksave.photosapps.R;

public class AudioSelectAdapter extends ArrayAdapter<String>{

    Context context;
    int layoutResId;
    /**
     * Static and shared with ToUnHideAudioActivity, which reads it for unhide, share and delete
     * and clears it when that screen opens. Creating an adapter does not clear it.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<String>();
    List<String> filePaths = new ArrayList<String>();
    List<String> displayNames= new ArrayList<String>();
    LayoutInflater inflater;
    /**
     * Checked state by list position. It restores a recycled row's checkbox, while selectedPaths
     * decides which way a click toggles.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();

    public AudioSelectAdapter(Context context, int resource,
                              List<String> filePaths ,List<String> displayName) {
        super(context, resource,filePaths);
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = resource;
        this.context = context;
        this.filePaths = filePaths;
        // displayNames needs an entry for every position in filePaths, because getView indexes
        // both lists with the same position.
        this.displayNames=displayName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rowaudio, null);
        }

        TextView fileText = (TextView) convertView.findViewById(R.id.textView1);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

        fileText.setText(displayNames.get(position));

        fileText.setTag(position);
        checkBox.setTag(position);

        // A recycled row keeps its old checkbox state, so it is reset from the stored state for
        // this position. A position that was never clicked reads false.
        checkBox.setChecked(checkedStates.get(position));

        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Membership of the path, not the checkbox, picks the branch. If the path is
                // already selected, the click removes it and stores false for the position.
                if (selectedPaths.contains( filePaths.get(position)) )
                {
                    selectedPaths.remove(filePaths.get(position));
                    checkedStates.put((Integer)v.getTag(), false);
                }
                else
                {
                    selectedPaths.add(filePaths.get(position)); //add
                    checkedStates.put((Integer)v.getTag(), true);
                }


                // The scan covers every stored position, so unchecking one row keeps the buttons
                // shown while another row is still checked. Unchecked positions are stored as
                // false rather than removed.
                boolean hasCheckedItems = false;
                for (int i = 0; i < checkedStates.size(); i++)
                {
                    if (checkedStates.valueAt(i))
                    {
                        hasCheckedItems = true;
                        break;
                    }
                }
                if (hasCheckedItems)
                {
                    ToUnHideAudioActivity.showActionButtons();
                }
                else
                {
                    ToUnHideAudioActivity.hideActionButtons();
                }

            }

        });

        return convertView;
    }
}
