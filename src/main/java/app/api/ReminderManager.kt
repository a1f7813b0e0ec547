package app.api

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.vallavan.leadmanagement.ReminderReceiver
import org.json.JSONArray
import java.util.Calendar

/**
 * Reminders from the server are kept in "lm_reminders" ("list", and the kinds in "armed") and armed
 * as daily alarms for ReminderReceiver; inbox message ids already shown are kept in "lm_inbox".
 */
object ReminderManager {

    /** Arms every stored reminder for its next time; after boot and after each reminder fires. */
    @JvmStatic
    fun rescheduleReminders(context: Context) {
        val list = JSONArray(context.applicationContext.getSharedPreferences("lm_reminders", 0).getString("list", "[]"))
        val alarmManager = context.getSystemService(AlarmManager::class.java)!!
        for (i in 0 until list.length()) {
            val r = list.getJSONObject(i)
            val minutes = TrackingAlarms.parseMinutes(r.getString("time"))
            val calendar = Calendar.getInstance(TrackingAlarms.DHAKA_ZONE)
            val now = calendar.timeInMillis
            calendar.set(Calendar.HOUR_OF_DAY, minutes / 60)
            calendar.set(Calendar.MINUTE, minutes % 60)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            if (calendar.timeInMillis <= now) calendar.add(Calendar.DAY_OF_YEAR, 1)
            val intent = reminderIntent(context, r.getString("kind")).putExtra("title", r.optString("title")).putExtra("body", r.optString("body"))
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pending(context, intent))
        }
    }

    private fun reminderIntent(context: Context, kind: String) =
        Intent(context, ReminderReceiver::class.java).setAction("com.vallavan.leadmanagement.REMINDER.$kind")

    // Request code kind.hashCode() and these flags are what MainActivity.signOut cancels with.
    private fun pending(context: Context, intent: Intent) =
        PendingIntent.getBroadcast(context, intent.action!!.substringAfterLast('.').hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Stores the server's reminders and re-arms them; unchanged ones are left armed unless forced. */
    fun armReminders(context: Context, reminders: JSONArray, force: Boolean) {
        val prefs = context.applicationContext.getSharedPreferences("lm_reminders", 0)
        if (!force && prefs.getString("list", null) == reminders.toString()) return
        val kinds = (0 until reminders.length()).map { reminders.getJSONObject(it).getString("kind") }.toSet()
        val alarmManager = context.getSystemService(AlarmManager::class.java)!!
        for (kind in prefs.getStringSet("armed", emptySet())!! - kinds) alarmManager.cancel(pending(context, reminderIntent(context, kind)))
        prefs.edit().putString("list", reminders.toString()).putStringSet("armed", kinds).apply()
        rescheduleReminders(context)
    }

    /** Shows each inbox message not seen before as a notification, once. */
    fun notifyInbox(context: Context, messages: JSONArray) {
        val prefs = context.applicationContext.getSharedPreferences("lm_inbox", 0)
        val seen = HashSet(prefs.getStringSet("seen", emptySet())!!)
        for (i in 0 until messages.length()) {
            val m = messages.getJSONObject(i)
            if (seen.add(m.getString("id"))) notify(context, "inbox", "Inbox", m.getString("id").hashCode(), m.optString("title"), m.optString("body"))
        }
        prefs.edit().putStringSet("seen", seen).apply()
    }

    @JvmStatic
    fun notify(context: Context, channel: String, channelName: String, id: Int, title: String, body: String) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(channel, channelName, NotificationManager.IMPORTANCE_DEFAULT))
        }
        manager.notify(
            id, NotificationCompat.Builder(context, channel).setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title).setContentText(body).setAutoCancel(true).build()
        )
    }
}
