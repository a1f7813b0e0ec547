/*
 * Drives the app end to end under Robolectric as a one-off run that asserts nothing. Device.boot
 * sets up the stub server, network and WorkManager, then the launcher activity and the login
 * screen it starts are built. With the signin property set, the form is filled and sent; on
 * success the main screen is built from the login's next intent and left to finish its first
 * refresh. The current screen's visible texts are printed and it is drawn into a PNG before the
 * server stops.
 */
package com.vallavan.leadmanagement

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): brings up the server replacement, starts the app as a device would
 * (providers, App.onCreate, the launcher activity), prints the screen's texts and saves it as a PNG.
 * With -Dsignin=COMPANY,USER,PASSWORD (and -Dserver=URL, else the replacement) it signs in first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = Device.boot()
        println("server replacement at ${server.url()}")
        // MainActivity started without a session hands off to the login screen, so its next
        // started intent is what LoginActivity is built from.
        val launcher = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        var screen: Activity = login
        val signin = System.getProperty("signin", "")
        if (signin.isNotEmpty()) {
            // Destructuring takes the first three comma-separated parts; fewer than three throws,
            // and any extra parts are ignored.
            val (company, user, password) = signin.split(",")
            login.binding.serverInput.setText(System.getProperty("server", server.url()))
            login.binding.codeInput.setText(company)
            login.binding.usernameInput.setText(user)
            login.binding.passwordInput.setText(password)
            login.binding.loginButton.performClick()
            // The button is enabled again once an answer came back, and then either the screen is
            // finishing (success) or its error line is shown.
            Device.waitFor("sign-in") { login.binding.loginButton.isEnabled && (login.isFinishing || login.binding.errorText.isShown) }
            if (login.isFinishing) {
                screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
                Device.waitFor("the first refresh") { !(screen as MainActivity).busy }
            }
        }
        val root = screen.window.decorView
        Device.texts(root).forEach(::println)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The file is named after the screen that ended up current, e.g. target/LoginActivity.png
        // when sign-in was skipped or failed.
        val file = File("target/${screen.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved as ${file.path}")
        server.stop()
    }
}
