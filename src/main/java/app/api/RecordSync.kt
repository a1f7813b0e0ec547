package app.api

/** The two records that come from the server on every sync. */
object RecordSync {
    @JvmField
    val INBOX = LocationRepository(0)

    @JvmField
    val REMINDERS = LocationRepository(1)
}
