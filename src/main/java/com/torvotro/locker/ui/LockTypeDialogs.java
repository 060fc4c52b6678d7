/*
 * Builds the first-run dialog that stores the lock type and password through ThemeColors and then
 * opens SecurityQuestions. The dialog can't be cancelled, so the user can only leave it by saving
 * a password that is not empty.
 */
package com.torvotro.locker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torvotro.ads.AdManager;
import com.torvotro.locker.util.ThemeColors;

import locksave.photosapps.R;

/**
 * The dialog that sets the password: the lock type first, then the new password.
 */
public class LockTypeDialogs {

	/**
	 * Shows the dialog and returns true while no password is set; otherwise returns false.
	 */
	public static boolean showLockTypeDialogIfNeeded(Activity activity, AdManager adManager) {
		// The dialog appears only when ThemeColors reports the lock as disabled. The result tells
		// the caller whether it was shown.
		if (!new ThemeColors(activity).isLockDisabled()) {
			return false;
		}
		createLockTypeDialog(activity).show();
		return true;
	}

	/**
	 * An empty password is refused and the dialog stays; a saved one opens SecurityQuestions.
	 */
	public static AlertDialog createLockTypeDialog(final Activity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.lock_type_dialog, null);
		final RadioGroup lockType = (RadioGroup) view.findViewById(R.id.lock_type);
		final EditText password = (EditText) view.findViewById(R.id.new_password);
		// Choosing PIN switches the field to a numeric password keypad, and any other choice
		// switches it to a hidden text field.
		lockType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				password.setInputType(checkedId == R.id.lock_type_pin
						? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
						: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		});
		// The Save button is given no handler here. The builder's handler would close the dialog
		// on every click, including a click with an empty password.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Choose lock type")
				.setView(view)
				.setCancelable(false)
				.setPositiveButton("Save", null)
				.create();
		// getButton only returns the button once the dialog is shown, so the real handler is
		// attached here.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = password.getText().toString();
						if (value.isEmpty()) {
							Toast.makeText(activity, "Please enter a password", Toast.LENGTH_LONG).show();
							return;
						}
						// "PIN" is the value that LockService checks to show a numeric keypad when
						// unlocking.
						new ThemeColors(activity).setPassword(value,
								lockType.getCheckedRadioButtonId() == R.id.lock_type_pin ? "PIN" : "Password");
						dialog.dismiss();
						activity.startActivity(new Intent(activity, SecurityQuestions.class));
					}
				});
			}
		});
		return dialog;
	}
}
