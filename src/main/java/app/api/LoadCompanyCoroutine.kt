/*
 * Fetches company terms for the login screen from the normalized code typed by the user and the
 * stored company preference, then hands them to the activity.
 */
package app.api

import com.vallavan.leadmanagement.LoginActivity

internal class LoadCompanyCoroutine(private val activity: LoginActivity) :
    suspend() -> Unit {
    override suspend fun invoke() {
        // Failures are ignored.
        runCatching {
            val storage = activity.storage()
            val api = ApiService(storage)
            val code = LoginActivity.normalizeCode(activity.binding.codeInput.text.toString())
            val terms = api.getTerms(
                code, storage.prefs.getString("company", "") ?: ""
            )
            // Only reached when the fetch returns; any exception skips it.
            activity.applyTerms(terms)
        }
    }
}
