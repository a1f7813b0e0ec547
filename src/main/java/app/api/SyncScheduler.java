/*
 * Queues background runs of SyncWorker through WorkManager, a one-off run named sync-now and a
 * recurring run named sync-periodic, both held to the SyncWorker.online constraints.
 */
package app.api;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.vallavan.leadmanagement.SyncWorker;

import java.util.concurrent.TimeUnit;

public final class SyncScheduler {
    public static void schedulePeriodic(Context context) {
        // Queues a one-off run first, so a sync can start without waiting for the first periodic
        // interval.
        scheduleOnce(context);

        WorkManager workManager = WorkManager.getInstance(context);

        TimeUnit timeUnit = TimeUnit.MINUTES;

        // 15 minutes is 900000 ms, exactly the minimum allowed, so the interval is never shorter
        // than 15 minutes.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(SyncWorker.class, 15L, timeUnit)
                .setConstraints(SyncWorker.online)
                .build();

        // KEEP leaves an existing sync-periodic request in place, so calling this again does not
        // restart its schedule.
        workManager.enqueueUniquePeriodicWork("sync-periodic", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }

    public static void scheduleOnce(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);

        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Exponential backoff doubles the wait on each retry: 30 s, then 60 s, then 120 s.
        long duration = 30;
        // 30 seconds is 30000 ms, inside the range of 10000 to 18000000 ms that WorkManager
        // allows.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncWorker.class)
                .setConstraints(SyncWorker.online)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, duration, timeUnit)
                .build();

        // REPLACE cancels any unfinished sync-now request and queues this one in its place.
        workManager.enqueueUniqueWork("sync-now", ExistingWorkPolicy.REPLACE, request);
    }
}
