/*
 * Catches uncaught exceptions, turns the stack trace into text and prints it to standard error. It
 * then starts the given activity with that text as extras and ends the process.
 */
package com.obvilix.audio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Class<?> activityClass;

    public CrashReportHandler(Context context, Class<?> topActivityClass) {
        this.context = context;
        activityClass = topActivityClass;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // e is the reported Exception

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        System.err.println(result);

        // The intent is sent before the process is killed. The trace goes into both extras, once
        // with the prefix "Exception is: ".
        final Intent intent = new Intent(context, activityClass);
        intent.putExtra(
                "uncaughtException",
                "Exception is: " + result.toString());
        intent.putExtra("stacktrace", result.toString());
        context.startActivity(intent);

        Log.e("KILL APP", "KILL APP cause = " + result.toString());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
