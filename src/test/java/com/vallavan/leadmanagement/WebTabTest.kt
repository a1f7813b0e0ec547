/*
 * Robolectric tests of the main activity's web tab. PostingWebView records each postUrl call in a
 * shared list instead of loading the page, and ChooserResult supplies
 * FileChooserParams.parseResult so that a chooser result can be turned into URIs. Before each
 * test, Device boots and signs in, and the list is cleared; it is static, so without the clear it
 * would still hold posts from earlier tests. Each test then selects the web item and inspects the
 * recorded sign-in post, and browse replays that post against Device.server to check the page it
 * leads to.
 */
package com.vallavan.leadmanagement

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL

/** The device's WebView: keeps what the app posts, since Robolectric's loads nothing. */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        // Kotlin's String(ByteArray) decodes the body as UTF-8, and no superclass call is made, so
        // no page ever loads.
        posts.add(url to String(postData))
    }

    companion object {
        val posts = ArrayList<kotlin.Pair<String, String>>()
    }
}

/** The device's WebView provider reads a chooser's result: the picked file, if any. */
@Implements(WebChromeClient.FileChooserParams::class)
class ChooserResult {
    companion object {
        @JvmStatic
        @Implementation
        fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
            if (resultCode == Activity.RESULT_OK) data?.data?.let { arrayOf(it) } else null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostingWebView::class, ChooserResult::class])
class WebTabTest {
    @Before
    fun boot() {
        Device.boot()
        Device.signIn()
        PostingWebView.posts.clear()
    }

    @After
    fun stop() = Device.stop()

    /** What a browser does with the app's form post: follows the redirect with the session cookie. */
    private fun browse(post: kotlin.Pair<String, String>): String {
        val sso = URL(post.first).openConnection() as HttpURLConnection
        // Redirects are handled by hand so that the 302's Set-Cookie can be read. The Location
        // header is a path, so it is joined to the server's base URL, and only the cookie's
        // name=value part is sent back.
        sso.instanceFollowRedirects = false
        sso.doOutput = true
        sso.outputStream.use { it.write(post.second.toByteArray()) }
        assertEquals(302, sso.responseCode)
        val page = URL(Device.server.url() + sso.getHeaderField("Location")).openConnection() as HttpURLConnection
        page.setRequestProperty("Cookie", sso.getHeaderField("Set-Cookie").substringBefore(';'))
        return page.inputStream.bufferedReader().readText()
    }

    @Test
    fun theWebTabSignsInToTheSiteAndShowsIt() {
        val activity = Device.openMain()
        activity.binding.bottomNav.selectedItemId = R.id.navWeb
        assertEquals(View.VISIBLE, activity.binding.webContainer.visibility)
        // single() fails on zero posts or on more than one; %2Fmy is /my URL-encoded.
        val post = PostingWebView.posts.single()
        assertEquals(Device.server.url() + "/my/sso", post.first)
        assertTrue(post.second.endsWith("&to=%2Fmy"))
        assertTrue(browse(post).contains("<title>My attendance</title>"))
    }

    @Test
    fun aPhotoTakenForTheSitesFileChooserGoesBackToThePage() {
        val activity = Device.openMain()
        activity.binding.bottomNav.selectedItemId = R.id.navWeb
        var chosen: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = true
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        shadowOf(activity.webView).webChromeClient.onShowFileChooser(activity.webView, { chosen = it }, params)
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        // The camera capture is expected as the chooser's first initial intent, carrying the
        // output URI that the photo is written to.
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        // A null result intent makes parseResult give null, so this assertion expects the activity
        // to hand the camera's output URI back itself.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        assertEquals(listOf(photo), chosen!!.toList())
    }

    @Test
    fun offlineTheWebTabShowsTheOfflineViewUntilRetried() {
        val activity = Device.openMain()
        Device.online(false)
        activity.binding.bottomNav.selectedItemId = R.id.navWeb
        assertEquals(View.VISIBLE, activity.binding.offlineView.visibility)
        // While offline the tab must not post at all; after the retry, exactly one post is made.
        assertTrue(PostingWebView.posts.isEmpty())
        Device.online(true)
        activity.binding.retryButton.performClick()
        assertEquals(View.GONE, activity.binding.offlineView.visibility)
        assertEquals(1, PostingWebView.posts.size)
    }

    @Test
    fun anOpenPathLinkOpensThatPageOnce() {
        val intent = Intent(Device.app, MainActivity::class.java).putExtra("open_path", "/my/leave")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(R.id.navWeb, activity.binding.bottomNav.selectedItemId)
        assertTrue(PostingWebView.posts.single().second.endsWith("&to=%2Fmy%2Fleave"))
        // A retry after the link reloads the default /my, so the linked path is used only once.
        activity.binding.retryButton.performClick()
        assertTrue(PostingWebView.posts.last().second.endsWith("&to=%2Fmy"))
        // An absolute URL to another host adds no post, so the count stays at two.
        activity.onNewIntent(Intent().putExtra("open_path", "https://elsewhere.example/"))
        assertEquals(2, PostingWebView.posts.size)
    }
}
