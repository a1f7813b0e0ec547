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

/**
 * Drives LocationService and the TRACK_START/TRACK_STOP alarms from the tracking window in the
 * stored profile. All clock times are read in Asia/Dhaka, whatever the device zone.
 */
public final class TrackingAlarms {

    public static final TimeZone DHAKA_ZONE;

    /**
     * Both alarms are cancelled first, so each call leaves at most one of each pending. Without a
     * tracking config, the service is stopped and nothing is scheduled. z suppresses the 2-second
     * retry when the service fails to start.
     */
    public static void refreshTracking(Context ctx, boolean z) {
        Object createFailure;
        Long num;
        Context applicationContext = ctx.getApplicationContext();
        AlarmManager alarmManager = applicationContext.getSystemService(AlarmManager.class);
        alarmManager.cancel(buildAlarmIntent(applicationContext, "com.vallavan.leadmanagement.TRACK_START"));
        alarmManager.cancel(buildAlarmIntent(applicationContext, "com.vallavan.leadmanagement.TRACK_STOP"));
        if (loadTrackingConfig(applicationContext) == null) {
            applicationContext.stopService(new Intent(applicationContext, (Class<?>) LocationService.class));
            return;
        }
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (!isTrackingActive(applicationContext, jCurrentTimeMillis)) {
            applicationContext.stopService(new Intent(applicationContext, (Class<?>) LocationService.class));
        } else {
            if (!LocationService.running) {
                // true when no retry is needed: the permission is missing or the service has started
                boolean z2 = ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") != 0;
                if (!z2) {
                    try {
                        Intent intent = new Intent(applicationContext, (Class<?>) LocationService.class);
                        if (Build.VERSION.SDK_INT >= 26) {
                            ContextCompat.startForegroundService(applicationContext, intent);
                        } else {
                            applicationContext.startService(intent);
                        }
                        createFailure = Unit.INSTANCE;
                    } catch (Throwable th) {
                        createFailure = ResultKt.createFailure(th);
                    }
                    // A start counts as failed only if the start call itself threw.
                    z2 = !(createFailure instanceof Result.Failure);
                }
                if (!z2 && !z) {
                    scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_START", jCurrentTimeMillis + 2000);
                }
            }
            // The config is reloaded here. If it vanished meanwhile, the stop alarm fires at once.
            TrackingConfig trackingConfigLoadTrackingConfig = loadTrackingConfig(applicationContext);
            if (trackingConfigLoadTrackingConfig == null) {
                scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_STOP", jCurrentTimeMillis);
            } else {
                int iParseMinutes = parseMinutes(trackingConfigLoadTrackingConfig.to);
                Calendar calendar = Calendar.getInstance(DHAKA_ZONE);
                calendar.setTimeInMillis(jCurrentTimeMillis);
                // Fields 11–14 are hour of day, minute, second and millisecond. For example,
                // "18:30" gives 1110 minutes, so the alarm is set for 18:30:00.000 today.
                calendar.set(11, iParseMinutes / 60);
                calendar.set(12, iParseMinutes % 60);
                calendar.set(13, 0);
                calendar.set(14, 0);
                scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_STOP", calendar.getTimeInMillis());
            }
        }
        // Inside the window with the service not running, no start alarm is set here. The 2-second
        // retry above covers that case.
        if (isTrackingActive(applicationContext, jCurrentTimeMillis)) {
            if (!LocationService.running) {
                return;
            }
        }
        TrackingConfig trackingConfigLoadTrackingConfig2 = loadTrackingConfig(applicationContext);
        num = null;
        if (trackingConfigLoadTrackingConfig2 != null) {
            int iParseMinutes2 = parseMinutes(trackingConfigLoadTrackingConfig2.from);
            int i = 0;
            // Look up to 8 days ahead for the next start on an active day
            while (true) {
                // Offsets 0 to 8 are tried. Today counts only if its start time is still ahead. If
                // every weekday is an off day, no start alarm is set.
                if (i >= 9) {
                    break;
                }
                Calendar calendar2 = Calendar.getInstance(DHAKA_ZONE);
                calendar2.setTimeInMillis(jCurrentTimeMillis);
                calendar2.add(6, i);
                calendar2.set(11, iParseMinutes2 / 60);
                calendar2.set(12, iParseMinutes2 % 60);
                calendar2.set(13, 0);
                calendar2.set(14, 0);
                if (calendar2.getTimeInMillis() > jCurrentTimeMillis && isActiveDay(applicationContext, calendar2)) {
                    num = calendar2.getTimeInMillis();
                    break;
                }
                i++;
            }
        }
        if (num != null) {
            scheduleAlarm(applicationContext, "com.vallavan.leadmanagement.TRACK_START", num.longValue());
        }
    }

