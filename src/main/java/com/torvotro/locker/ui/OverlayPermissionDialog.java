package com.torvotro.locker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import locksave.photosapps.R;

/**
 * Asks for the permission to draw over other apps, which the lock needs.
 */
public class OverlayPermissionDialog extends Dialog {

	public interface OverlayPermissionListener {
		void onGrantClicked();

		void onCancelClicked();
	}

	private OverlayPermissionListener listener;

	public OverlayPermissionDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.overlay_dialog);
		findViewById(R.id.overlay_grant).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onGrantClicked();
			}
		});
		findViewById(R.id.overlay_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCancelClicked();
			}
		});
	}

	public void setListener(OverlayPermissionListener listener) {
		this.listener = listener;
	}

	/**
	 * The permission has arrived, so the dialog closes.
	 */
	public void onPermissionGranted() {
		dismiss();
	}
}
