/*
 * A started service that adds a full-screen overlay window holding a password field. Unlocking, or
 * choosing forgot password, removes the window and stops the service. The stored lock type
 * switches the field to a numeric keypad for "PIN". Other code calls showLock to bring the overlay
 * up.
 */
package com.torvotro.locker.lock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.torvotro.locker.util.ThemeColors;

import locksave.photosapps.R;

/**
 * Draws the lock over the screen as an overlay window until the right password is entered.
 */
public class LockService extends Service {

	private View lockView;

	public static void showLock(Context context, String packageName) {
		context.startService(new Intent(context, LockService.class).putExtra("packageName", packageName));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start that arrives while the overlay is already shown adds no second window.
		if (lockView == null) {
			showLockView();
		}
		// If the process is killed, the service is not restarted.
		return START_NOT_STICKY;
	}

	private void showLockView() {
		final ThemeColors settings = new ThemeColors(this);
		lockView = LayoutInflater.from(this).inflate(R.layout.lock_screen, null);
		final EditText password = (EditText) lockView.findViewById(R.id.lock_password);
		if (settings.getLockType().equals("PIN")) {
			password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
		lockView.findViewById(R.id.lock_unlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entered = password.getText().toString();
				// An empty entry only shows a toast. A wrong entry also clears the field so the
				// user can try again. Only an exact match with the stored password removes the
				// lock.
				if (entered.isEmpty()) {
					Toast.makeText(LockService.this, "Please enter your password", Toast.LENGTH_LONG).show();
				} else if (!entered.equals(settings.getPassword())) {
					password.setText("");
					Toast.makeText(LockService.this, "Wrong password", Toast.LENGTH_LONG).show();
				} else {
					removeLock();
				}
			}
		});
		lockView.findViewById(R.id.lock_forgot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay is removed first so that the forgot-password screen is not hidden
				// beneath it. NEW_TASK is needed because the start comes from a service.
				removeLock();
				startActivity(new Intent(LockService.this, ForgetPassword.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		// From Android O on, only TYPE_APPLICATION_OVERLAY may be used for windows drawn over
		// other apps, so older devices get TYPE_PHONE. Either type needs the draw-over-apps
		// permission.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				0, PixelFormat.TRANSLUCENT);
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lockView, params);
	}

	/**
	 * The null check lets both an unlock and onDestroy call this without removing the same view
	 * twice.
	 */
	private void removeLock() {
		if (lockView != null) {
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockView);
			lockView = null;
		}
		stopSelf();
	}

	@Override
	public void onDestroy() {
		removeLock();
		super.onDestroy();
	}
}
