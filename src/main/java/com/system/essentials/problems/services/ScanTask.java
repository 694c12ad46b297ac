/*
 * The timing loop runs on a background thread, while all view work and the running threat count
 * live in onProgressUpdate on the main thread. pause and resume share the paused flag under the
 * task's own monitor, and resume wakes the waiting loop.
 */
package com.system.essentials.problems.services;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.essentials.R;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.interfaces.Refreshable;
import com.system.essentials.core.utils.AppHelper;
import com.system.essentials.problems.activities.ScanningActivity;

import java.util.Collection;
import java.util.List;

/**
 * Walks the scanned apps on the scanning screen: each app's name and icon in turn, with the
 * count of threats met so far, about two seconds in all. It waits while paused, and tells its
 * listener on the main thread when done (not when cancelled).
 */
public class ScanTask extends AsyncTask<Void, Integer, Void> {
    private final ScanningActivity activity;
    private final List<PackageInfo> apps;
    private final Collection<? extends Problem> problems;
    private Refreshable listener;
    private boolean paused;
    private int found;

    public ScanTask(ScanningActivity activity, List<PackageInfo> apps, Collection<? extends Problem> problems) {
        this.activity = activity;
        this.apps = apps;
        this.problems = problems;
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Spreads two seconds over the apps with at least 10 ms per app. 50 apps give 40 ms each,
        // and 500 apps give 10 ms each, 5 s in all. An empty list runs no step.
        long delay = Math.max(10, 2000 / Math.max(1, apps.size()));
        for (int i = 0; i < apps.size() && !isCancelled(); ++i) {
            try {
                // The wait is on this task's monitor, the same one resume notifies.
                synchronized (this) {
                    while (paused && !isCancelled()) wait();
                }
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupt, as from cancel(true), ends the scan without publishing further
                // steps.
                return null;
            }
            publishProgress(i);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the index of the app just reached. found only grows, and each matching
        // problem adds one, so an app with two problems counts twice.
        String packageName = apps.get(values[0]).packageName;
        for (Problem problem : problems) {
            if (packageName.equals(problem.getPackageName())) found++;
        }
        ((TextView) activity.findViewById(R.id.tv_title_threat)).setText(AppHelper.getAppLabel(activity, packageName));
        ((TextView) activity.findViewById(R.id.tv_threat)).setText(activity.getString(R.string.threat_count, found));
        ((ImageView) activity.findViewById(R.id.iv_complete)).setImageDrawable(AppHelper.getAppIcon(activity, packageName));
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask skips this when the task was cancelled, and listener may be unset.
        if (listener != null) listener.refresh();
    }
}
