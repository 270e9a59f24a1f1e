/*
 * Writes a report file under the app's internal files directory; nothing in this class sends it
 * anywhere.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CustomCrashReport {

    private static final String TAG = "CustomCrashReport";

    // Writes files/crash_reports/anr-<millis>.txt: the application key in Base64, then the stack trace.
    public static void sendSilentCrashReport(Context context, byte[] key, Throwable error) {
        File folder = new File(context.getFilesDir(), "crash_reports");
        // If the folder cannot be made, opening the writer throws an IOException, which is only
        // logged, so the caller never sees the failure.
        folder.mkdirs();
        // The millisecond timestamp keeps names apart unless two reports fall in the same
        // millisecond, in which case FileWriter overwrites the earlier file.
        File report = new File(folder, "anr-" + System.currentTimeMillis() + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(report))) {
            writer.println(Base64.encodeToString(key, Base64.NO_WRAP));
            error.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "Could not write the crash report " + report, e);
        }
    }
}