    /**
     * Returns null when there is no token, when the profile is missing or unparsable, when it has
     * no settings, or when tracking is disabled.
     */
    public static TrackingConfig loadTrackingConfig(Context ctx) {
        UserProfile userProfileFromJson;
        Object objFromJson;
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences("lm", 0);
        String string2 = sharedPreferences.getString("token", "");
        if (string2 == null) {
            string2 = "";
        }
        if (string2.length() > 0) {
            String string3 = sharedPreferences.getString("profile", "");
            if (string3 == null) {
                string3 = "";
            }
            if (string3.length() == 0) {
                userProfileFromJson = null;
            } else {
                try {
                    String string4 = sharedPreferences.getString("profile", "");
                    if (string4 == null) {
                        string4 = "";
                    }
                    objFromJson = UserProfileParser.fromJson(new JSONObject(string4));
                } catch (Throwable th) {
                    objFromJson = ResultKt.createFailure(th);
                }
                userProfileFromJson = (UserProfile) (objFromJson instanceof Result.Failure ? null : objFromJson);
            }
            ProfileSettings profileSettings = userProfileFromJson != null ? userProfileFromJson.profile : null;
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
        TrackingConfig trackingConfigLoadTrackingConfig = loadTrackingConfig(ctx);
        if (trackingConfigLoadTrackingConfig == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance(DHAKA_ZONE);
        calendar.setTimeInMillis(nowMs);
        // Minutes since midnight in Dhaka. The window is [from, to), so from must be earlier than
        // to or no minute qualifies.
        int i = (calendar.get(11) * 60) + calendar.get(12);
        return isActiveDay(ctx, calendar) && i >= parseMinutes(trackingConfigLoadTrackingConfig.from) && i < parseMinutes(trackingConfigLoadTrackingConfig.to);
    }

    /**
     * A missing or unparsable profile falls back to Collections.emptySet() for the off days.
     */
    public static boolean isActiveDay(Context ctx, Calendar calendar) {
        UserProfile userProfileFromJson;
        Set set;
        Object objFromJson;
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences("lm", 0);
        String string2 = sharedPreferences.getString("profile", "");
        if (string2 == null) {
            string2 = "";
        }
        if (string2.length() == 0) {
            userProfileFromJson = null;
        } else {
            try {
                String string3 = sharedPreferences.getString("profile", "");
                if (string3 == null) {
                    string3 = "";
                }
                objFromJson = UserProfileParser.fromJson(new JSONObject(string3));
            } catch (Throwable th) {
                objFromJson = ResultKt.createFailure(th);
            }
            userProfileFromJson = (UserProfile) (objFromJson instanceof Result.Failure ? null : objFromJson);
        }
        ProfileSettings profileSettings = userProfileFromJson != null ? userProfileFromJson.profile : null;
        if (profileSettings == null || (set = profileSettings.offDays) == null) {
            set = Collections.emptySet();
        }
        // DAY_OF_WEEK runs 1 to 7 from Sunday, so offDays uses 0 for Sunday through 6 for
        // Saturday.
        return !set.contains(Integer.valueOf(calendar.get(7) - 1));
    }

    // Parses "HH:mm" into minutes of the day; malformed input yields 0.
    public static int parseMinutes(String hhmm) {
        Object objCreateFailure;
        List listSplit;
        try {
            listSplit = StringsKt.split(hhmm, new String[]{":"}, false, 0);
            // For example, "09:05" gives 545. Input without a ":" fails on the index and yields 0.
            objCreateFailure = Integer.parseInt((String) listSplit.get(0)) * 60 + Integer.parseInt((String) listSplit.get(1));
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        if (objCreateFailure instanceof Result.Failure) {
            objCreateFailure = 0;
        }
        return ((Number) objCreateFailure).intValue();
    }

    public static void scheduleAlarm(Context context, String action, long triggerAtMillis) {
        AlarmManager am = context.getSystemService(AlarmManager.class);
        PendingIntent pendingIntentBuildAlarmIntent = buildAlarmIntent(context, action);
        // Without exact-alarm permission on API 31+, an inexact alarm is used and may fire late.
        // Type 0 is RTC_WAKEUP: wall-clock time that wakes the device.
        if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(0, triggerAtMillis, pendingIntentBuildAlarmIntent);
        } else {
            am.setExactAndAllowWhileIdle(0, triggerAtMillis, pendingIntentBuildAlarmIntent);
        }
    }

    // Start and stop alarms use different request codes so they do not replace each other.
    public static PendingIntent buildAlarmIntent(Context context, String action) {
        // 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT. Cancelling works only because action
        // and request code match the scheduled intent.
        return PendingIntent.getBroadcast(context, action.equals("com.vallavan.leadmanagement.TRACK_START") ? 1 : 2, new Intent(context, (Class<?>) TrackReceiver.class).setAction(action), 201326592);
    }

    static {
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Dhaka");
        DHAKA_ZONE = timeZone;
    }
}
