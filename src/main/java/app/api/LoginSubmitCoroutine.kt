/*
 * Runs one login attempt: sends the credentials and a device description to the server, clears the
 * local punch table if nothing is pending, starts periodic sync, then opens the main screen.
 * Server errors are shown on the login screen.
 */
package app.api

import android.content.Intent
import android.os.Build
import android.view.View

import com.vallavan.leadmanagement.LoginActivity
import com.vallavan.leadmanagement.MainActivity

internal class LoginSubmitCoroutine(
    private val activity: LoginActivity,
    private val serverUrl: String,
    private val username: String,
    private val password: String,
    private val companyCode: String,
) : suspend() -> Unit {
    override suspend fun invoke() {
        try {
            ApiService(activity.storage()).login(
                serverUrl, username, password, companyCode,
                device = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})",
            )
            // Clear the punch table only when nothing is pending.
            val punchDatabase = PunchDatabase(activity)
            if (punchDatabase.pendingCount() == 0) {
                punchDatabase.writableDatabase.delete("punch", null, null)
            }
            punchDatabase.close()
            SyncScheduler.schedulePeriodic(activity)
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        } catch (e: ServerException) {
            // A status code of -1 gets a could-not-reach message naming the address; other codes
            // use the server's message, or a default when it has none.
            activity.showError(
                if (e.statusCode == -1) "Could not reach $serverUrl — check the address and your internet"
                else e.message ?: "Login failed"
            )
        } finally {
            // Runs on success too, while the activity is already finishing, and also when an
            // exception other than ServerException escapes.
            activity.binding.loginButton.isEnabled = true
            activity.binding.progressBar.visibility = View.GONE
        }
    }
}
