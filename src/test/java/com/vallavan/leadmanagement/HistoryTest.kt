/*
 * Checks the attendance history screen against punches the stub server holds. Each test signs a
 * user in through the API, opens the main screen, reaches HistoryActivity through the toolbar menu
 * and waits for its refresh to end. It then reads the summary row and list. Texts are compared as
 * one bar-joined string, so both the order and the number of visible texts matter.
 */
package com.vallavan.leadmanagement

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiService
import app.api.AppStorage
import app.api.PunchRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @Before
    fun boot() {
        Device.boot()
    }

    @After
    fun stop() = Device.stop()

    private fun open(): HistoryActivity {
        val main = Device.openMain()
        // Tapping the menu item only records an intent under Robolectric; building HistoryActivity
        // from main's next started intent is what opens it.
        main.binding.toolbar.menu.performIdentifierAction(R.id.menuHistory, 0)
        val history = Robolectric.buildActivity(HistoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Device.waitFor("the history") { !history.b.refreshLayout.isRefreshing }
        return history
    }

    private fun texts(view: View) = Device.texts(view).joinToString("|")

    @Test
    fun pastDaysShowAsCardsAndRows() {
        Device.signIn()
        // The second-last working day (Friday and Saturday are off): late in, early out; the last one: no punch.
        val zone = ZoneId.of("Asia/Dhaka")
        // Walks back from yesterday in the Dhaka zone and keeps only working days, so elementAt(1)
        // is the second most recent one and today never counts.
        val working = generateSequence(LocalDate.now(zone).minusDays(1)) { it.minusDays(1) }
            .filter { it.dayOfWeek != DayOfWeek.FRIDAY && it.dayOfWeek != DayOfWeek.SATURDAY }
        val day = working.elementAt(1)
        fun at(hour: Int, minute: Int) = day.atTime(LocalTime.of(hour, minute)).atZone(zone).toInstant().toEpochMilli()
        runBlocking {
            // The punches go straight to the server, so the phone holds none and the screen shows
            // what it fetched. Against the user's 09:00–17:00 shift, 09:20 gives late 20 min,
            // 16:45 gives early leave, and 16:45 minus 09:20 is 7h 25m.
            ApiService(AppStorage(Device.app)).sendPunches(listOf(
                PunchRecord("h1", "in", at(9, 20), 23.7801, 90.4001, 10f, false, false, "pending", null, 0.0),
                PunchRecord("h2", "out", at(16, 45), 23.7801, 90.4001, 10f, false, false, "pending", null, 0.0),
            ))
        }
        val history = open()
        assertEquals("1|Present|1|Late|1|Absent", texts(history.b.summaryRow))
        // Only LinearLayout children count as day rows. rows[0] is the most recent working day,
        // which has no punch, and rows[1] is the punched day.
        val rows = (0 until history.b.historyList.childCount).map { history.b.historyList.getChildAt(it) }.filterIsInstance<LinearLayout>()
        assertEquals(2, rows.size)
        assertEquals("No check-in", rows[0].findViewById<TextView>(R.id.rowDetails)!!.text.toString())
        assertEquals("Absent", rows[0].findViewById<TextView>(R.id.rowStatus)!!.text.toString())
        assertEquals("In 09:20 · Out 16:45 · 7h 25m · late 20 min · early leave", rows[1].findViewById<TextView>(R.id.rowDetails)!!.text.toString())
        assertEquals("%02d".format(day.dayOfMonth), rows[1].findViewById<TextView>(R.id.dayNum)!!.text.toString())
    }

    @Test
    fun noPastDaysShowsTheEmptyState() {
        Device.signIn("karim", "karim123")
        val history = open()
        assertEquals("0|Present|0|Late|0|Absent", texts(history.b.summaryRow))
        assertEquals("No attendance yet", history.b.emptyState.text.toString())
        assertEquals(View.VISIBLE, history.b.emptyState.visibility)
    }
}
