/*
 * Exercises LoginActivity as reached from the launcher's redirect. The four form fields are filled
 * and sent, and the login button being enabled again is taken as the sign that an answer came
 * back. Results are read from what the activity did next: whether it finished and started
 * MainActivity, what AppStorage saved, or the text in its error line.
 */
package com.vallavan.leadmanagement

import app.api.AppStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun boot() {
        Device.boot()
    }

    @After
    fun stop() = Device.stop()

    /** From the launcher to the login screen, then the form filled in and sent. */
    private fun signIn(server: String, company: String, user: String, password: String): LoginActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.binding.serverInput.setText(server)
        login.binding.codeInput.setText(company)
        login.binding.usernameInput.setText(user)
        login.binding.passwordInput.setText(password)
        login.binding.loginButton.performClick()
        Device.waitFor("the sign-in answer") { login.binding.loginButton.isEnabled }
        return login
    }

    @Test
    fun signsInAndOpensTheMainScreen() {
        // A trailing slash on the address and a padded lower-case company code still sign in. The
        // stored base URL comes back without the slash.
        val login = signIn(Device.server.url() + "/", " acme ", "asha", "asha123")
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        val storage = AppStorage(login)
        assertEquals(Device.server.url(), storage.baseUrl())
        assertEquals("E001", storage.currentUser()!!.code)
    }

    @Test
    fun showsWhySignInFailed() {
        val url = Device.server.url()
        assertEquals("Wrong user name or password", signIn(url, "ACME", "asha", "nope").binding.errorText.text.toString())
        assertEquals("Server address is not set", signIn("", "ACME", "asha", "asha123").binding.errorText.text.toString())
        // Stopping the stub server makes the same address unreachable. The screen must then stay
        // open with its progress bar gone.
        Device.server.stop()
        val unreachable = signIn(url, "ACME", "asha", "asha123")
        assertEquals("Could not reach $url — check the address and your internet", unreachable.binding.errorText.text.toString())
        assertTrue(!unreachable.isFinishing && unreachable.binding.progressBar.visibility == android.view.View.GONE)
    }

    @Test
    fun leavingTheCompanyCodeLoadsTheCompanysWording() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.binding.serverInput.setText(Device.server.url())
        login.binding.codeInput.setText("green")
        // Calling the focus listener with false stands in for the user leaving the company code
        // field. That loads the company's wording, seen here as the username hint.
        login.binding.codeInput.onFocusChangeListener.onFocusChange(login.binding.codeInput, false)
        Device.waitFor("the company's wording") { login.binding.usernameInput.hint == "Member ID" }
    }

    @Test
    fun startRewritesTheLegacyServerAddress() {
        val prefs = Device.app.getSharedPreferences("lm", 0)
        prefs.edit().putString("server", "https://legacy.example").apply()
        (Device.app as App).onCreate()
        assertEquals("https://primary.example", prefs.getString("server", null))
    }
}
