/*
 * Starts HelperService; calling it again sends another start command.
 */
package com.torvotro.locker.lock;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {

	public static void start(Context context) {
		context.startService(new Intent(context, HelperService.class));
	}
}
