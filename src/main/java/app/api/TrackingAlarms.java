/*
 * Schedules location tracking around a daily window taken from the stored user profile, with every
 * time of day read in the Asia/Dhaka zone. refreshTracking reads the enabled config through
 * loadTrackingConfig and stops or starts LocationService depending on isTrackingActive. It sets
 * two alarms aimed at TrackReceiver: a stop at today's "to" time while tracking is active, and a
 * start at the next "from" time on a day not listed as off. Each config or day check reparses the
 * profile from the "lm" preferences, so it sees the latest stored values.
 */
package app.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.vallavan.leadmanagement.LocationService;
import com.vallavan.leadmanagement.TrackReceiver;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

import model.UserProfileParser;

import androidx.core.content.ContextCompat;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class TrackingAlarms {

    /**
     * Fixed zone for all window and day-of-week calculations, whatever the device's own zone is.
     */
    public static final TimeZone DHAKA_ZONE;

    /**
     * Both alarms are cancelled first, so each call leaves at most one of each pending. Without a
     * tracking config, the service is stopped and nothing is scheduled. noRetry suppresses the
     * 2-second retry when the service fails to start.
     */
    public static void refreshTracking(Context ctx, boolean noRetry) {
        Object startResult;
        Long nextStart;
        Context applicationContext = ctx.getApplicationContext();
        AlarmManager alarmManager = applicationContext.getSystemService(AlarmManager.class);
        alarmManager.cancel(buildAlarmIntent(applicationContext, "com.vallavan.leadmanagement.TRACK_START"));
        alarmManager.cancel(buildAlarmIntent(applicationContext, "com.vallavan.leadmanagement.TRACK_STOP"));
        // A missing token, an unparsable profile and a disabled config all arrive here as null.
        if (loadTrackingConfig(applicationContext) == null) {
            applicationContext.stopService(new Intent(applicationContext, (Class<?>) LocationService.class));
            return;
        }
        long now = System.currentTimeMillis();
        if (!isTrackingActive(applicationContext, now)) {
            applicationContext.stopService(new Intent(applicationContext, (Class<?>) LocationService.class));
        } else {
            // Static flag on LocationService; when it is already true, no start is attempted and
            // only alarms are set.
            if (!LocationService.running) {
                // true when no retry is needed: the permission is missing or the service has started
                boolean noRetryNeeded = ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") != 0;
                if (!noRetryNeeded) {
                    try {
                        Intent intent = new Intent(applicationContext, (Class<?>) LocationService.class);
                        // From API 26 a background start must go through startForegroundService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ContextCompat.startForegroundService(applicationContext, intent);
                        } else {
                            applicationContext.startService(intent);
                        }
                        startResult = Unit.INSTANCE;
                    } catch (Throwable e) {
                        startResult = ResultKt.createFailure(e);
                    }
                    // A start that threw counts as needing a retry; a call that returned does not.
                    noRetryNeeded = !(startResult instanceof Result.Failure);
                }
                if (!noRetryNeeded && !noRetry) {
                    // The retry uses the TRACK_START alarm, so it shares one slot with the
                    // next-start alarm scheduled at the end.
                    scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_START", now + 2000);
                }
            }
            // Reloaded, so a null here means the config disappeared since the check above; the
            // stop alarm then fires at once.
            TrackingConfig config = loadTrackingConfig(applicationContext);
            if (config == null) {
                scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_STOP", now);
            } else {
                // Tracking is active in this branch, so now is before the "to" minute and this
                // stop time lies later today.
                int stopMinutes = parseMinutes(config.to);
                Calendar calendar = Calendar.getInstance(DHAKA_ZONE);
                calendar.setTimeInMillis(now);
                // For example, "18:30" gives 1110 minutes, so the alarm is set for 18:30:00.000 today.
                calendar.set(Calendar.HOUR_OF_DAY, stopMinutes / 60);
                calendar.set(Calendar.MINUTE, stopMinutes % 60);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_STOP", calendar.getTimeInMillis());
            }
        }
        // Returning while the service is still down keeps any retry alarm set above, since
        // scheduling the next start through the same PendingIntent would replace it.
        if (isTrackingActive(applicationContext, now)) {
            if (!LocationService.running) {
                return;
            }
        }
        TrackingConfig nextConfig = loadTrackingConfig(applicationContext);
        nextStart = null;
        if (nextConfig != null) {
            int startMinutes = parseMinutes(nextConfig.from);
            int dayOffset = 0;
            // Look up to 8 days ahead for the next start on an active day
            while (true) {
                // Offsets 0 to 8 cover today and the next 8 days; for example, with from "09:00"
                // at 10:00 on a Thursday, offset 0 is already past and offset 1 gives Friday 09:00
                // unless Friday is an off day.
                if (dayOffset >= 9) {
                    break;
                }
                Calendar day = Calendar.getInstance(DHAKA_ZONE);
                day.setTimeInMillis(now);
                day.add(Calendar.DAY_OF_YEAR, dayOffset);
                day.set(Calendar.HOUR_OF_DAY, startMinutes / 60);
                day.set(Calendar.MINUTE, startMinutes % 60);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                // Must be strictly later than now, so a start at exactly the current minute moves
                // to the next active day.
                if (day.getTimeInMillis() > now && isActiveDay(applicationContext, day)) {
                    nextStart = day.getTimeInMillis();
                    break;
                }
                dayOffset++;
            }
        }
        // Null when there is no config or every checked day is off; no start alarm is set then.
        if (nextStart != null) {
            scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_START", nextStart.longValue());
        }
    }

    /**
     * Returns the config only when a token is stored, the profile JSON parses, it has profile
     * settings, and tracking is enabled; every other case gives null.
     */
    public static TrackingConfig loadTrackingConfig(Context ctx) {
        UserProfile profile;
        Object parsed;
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences("lm", 0);
        String token = sharedPreferences.getString("token", "");
        if (token == null) {
            token = "";
        }
        if (token.length() > 0) {
            String profileJson = sharedPreferences.getString("profile", "");
            if (profileJson == null) {
                profileJson = "";
            }
            if (profileJson.length() == 0) {
                profile = null;
            } else {
                try {
                    String json = sharedPreferences.getString("profile", "");
                    if (json == null) {
                        json = "";
                    }
                    // Any parse error is caught and turned into a null profile.
                    parsed = UserProfileParser.fromJson(new JSONObject(json));
                } catch (Throwable e) {
                    parsed = ResultKt.createFailure(e);
                }
                profile = (UserProfile) (parsed instanceof Result.Failure ? null : parsed);
            }
            ProfileSettings profileSettings = profile != null ? profile.profile : null;
            if (profileSettings != null) {
                TrackingConfig trackingConfig = profileSettings.tracking;
                if (trackingConfig.enabled) {
                    return trackingConfig;
                }
            }
        }
        return null;
    }

    public static boolean isTrackingActive(Context ctx, long nowMs) {
        TrackingConfig config = loadTrackingConfig(ctx);
        if (config == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance(DHAKA_ZONE);
        calendar.setTimeInMillis(nowMs);
        int minutes = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
        // from is inclusive and to exclusive: with 09:00 to 18:00, 17:59 (1079) counts and 18:00
        // (1080) does not; a window whose "to" is not after "from" matches no minute.
        return isActiveDay(ctx, calendar) && minutes >= parseMinutes(config.from) && minutes < parseMinutes(config.to);
    }

    /**
     * A missing or unparsable profile falls back to an empty set of off days.
     */
    public static boolean isActiveDay(Context ctx, Calendar calendar) {
        UserProfile profile;
        Set set;
        Object parsed;
        // Unlike loadTrackingConfig, this does not look at the token.
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences("lm", 0);
        String profileJson = sharedPreferences.getString("profile", "");
        if (profileJson == null) {
            profileJson = "";
        }
        if (profileJson.length() == 0) {
            profile = null;
        } else {
            try {
                String json = sharedPreferences.getString("profile", "");
                if (json == null) {
                    json = "";
                }
                parsed = UserProfileParser.fromJson(new JSONObject(json));
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            profile = (UserProfile) (parsed instanceof Result.Failure ? null : parsed);
        }
        ProfileSettings profileSettings = profile != null ? profile.profile : null;
        if (profileSettings == null || (set = profileSettings.offDays) == null) {
            set = Collections.emptySet();
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so off days are stored as 0 for Sunday
        // through 6 for Saturday; Friday checks 5.
        return !set.contains(Integer.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1));
    }

    // Parses "HH:mm" into minutes of the day; malformed input yields 0.
    public static int parseMinutes(String hhmm) {
        Object minutes;
        List parts;
        try {
            parts = StringsKt.split(hhmm, new String[]{":"}, false, 0);
            // For example, "7:05" gives 7 * 60 + 5 = 425; values are not range-checked, so "25:00"
            // gives 1500, and "18" has no second part and falls to 0.
            minutes = Integer.parseInt((String) parts.get(0)) * 60 + Integer.parseInt((String) parts.get(1));
        } catch (Throwable e) {
            minutes = ResultKt.createFailure(e);
        }
        if (minutes instanceof Result.Failure) {
            minutes = 0;
        }
        return ((Number) minutes).intValue();
    }

    public static void scheduleAlarm(Context context, String action, long triggerAtMillis) {
        AlarmManager am = context.getSystemService(AlarmManager.class);
        PendingIntent intent = buildAlarmIntent(context, action);
        // Without exact-alarm permission on API 31+, an inexact alarm is used and may fire late.
        // RTC_WAKEUP: wall-clock time that wakes the device.
        if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        }
    }

    // Start and stop alarms use different request codes so they do not replace each other.
    public static PendingIntent buildAlarmIntent(Context context, String action) {
        // Cancelling works only because action and request code match the scheduled intent.
        return PendingIntent.getBroadcast(context, action.equals("com.vallavan.leadmanagement.TRACK_START") ? 1 : 2, new Intent(context, (Class<?>) TrackReceiver.class).setAction(action),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static {
        // Resolved once when the class loads.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Dhaka");
        DHAKA_ZONE = timeZone;
    }
}
