/*
 * Connects WebView chrome events to MainActivity. Page progress drives the webProgress bar, and
 * geolocation prompts are answered without asking the user. onShowFileChooser leaves
 * fileChooserCallback and cameraPhotoUri on the activity. MainCallbacks kind 4 reads and clears
 * both when the chooser returns.
 */
package app.api;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.vallavan.leadmanagement.MainActivity;

import java.io.File;

/**
 * The web tab's progress bar, geolocation for the company's host only, and the file chooser.
 */
public final class AppChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final String host;

    public AppChromeClient(MainActivity activity, String host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        activity.requireBinding().webProgress.setProgress(progress);
        // Example: progress 60 shows the bar (0 is VISIBLE), and progress 100 hides it (8 is
        // GONE).
        activity.requireBinding().webProgress.setVisibility(progress < 100 ? 0 : 8);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Granted only when the origin's host equals the company host exactly. A subdomain, or a
        // null stored host, is refused. The final false means the answer is not retained, so every
        // prompt is decided again.
        callback.invoke(origin, host != null && host.equals(Uri.parse(origin).getHost()), false);
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // An earlier chooser that never answered is closed first.
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = callback;
        // The camera is offered beside the files; its photo comes back through cameraPhotoUri.
        File photo = new File(activity.getCacheDir(), "photos/photo.jpg");
        photo.getParentFile().mkdirs();
        // The authority is the package name plus ".files". The same path is used every time, so
        // each chooser overwrites the previous photo.
        activity.cameraPhotoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraPhotoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.fileChooserLauncher.launch(Intent.createChooser(params.createIntent(), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera}));
        // Returning true tells WebView that the callback will be answered later, by MainCallbacks
        // kind 4.
        return true;
    }
}
