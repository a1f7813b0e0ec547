package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A punch's time as the clock shows it, e.g. "09:05 AM". */
fun formatTime(timeUtcMs: Long): String = SimpleDateFormat("hh:mm a", Locale.US).format(Date(timeUtcMs))
