package app.api;

import android.content.Context;

import com.vallavan.leadmanagement.SyncWorker;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SyncScheduler {
    /**
     * Enqueues a one-off sync first, then the periodic one. Both are constrained by
     * SyncWorker.online.
     */
    public static void schedulePeriodic(Context context) {
        scheduleOnce(context);

        A0.v_2 workManager = A0.v_2.N(context);

        TimeUnit timeUnit = TimeUnit.MINUTES;

        z0.u_2 builder = new z0.u_2(1, SyncWorker.class);
        I0.p_2 spec = builder.c;
        long flexTimeInterval = 15L;
        // 15 minutes is 900000 ms, exactly the minimum allowed, so with this value none of the
        // interval warnings below fire.
        long flexTimeIntervalUnit = timeUnit.toMillis(flexTimeInterval);

        String tag = I0.p_2.x;
        // Periodic work runs at least every 900000 ms with a flex of at least 300000 ms.
        long flexInterval = 900000L;
        if (flexTimeIntervalUnit < flexInterval) {
            z0.s_2.d().g(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        // Values below 900000 ms are raised to it, so the interval is never shorter than 15
        // minutes.
        if (flexTimeIntervalUnit < flexInterval) {
            flexTimeIntervalUnit = flexInterval;
        }
        long calculatedIntervalDuration = flexTimeIntervalUnit;

        if (calculatedIntervalDuration < flexInterval) {
            z0.s_2.d().g(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }

        if (calculatedIntervalDuration >= flexInterval) {
            flexInterval = calculatedIntervalDuration;
        }
        spec.h_2 = flexInterval;

        if (calculatedIntervalDuration < 300000L) {
            z0.s_2.d().g(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        }

        // By this point spec.h_2 equals calculatedIntervalDuration, so this warning cannot fire.
        if (calculatedIntervalDuration > spec.h_2) {
            z0.s_2.d().g(tag, "Flex duration greater than interval duration; Changed to " + calculatedIntervalDuration);
        }

        spec.i = a.a_2.j(calculatedIntervalDuration, 300000L, spec.h_2);

        z0.d_2 constraints = SyncWorker.online;
        builder.c.j = constraints;

        z0.A_2 periodicWorkRequest = (z0.A_2) builder.a();

        List singletonList = Collections.singletonList(periodicWorkRequest);
        new A0.p_2(workManager, "sync-periodic", 2, singletonList).d0();
    }

    /**
     * One-off sync under the same network constraint, with a 30-second backoff delay.
     */
    public static void scheduleOnce(Context context) {
        A0.v_2 workManager = A0.v_2.N(context);

        z0.u_2 builder = new z0.u_2(0, SyncWorker.class);
        z0.d_2 constraints = SyncWorker.online;
        builder.c.j = constraints;

        TimeUnit timeUnit = TimeUnit.SECONDS;
        long duration = 30;
        builder.a = true;
        I0.p_2 workSpec = builder.c;
        workSpec.l = 1;

        long backoffDelay = timeUnit.toMillis(duration);
        String tag = I0.p_2.x;
        // 30 seconds is 30000 ms, inside the range of 10000 to 18000000 ms, so neither warning
        // fires.
        if (backoffDelay > 18000000L) {
            z0.s_2.d().g(tag, "Backoff delay duration exceeds maximum value");
        }
        if (backoffDelay < 10000L) {
            z0.s_2.d().g(tag, "Backoff delay duration less than minimum value");
        }
        workSpec.m = a.a_2.j(backoffDelay, 10000L, 18000000L);

        List singletonList = Collections.singletonList((z0.v_2) builder.a());
        new A0.p_2(workManager, "sync-now", 1, singletonList).d0();
    }
}
