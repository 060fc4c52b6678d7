/*
 * Builds an ongoing notification that uses the title and locked-state strings and opens
 * MainActivity when tapped. That notification is passed to startForeground before the service
 * leaves the foreground and stops.
 */
package com.torvotro.locker.lock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torvotro.locker.ui.MainActivity;

import locksave.photosapps.R;

/**
 * Briefly enters the foreground with a notification, then leaves it and stops
 * itself.
 */
public class HelperService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so it works only as a started service.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), 0);

		String title = this.getString(R.string.notification_title);
		String description = this
				.getString(R.string.notification_state_locked);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(description);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setOngoing(true);
		Notification notification = mBuilder.build();

		Log.d("", "Starting fg");

		startForeground(11259186, notification);
		// Passing true also removes the notification. START_NOT_STICKY tells the system not to
		// recreate the service after it is killed.
		stopForeground(true);
		stopSelf();

		return START_NOT_STICKY;
	}
}
