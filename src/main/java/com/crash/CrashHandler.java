/*
 * Singleton that init installs as the default uncaught-exception handler, remembering the handler
 * it replaced. init must run before any crash arrives, because uncaughtException writes under the
 * context's files directory. Each log's name is crash- followed by the current epoch milliseconds
 * and .log. The file holds the thread name and then the stack trace.
 */
package com.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Keeps uncaught exceptions: writes each crash to a file in the app's files dir, then hands it on to the handler it
 * replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File file = new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            // A failed write is only logged, and the crash still reaches the earlier handler
            // below.
            Log.e("CrashHandler", "cannot write " + file, e);
        }
        // With no earlier handler, the exception goes no further than the log file.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
