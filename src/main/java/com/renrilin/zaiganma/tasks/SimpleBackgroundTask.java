/*
 * Subclasses implement onRun and onSuccess, may override onPreExecute, and then call
 * executeCompatibility, which wraps the three in a new AsyncTask on every call, so one instance
 * can be started more than once.
 */
package com.renrilin.zaiganma.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * A background job bound to an activity: onRun runs off the main thread, onSuccess back on it,
 * unless the activity is finishing by then.
 */
public abstract class SimpleBackgroundTask<T> {
    /**
     * Held weakly so that a running job does not keep a closed activity in memory; a cleared
     * reference means the result is dropped.
     */
    private final WeakReference<Activity> activityRef;

    public SimpleBackgroundTask(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    protected void onPreExecute() {
    }

    protected abstract T onRun();

    protected abstract void onSuccess(T result);

    public void executeCompatibility() {
        // The task is run on THREAD_POOL_EXECUTOR, so these jobs run side by side instead of
        // queuing behind other AsyncTasks on the default serial executor.
        new AsyncTask<Void, Void, T>() {
            @Override
            protected void onPreExecute() {
                SimpleBackgroundTask.this.onPreExecute();
            }

            @Override
            protected T doInBackground(Void... params) {
                return onRun();
            }

            @Override
            protected void onPostExecute(T result) {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    onSuccess(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
