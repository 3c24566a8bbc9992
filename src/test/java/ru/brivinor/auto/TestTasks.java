package ru.brivinor.auto;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the app's AsyncTasks, which run one after another on AsyncTask's serial executor, then
 * hands their results over on the main looper.
 */
public class TestTasks {
    public static void finish() throws Exception {
        FutureTask<Void> last = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
