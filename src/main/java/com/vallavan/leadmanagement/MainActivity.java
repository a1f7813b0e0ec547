/*
 * Runs the signed-in home screen of an attendance app: it shows the user's profile, a clock, the
 * shift and today's status, and it lets the user check in or out only while a fresh GPS fix places
 * them inside the assigned office radius. onCreate builds the view binding when a token is stored
 * and sends the user to LoginActivity when none is. onResume registers the provider receiver, the
 * network callback, fused location updates and the clock ticker, and onPause removes them, with
 * the listening flag keeping the two in step. Location fixes land in lastLocation,
 * updateLocationState turns them into locationState and officeDistance, and updateUi and
 * statusText render that state. punch and savePunch write a pending row to the local punch table
 * and then either schedule a sync or launch a PunchSubmitter coroutine, with the shared busy flag
 * blocking overlapping punches and profile refreshes. The web tab reuses one WebView that signs in
 * by POSTing the stored token to /my/sso.
 */
package com.vallavan.leadmanagement;

import app.api.ActionClickListener;
import app.api.AppChromeClient;
import app.api.AppStorage;
import app.api.AppWebViewClient;
import app.api.BackCallback;
import app.api.LocationResultCallback;
import app.api.LocationState;
import app.api.MainAction;
import app.api.MainCallbacks;
import app.api.MainClickListener;
import app.api.PingDatabase;
import app.api.PipaJsBridge;
import app.api.ProfileSettings;
import app.api.LocationRepository;
import app.api.PunchRecord;
import app.api.PunchConfirmation;
import app.api.PunchDatabase;
import app.api.PunchSubmitter;
import app.api.RefreshTask;
import app.api.SyncScheduler;
import app.api.Terms;
import app.api.Today;
import app.api.TrackingAlarms;
import app.api.TrackingConfig;
import app.api.UserProfile;

import callbacks.NetworkChangeCallback;
import callbacks.ProviderChangedReceiver;

import databinding.MainBinding;

import format.Formatting;

import tasks.StatusRunnable;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.work.WorkManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import support.SupportUtils;

/**
 * Most fields are public so collaborators built with a reference to this activity (callbacks,
 * runnables, coroutine tasks) can read and update them directly.
 */
public final class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Null until onCreate finds every required view; updateUi checks it directly, and other UI
     * code goes through requireBinding, which throws while it is null.
     */
    public MainBinding binding;
    /**
     * Read by punch, updateLocationState and statusText; startLocationUpdates sets it to null when
     * permission is missing or location is off, so an old fix is not reused once location comes
     * back.
     */
    public Location lastLocation;
    /**
     * Reset to false on every onResume so a prompt can be shown again in the new session.
     */
    public boolean promptShown;
    /**
     * Set to true by refreshProfile and savePunch before they launch a coroutine; while true,
     * refresh requests and punches return early and updateUi disables both punch buttons.
     */
    public boolean busy;
    // True from onResume's registrations until onPause releases them; sign-out drops the token first.
    private boolean listening;
    /**
     * Meters from the last accepted fix to the office, written only by updateLocationState once a
     * fix passes the freshness, mock and accuracy checks; savePunch stores it with each punch.
     */
    public double officeDistance;
    /**
     * Created on the first openWebApp call and reused afterwards, so the page keeps its cookies
     * and history between tab switches.
     */
    public WebView webView;
    public ValueCallback fileChooserCallback;
    public Uri cameraPhotoUri;
    /**
     * Counts SSO page loads started by openWebApp; it goes up only when a POST is actually sent,
     * not when the offline view is shown.
     */
    public int webLoadCount;
    public final Lazy lazyStorage;
    public final Lazy lazyPunchDatabase;
    public final Lazy lazySettingsClient;
    public final Lazy lazyLocationClient;
    /**
     * Bound to the main looper so the clock ticker runs on the UI thread; onResume posts
     * clockTicker and onPause removes it.
     */
    public final Handler handler;
    /**
     * Starts as WAITING, so the screen shows the "finding your location" state until
     * updateLocationState has a fresh fix to judge.
     */
    public LocationState locationState;
    public final ActivityResultLauncher locationPermissionLauncher;
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher notificationPermissionLauncher;
    public final LocationResultCallback locationCallback;
    public final ProviderChangedReceiver providerReceiver;
    public final NetworkChangeCallback networkCallback;
    public final StatusRunnable clockTicker;
    public final ActivityResultLauncher fileChooserLauncher;
    /**
     * Path the web tab opens next; handleOpenPath sets it from an intent extra, and openWebApp
     * sends it once and then resets it to "/my".
     */
    public String openPath;

    /**
     * Activity-result launchers are registered here because AndroidX only accepts registration
     * before the activity is started. The lazies delay building their values until first use,
     * which comes after the activity has a usable context.
     */
    public MainActivity() {
        lazyStorage = LazyKt.lazy(new MainAction(this, 5));
        lazyPunchDatabase = LazyKt.lazy(new MainAction(this, 6));
        lazySettingsClient = LazyKt.lazy(new MainAction(this, 7));
        lazyLocationClient = LazyKt.lazy(new MainAction(this, 8));
        handler = new Handler(Looper.getMainLooper());
        locationState = LocationState.WAITING;
        locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new MainCallbacks(this, 1));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainCallbacks(this, 2));
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new MainCallbacks(this, 3));
        locationCallback = new LocationResultCallback(this, 1);
        providerReceiver = new ProviderChangedReceiver(1, this);
        networkCallback = new NetworkChangeCallback(2, this);
        clockTicker = new StatusRunnable(1, this);
        fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new MainCallbacks(this, 4));
        openPath = "/my";
    }

    /**
     * Signs the user out by tearing down background work before it drops credentials, so no sync,
     * alarm or service keeps running after the token is gone. It cancels the two sync jobs, the
     * tracking alarms, the location service and the armed reminders, clears the reminder and inbox
     * preferences and the ping table, removes token and profile, and restarts at the login screen.
     * The message, or a default, is shown as a long toast.
     */
    public static final void signOut(MainActivity activity, String message) {
        // Both unique sync works are cancelled by name: the one-off sync and the periodic one.
        WorkManager.getInstance(activity).cancelUniqueWork("sync-now");
        WorkManager.getInstance(activity).cancelUniqueWork("sync-periodic");
        Context applicationContext = activity.getApplicationContext();
        AlarmManager alarmManager = applicationContext.getSystemService(AlarmManager.class);
        // The alarm intents are rebuilt through TrackingAlarms so they match the ones that
        // scheduled the start and stop alarms; only an equal PendingIntent is cancelled.
        alarmManager.cancel(TrackingAlarms.buildAlarmIntent(applicationContext, "com.vallavan.leadmanagement.TRACK_START"));
        alarmManager.cancel(TrackingAlarms.buildAlarmIntent(applicationContext, "com.vallavan.leadmanagement.TRACK_STOP"));
        Context serviceContext = activity.getApplicationContext();
        // Stops the foreground location service directly, in case tracking is running at this
        // moment and not just scheduled.
        serviceContext.stopService(new Intent(serviceContext, LocationService.class));
        Context reminderContext = activity.getApplicationContext();
        AlarmManager reminderAlarms = reminderContext.getSystemService(AlarmManager.class);
        SharedPreferences reminders = reminderContext.getApplicationContext()
                .getSharedPreferences("lm_reminders", 0);
        Set empty = Collections.emptySet();
        // The "armed" set holds the reminder kinds that currently have alarms; getStringSet can
        // return null, so the loop falls back to the empty set.
        Set<String> stringSet = reminders.getStringSet("armed", empty);
        for (String kind : stringSet != null ? stringSet : (Set<String>) empty) {
            Intent intent = new Intent(reminderContext, ReminderReceiver.class)
                    .setAction("com.vallavan.leadmanagement.REMINDER.".concat(kind));
            // The action and request code (kind.hashCode()) must match the values used when the
            // reminder was armed, or cancel() finds no matching PendingIntent.
            PendingIntent broadcast = PendingIntent.getBroadcast(reminderContext, kind.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            reminderAlarms.cancel(broadcast);
        }
        // Clearing the reminder preferences after the loop also wipes the "armed" set, so a later
        // sign-in starts with no reminders recorded.
        reminderContext.getApplicationContext().getSharedPreferences("lm_reminders", 0).edit().clear().apply();
        activity.getApplicationContext().getSharedPreferences("lm_inbox", 0).edit().clear().apply();
        // Passing null as the where clause deletes every row of the ping table, dropping location
        // pings not yet sent for this user.
        new PingDatabase(activity).getWritableDatabase().delete("ping", null, null);
        // Once "token" is gone, onCreate and onResume treat the app as signed out, so a relaunch
        // goes straight to LoginActivity.
        activity.storage().prefs.edit().remove("token").remove("profile").apply();
        // With a cleared task, Back from the login screen cannot return to this activity.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Finishing here as well keeps this instance from lingering if the clear-task flag has not
        // yet removed it.
        activity.finish();
        // A null message falls back to a generic prompt.
        Toast.makeText(activity, message == null ? "Please sign in again" : message, Toast.LENGTH_LONG).show();
    }

    /**
     * Takes an "open_path" extra from a launch or new intent and routes the web tab to it. The
     * extra is removed right away so the same intent, read again through getIntent after a
     * recreate, does not reopen the page. If the web tab is already selected it reloads at once;
     * otherwise selecting the tab fires the item-selected listener set in onCreate, and openPath
     * stays stored for that load.
     */
    public final void handleOpenPath(Intent intent) {
        if (intent != null) {
            String stringExtra = intent.getStringExtra("open_path");
            if (stringExtra != null) {
                intent.removeExtra("open_path");
                // Only in-app paths are accepted: "/my/leads" is taken, while "/admin" or a full
                // URL is ignored and openPath keeps its current value.
                if (StringsKt.startsWith(stringExtra, "/my", false)) {
                    openPath = stringExtra;
                    if (requireBinding().bottomNav.getSelectedItemId() == R.id.navWeb) {
                        openWebApp();
                        return;
                    }
                    requireBinding().bottomNav.setSelectedItemId(R.id.navWeb);
                }
            }
        }
    }

    /**
     * Shows the web tab, creating the WebView on first use, and signs into the web app by POSTing
     * the stored token with the target path to the "/my/sso" endpoint of the base URL. When
     * offline it shows the offline view and leaves openPath untouched, so a later retry still goes
     * to the requested page.
     */
    public final void openWebApp() {
        try {
            WebView view = webView;
            if (view == null) {
                // The host of the configured base URL is passed to both clients so they can tell
                // the app's own pages from outside links.
                String host = Uri.parse(storage().baseUrl()).getHost();
                view = new WebView(this);
                view.getSettings().setJavaScriptEnabled(true);
                view.getSettings().setDomStorageEnabled(true);
                view.getSettings().setUserAgentString(view.getSettings().getUserAgentString() + " PipaApp/1.0.27");
                CookieManager.getInstance().setAcceptCookie(true);
                view.getSettings().setGeolocationEnabled(true);
                view.setWebChromeClient(new AppChromeClient(this, host));
                view.addJavascriptInterface(new PipaJsBridge(this), "PipaApp");
                view.setWebViewClient(new AppWebViewClient(this, host));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // Index 0 places the WebView below any other children of the container, so
                // overlays added in the layout draw on top of it.
                requireBinding().webContainer.addView(view, 0, layoutParams);
                webView = view;
            }
            if (!isOnline()) {
                requireBinding().offlineView.setVisibility(0);
                // INVISIBLE (4) hides the page but keeps its layout and state, unlike GONE (8),
                // which is used for the offline view.
                view.setVisibility(4);
                return;
            }
            requireBinding().offlineView.setVisibility(8);
            view.setVisibility(0);
            webLoadCount++;
            String string = storage().prefs.getString("token", "");
            // Both values are URL-encoded form fields; for example openPath "/my/leads" becomes
            // "to=%2Fmy%2Fleads", and a missing token is sent as an empty value.
            String body = "token=" + URLEncoder.encode(string != null ? string : "", "UTF-8") + "&to="
                    + URLEncoder.encode(openPath, "UTF-8");
            // Reset before posting so the next load (tab switch or retry) opens the home page
            // unless handleOpenPath sets a new path.
            openPath = "/my";
            String url = storage().baseUrl().concat("/my/sso");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // postUrl sends the encoded bytes as the body of a POST to the SSO URL, so the token
            // travels in the body and not in the address.
            view.postUrl(url, bytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * On API 28 and above this asks for the system-wide location switch; below that, location
     * counts as on when either the network or the GPS provider is enabled.
     */
    public final boolean isLocationEnabled() {
        LocationManager locationManager = getSystemService(LocationManager.class);
        if (Build.VERSION.SDK_INT >= 28) {
            return LocationManagerCompat.isLocationEnabled(locationManager);
        }
        return locationManager.isProviderEnabled("network") || locationManager.isProviderEnabled("gps");
    }

    /**
     * A network counts as online only when it has internet capability and the system has validated
     * it, so a captive portal or a connected network without access reads as offline. No active
     * network gives null capabilities, which returns false.
     */
    public final boolean isOnline() {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        NetworkCapabilities networkCapabilities = connectivityManager
                .getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            return false;
        }
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Handles a tap on Check in or Check out, with punchType "in" or "out". It recomputes
     * locationState first so it never acts on a stale verdict, and it proceeds only when the user
     * is INSIDE with a known fix and no other request is busy. A second punch of the same type
     * today asks for confirmation first; otherwise the punch is saved at once. When the state does
     * not allow punching, the screen is refreshed and the status title explains why.
     */
    public final void punch(String punchType) {
        updateLocationState();
        Location location = lastLocation;
        // The location is copied into a local variable before the check, so the dialog and
        // savePunch use the same fix that passed it.
        if (locationState == LocationState.INSIDE && location != null) {
            if (busy) {
                return;
            }
            String label = punchType.equals("in") ? "Check in" : "Check out";
            // Compares against the latest punch type since local midnight; for example a second
            // "in" after a morning "in" shows the "Check in again?" dialog, while an "out" goes
            // straight through.
            if (Intrinsics.areEqual(((PunchDatabase) lazyPunchDatabase.getValue()).latestPunchType(startOfToday()), punchType)) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(label.concat(" again?"));
                String lowerCase = label.toLowerCase(Locale.ROOT);
                builder.setMessage("You already did a " + lowerCase + " today. Record another one?");
                // The confirmation listener receives the same type and location, so confirming
                // records exactly the punch that was checked.
                builder.setPositiveButton(label, new PunchConfirmation(this, punchType, location));
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
                return;
            }
            savePunch(punchType, location);
            return;
        }
        updateUi();
        // The first element of the status pair is the short title, such as "GPS signal is weak",
        // which tells the user why the punch was refused.
        showSnackbar((String) statusText().getFirst());
    }

    /**
     * Redraws the whole home screen from cached data only: the stored profile, the current
     * locationState, the local punch and ping databases and the permission state. It does not call
     * updateLocationState, so callers that need a fresh verdict must run that first, as punch
     * does.
     */
    public final void updateUi() {
        if (binding == null) {
            // The binding is null when onCreate sent the user to login or when a callback fires
            // before the views exist; returning early avoids requireBinding's exception.
            return;
        }
        UserProfile userProfile = storage().currentUser();
        String code;
        if (userProfile != null) {
            code = userProfile.code;
        } else {
            // Without a cached profile, the code saved separately under "code" is shown, and an
            // empty string if that is missing too.
            code = storage().prefs.getString("code", "");
            if (code == null) {
                code = "";
            }
        }
        requireBinding().userCode.setText(code);
        // Name and designation are joined with a middle dot, with nulls and blank parts dropped;
        // for example name "Ravi" with a blank designation shows just "Ravi", and no profile shows
        // an empty line.
        Iterable parts = ArraysKt.filterNotNull(new String[]{userProfile != null ? userProfile.name : null,
                userProfile != null ? userProfile.designation : null});
        ArrayList list = new ArrayList<>();
        for (Object element : parts) {
            String part = (String) element;
            if (part != null && !StringsKt.isBlank(part)) {
                list.add(element);
            }
        }
        requireBinding().userInfo.setText(String.join(" \u00b7 ", list));
        updateTimeViews();
        Today today = userProfile != null ? userProfile.today : null;
        // An em dash stands in for both times when the profile has no "today" data.
        requireBinding().checkInTime.setText(today != null ? today.firstIn : "\u2014");
        requireBinding().checkOutTime.setText(today != null ? today.lastOut : "\u2014");
        String shift;
        if (userProfile != null && userProfile.profile != null) {
            ProfileSettings profileSettings = userProfile.profile;
            shift = Formatting.time(profileSettings.startTime) + " \u2013 " + Formatting.time(profileSettings.endTime);
        } else {
            shift = "\u2014";
        }
        requireBinding().shiftHours.setText(shift);
        String status = today != null ? today.status : "\u2014";
        Pair chipColors;
        // Known server statuses get their own chip colors; anything else, including the em-dash
        // placeholder, uses the muted neutral pair.
        switch (status) {
            case "Absent":
                chipColors = new Pair(R.color.red_text, R.color.red_bg);
                break;
            case "Present":
                chipColors = new Pair(R.color.green_text, R.color.green_bg);
                break;
            case "Late":
                chipColors = new Pair(R.color.amber_text, R.color.amber_bg);
                break;
            default:
                chipColors = new Pair(R.color.muted_text, R.color.neutral_bg);
                break;
        }
        int chipTextColor = ((Number) chipColors.getFirst()).intValue();
        int chipBackgroundColor = ((Number) chipColors.getSecond()).intValue();
        requireBinding().statusChip.setText(status);
        requireBinding().statusChip.setTextColor(ContextCompat.getColor(this, chipTextColor));
        requireBinding().statusChip.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, chipBackgroundColor)));
        // The title and detail come from statusText, which reads the locationState already
        // computed, so they describe the last evaluated fix.
        Pair statusLines = statusText();
        String statusTitle = (String) statusLines.getFirst();
        String statusDetail = (String) statusLines.getSecond();
        requireBinding().statusTitle.setText(statusTitle);
        requireBinding().statusDetail.setText(statusDetail);
        int dimColor = R.color.dim;
        Pair iconColors;
        // WAITING uses brand and dim colors, POOR amber, INSIDE green, and every other state (no
        // permission, off, mock, outside, no office) red.
        switch (locationState) {
            case WAITING:
                iconColors = new Pair(R.color.brand, dimColor);
                break;
            case POOR:
                iconColors = new Pair(R.color.amber_text, R.color.amber_bg);
                break;
            case INSIDE:
                iconColors = new Pair(R.color.green_text, R.color.green_bg);
                break;
            default:
                iconColors = new Pair(R.color.red_text, R.color.red_bg);
                break;
        }
        int iconColor = ((Number) iconColors.getFirst()).intValue();
        int iconBackgroundColor = ((Number) iconColors.getSecond()).intValue();
        requireBinding().statusIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, iconColor)));
        requireBinding().statusIcon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, iconBackgroundColor)));
        // The wording for the workplace comes from the terms in storage, so the same screen can
        // say "office" or another place word.
        requireBinding().hoursLabel.setText(getOffice().place + " hours");
        String officeLine;
        if (userProfile != null && userProfile.profile != null) {
            ProfileSettings office = userProfile.profile;
            officeLine = getOffice().place + ": " + office.name
                    + (!StringsKt.isBlank(office.address) ? " \u2014 ".concat(office.address) : "");
        } else {
            officeLine = "";
        }
        requireBinding().officeLine.setText(officeLine);
        // Only the two states the user can fix from here get a button: granting permission or
        // turning location on; in every other state the button is removed.
        switch (locationState) {
            case NO_PERMISSION:
                showLocationAction("Allow location", new MainAction(this, 0));
                break;
            case OFF:
                showLocationAction("Turn on location", new MainAction(this, 1));
                break;
            default:
                requireBinding().locationAction.setVisibility(8);
                break;
        }
        // Both punch buttons share one rule: usable only inside the area and while no request is
        // running; otherwise they are disabled and dimmed to 45% opacity.
        boolean enabled = locationState == LocationState.INSIDE && !busy;
        requireBinding().checkInButton.setEnabled(enabled);
        requireBinding().checkOutButton.setEnabled(enabled);
        requireBinding().checkInButton.setAlpha(enabled ? 1.0F : 0.45F);
        requireBinding().checkOutButton.setAlpha(enabled ? 1.0F : 0.45F);
        String punchState = ((PunchDatabase) lazyPunchDatabase.getValue()).latestPunchType(startOfToday());
        // The hint is chosen in priority order: the location requirement first, then the offline
        // warning, then a prompt based on whether today's latest punch was "in".
        requireBinding().punchHint.setText(locationState != LocationState.INSIDE
                ? "Check in / out is available only inside the " + getOffice().formatPlace() + " area with location on."
                : !isOnline() ? "You are offline \u2014 punches are saved on the phone and synced later."
                : Intrinsics.areEqual(punchState, "in") ? "You are checked in. Tap Check out when you leave."
                : "Tap Check in when you arrive.");
        int pending = ((PunchDatabase) lazyPunchDatabase.getValue()).pendingCount();
        // The pending card appears only while at least one punch is still waiting to sync; 0 is
        // VISIBLE and 8 is GONE.
        requireBinding().pendingCard.setVisibility(pending > 0 ? 0 : 8);
        requireBinding().pendingText.setText(pending + " punch(es) waiting to sync"
                + (isOnline() ? " \u2014 syncing\u2026" : " \u2014 will send when you are online"));
        // The tracking card is shown only when the profile carries a tracking config with enabled
        // set; otherwise it falls through to the hide at the end.
        UserProfile user = storage().currentUser();
        TrackingConfig trackingConfig;
        if (user != null && user.profile != null) {
            trackingConfig = user.profile.tracking;
        } else {
            trackingConfig = null;
        }
        if (trackingConfig != null && trackingConfig.enabled) {
            requireBinding().trackingCard.setVisibility(0);
            int intervalMinutes = trackingConfig.intervalMinutes;
            String from = Formatting.time(trackingConfig.from);
            String to = Formatting.time(trackingConfig.to);
            // For example interval 15 with hours 09:00–18:00 reads "every 15 min, 9:00 AM – 6:00
            // PM on working days", subject to Formatting.time.
            String schedule = "every " + intervalMinutes + " min, "
                    + from + " \u2013 " + to + " on working days";
            int waiting = new PingDatabase(this).pendingCount();
            int sdk = Build.VERSION.SDK_INT;
            // Below API 33 there is no notification runtime permission, so notifications count as
            // allowed.
            boolean notificationsAllowed = !(sdk >= 33
                    && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0);
            boolean needsAction;
            // Requirements are checked in order (fine location, background location on API 29+,
            // notifications, battery optimization exemption), and only the first one missing is
            // reported, with its action button where one is set.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                requireBinding().trackingTitle.setText("Location sharing needs permission");
                requireBinding().trackingDetail.setText("Your " + getOffice().formatPlace() + " shares your location " + schedule + ".");
                requireBinding().trackingAction.setVisibility(8);
                needsAction = true;
            } else if (sdk >= 29 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                requireBinding().trackingTitle.setText("Set location to \u201cAllow all the time\u201d");
                requireBinding().trackingDetail.setText("Your " + getOffice().formatPlace() + " shares your location " + schedule
                        + ". Without this it stops when the app is closed.");
                showTrackingAction("Allow all the time", new MainAction(this, 2));
                needsAction = true;
            } else if (!notificationsAllowed) {
                requireBinding().trackingTitle.setText("Allow notifications");
                requireBinding().trackingDetail.setText("Pipa shows a notification while it shares your location (" + schedule + ").");
                showTrackingAction("Allow notifications", new MainAction(this, 3));
                needsAction = true;
            } else if (getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName())) {
                requireBinding().trackingAction.setVisibility(8);
                String waitingText = waiting > 0 ? " " + waiting + " waiting to send." : "";
                // Whether the service is running right now picks between "sharing now" and
                // "scheduled" wording, with any unsent pings appended.
                if (LocationService.running) {
                    requireBinding().trackingTitle.setText("Sharing your location with the ".concat(getOffice().formatPlace()));
                    requireBinding().trackingDetail.setText("Sent " + schedule + "." + waitingText);
                } else {
                    requireBinding().trackingTitle.setText("Location sharing is scheduled");
                    requireBinding().trackingDetail.setText("Runs " + schedule + "." + waitingText);
                }
                needsAction = false;
            } else {
                requireBinding().trackingTitle.setText("Let Pipa run in the background");
                requireBinding().trackingDetail.setText("Battery saver may stop location sharing (" + schedule + "). Tap below and choose Allow.");
                showTrackingAction("Allow background use", new MainAction(this, 4));
                needsAction = true;
            }
            requireBinding().trackingIcon.setBackgroundTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(this, needsAction ? R.color.amber : dimColor)));
            return;
        }
        requireBinding().trackingCard.setVisibility(8);
    }

    /**
     * Shows the current time and date using the server-anchored clock when one is known, so a
     * wrong device clock does not change what is displayed. Both texts use US locale patterns in
     * the device time zone.
     */
    public final void updateTimeViews() {
        AppStorage appStorage = storage();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long anchorElapsed = appStorage.prefs.getLong("anchorElapsed", 0L);
        // Prefer the server-anchored clock over the device clock when an anchor is known.
        long now = appStorage.anchorTime() > 0L && 1L <= anchorElapsed && anchorElapsed <= elapsedRealtime
                ? elapsedRealtime - anchorElapsed + appStorage.anchorTime()
                : System.currentTimeMillis();
        Date date = new Date(now);
        Locale locale = Locale.US;
        // "hh:mm a" gives a 12-hour time such as "02:05 PM", and the date pattern gives text such
        // as "Monday, 3 March 2025".
        String timeText = new SimpleDateFormat("hh:mm a", locale).format(date);
        requireBinding().clockTime.setText(timeText);
        String dateText = new SimpleDateFormat("EEEE, d MMMM yyyy", locale).format(date);
        requireBinding().clockDate.setText(dateText);
    }

    /**
     * Finds a parent for the snackbar by walking up from the root view. A CoordinatorLayout or the
     * window's content frame stops the search; any other FrameLayout is remembered as a fallback
     * while the walk goes on. If the top of the hierarchy is reached with nothing found, it throws
     * IllegalArgumentException.
     */
    public final void showSnackbar(String message) {
        View view = requireBinding().root;
        ViewGroup parent = null;
        do {
            if (view instanceof CoordinatorLayout) {
                parent = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parent = (ViewGroup) view;
                    break;
                }
                parent = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof View) {
                    view = (View) viewParent;
                } else {
                    view = null;
                }
            }
        } while (view != null);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Starts high-accuracy fused location updates about every 4 seconds, no faster than every 2
     * seconds, delivered on the main thread to locationCallback. The callback is removed first, so
     * repeated calls from onResume do not register it twice.
     */
    public final void startLocationUpdates() {
        FusedLocationProviderClient client = (FusedLocationProviderClient) lazyLocationClient.getValue();
        LocationResultCallback callback = locationCallback;
        client.removeLocationUpdates(callback);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 && isLocationEnabled()) {
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 4000L).setMinUpdateIntervalMillis(2000L)
                    .build();
            ((FusedLocationProviderClient) lazyLocationClient.getValue()).requestLocationUpdates(request, callback, Looper.getMainLooper());
            return;
        }
        // Without permission or with location off, the old fix is dropped so it cannot be judged
        // again once location returns.
        lastLocation = null;
    }

    /**
     * Returns local midnight of today's date on the server-anchored clock, using the same anchor
     * rule as updateTimeViews; for example 14:30 becomes 00:00:00.000 of the same day in the
     * device time zone. It is used as the lower bound when looking up today's latest punch.
     */
    public final long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        AppStorage appStorage = storage();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long anchorElapsed = appStorage.prefs.getLong("anchorElapsed", 0L);
        calendar.setTimeInMillis(appStorage.anchorTime() > 0L && 1L <= anchorElapsed && anchorElapsed <= elapsedRealtime
                ? elapsedRealtime - anchorElapsed + appStorage.anchorTime()
                : System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Starts a profile refresh in a RefreshTask coroutine on the activity's lifecycle scope, which
     * cancels it if the activity is destroyed. When a refresh or punch is already running it only
     * stops the pull-to-refresh spinner and returns. A silent refresh, as on startup, shows no
     * spinner.
     */
    public final void refreshProfile(boolean silent) {
        if (busy) {
            requireBinding().swipeRefresh.setRefreshing(false);
            return;
        }
        busy = true;
        requireBinding().swipeRefresh.setRefreshing(!silent);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new RefreshTask(this, silent, null));
    }

    /**
     * Puts a label and click action on the tracking card's button and makes it visible, replacing
     * any earlier listener.
     */
    public final void showTrackingAction(String label, Function0 action) {
        requireBinding().trackingAction.setText(label);
        requireBinding().trackingAction.setVisibility(0);
        requireBinding().trackingAction.setOnClickListener(new ActionClickListener(action, 1));
    }

    /**
     * Without a stored token the activity hands over to LoginActivity and finishes without
     * building any views. With a token it inflates the layout, looks up every required view and
     * builds the binding, then wires the toolbar, refresh, navigation, retry, back and punch
     * listeners. It draws cached data before starting a silent refresh, asks for notification
     * permission on API 33+, and finally routes any open_path from the launch intent.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String token = storage().prefs.getString("token", "");
        if ((token != null ? token : "").length() > 0) {
            View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
            int id;
            // Each lookup breaks out of this labelled block on the first missing view, leaving its
            // resource id in "id" for the exception thrown after the block.
            missingView: {
                id = R.id.userInfo;
                TextView userInfo = (TextView) SupportUtils.findChildViewById(view, id);
                if (userInfo == null) {
                    break missingView;
                }
                id = R.id.userCode;
                TextView userCode = (TextView) SupportUtils.findChildViewById(view, id);
                if (userCode == null) {
                    break missingView;
                }
                id = R.id.bottomNav;
                BottomNavigationView bottomNav = (BottomNavigationView) SupportUtils.findChildViewById(view, id);
                if (bottomNav == null) {
                    break missingView;
                }
                id = R.id.checkInButton;
                MaterialButton checkInButton = (MaterialButton) SupportUtils.findChildViewById(view, id);
                if (checkInButton == null) {
                    break missingView;
                }
                id = R.id.checkOutButton;
                MaterialButton checkOutButton = (MaterialButton) SupportUtils.findChildViewById(view, id);
                if (checkOutButton == null) {
                    break missingView;
                }
                id = R.id.clockTime;
                TextView clockTime = (TextView) SupportUtils.findChildViewById(view, id);
                if (clockTime == null) {
                    break missingView;
                }
                id = R.id.clockDate;
                TextView clockDate = (TextView) SupportUtils.findChildViewById(view, id);
                if (clockDate == null) {
                    break missingView;
                }
                id = R.id.offlineView;
                LinearLayout offlineView = (LinearLayout) SupportUtils.findChildViewById(view, id);
                if (offlineView == null) {
                    break missingView;
                }
                id = R.id.webContainer;
                FrameLayout webContainer = (FrameLayout) SupportUtils.findChildViewById(view, id);
                if (webContainer == null) {
                    break missingView;
                }
                id = R.id.webProgress;
                ProgressBar webProgress = (ProgressBar) SupportUtils.findChildViewById(view, id);
                if (webProgress == null) {
                    break missingView;
                }
                id = R.id.retryButton;
                MaterialButton retryButton = (MaterialButton) SupportUtils.findChildViewById(view, id);
                if (retryButton == null) {
                    break missingView;
                }
                id = R.id.punchHint;
                TextView punchHint = (TextView) SupportUtils.findChildViewById(view, id);
                if (punchHint == null) {
                    break missingView;
                }
                id = R.id.shiftHours;
                TextView shiftHours = (TextView) SupportUtils.findChildViewById(view, id);
                if (shiftHours == null) {
                    break missingView;
                }
                id = R.id.hoursLabel;
                TextView hoursLabel = (TextView) SupportUtils.findChildViewById(view, id);
                if (hoursLabel == null) {
                    break missingView;
                }
                id = R.id.checkInTime;
                TextView checkInTime = (TextView) SupportUtils.findChildViewById(view, id);
                if (checkInTime == null) {
                    break missingView;
                }
                id = R.id.locationAction;
                MaterialButton locationAction = (MaterialButton) SupportUtils.findChildViewById(view, id);
                if (locationAction == null) {
                    break missingView;
                }
                id = R.id.locationCard;
                // The location card is only checked for presence; it is not kept in the binding.
                if (SupportUtils.findChildViewById(view, id) == null) {
                    break missingView;
                }
                id = R.id.statusIcon;
                ImageView statusIcon = (ImageView) SupportUtils.findChildViewById(view, id);
                if (statusIcon == null) {
                    break missingView;
                }
                id = R.id.statusDetail;
                TextView statusDetail = (TextView) SupportUtils.findChildViewById(view, id);
                if (statusDetail == null) {
                    break missingView;
                }
                id = R.id.statusTitle;
                TextView statusTitle = (TextView) SupportUtils.findChildViewById(view, id);
                if (statusTitle == null) {
                    break missingView;
                }
                id = R.id.officeLine;
                TextView officeLine = (TextView) SupportUtils.findChildViewById(view, id);
                if (officeLine == null) {
                    break missingView;
                }
                id = R.id.checkOutTime;
                TextView checkOutTime = (TextView) SupportUtils.findChildViewById(view, id);
                if (checkOutTime == null) {
                    break missingView;
                }
                id = R.id.pendingCard;
                MaterialCardView pendingCard = (MaterialCardView) SupportUtils.findChildViewById(view, id);
                if (pendingCard == null) {
                    break missingView;
                }
                id = R.id.pendingText;
                TextView pendingText = (TextView) SupportUtils.findChildViewById(view, id);
                if (pendingText == null) {
                    break missingView;
                }
                id = R.id.statusChip;
                TextView statusChip = (TextView) SupportUtils.findChildViewById(view, id);
                if (statusChip == null) {
                    break missingView;
                }
                id = R.id.swipeRefresh;
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) SupportUtils.findChildViewById(view, id);
                if (swipeRefresh == null) {
                    break missingView;
                }
                id = R.id.toolbar;
                MaterialToolbar toolbar = (MaterialToolbar) SupportUtils.findChildViewById(view, id);
                if (toolbar == null) {
                    break missingView;
                }
                id = R.id.trackingAction;
                MaterialButton trackingAction = (MaterialButton) SupportUtils.findChildViewById(view, id);
                if (trackingAction == null) {
                    break missingView;
                }
                id = R.id.trackingCard;
                MaterialCardView trackingCard = (MaterialCardView) SupportUtils.findChildViewById(view, id);
                if (trackingCard == null) {
                    break missingView;
                }
                id = R.id.trackingIcon;
                ImageView trackingIcon = (ImageView) SupportUtils.findChildViewById(view, id);
                if (trackingIcon == null) {
                    break missingView;
                }
                id = R.id.trackingDetail;
                TextView trackingDetail = (TextView) SupportUtils.findChildViewById(view, id);
                if (trackingDetail == null) {
                    break missingView;
                }
                id = R.id.trackingTitle;
                TextView trackingTitle = (TextView) SupportUtils.findChildViewById(view, id);
                if (trackingTitle == null) {
                    break missingView;
                }
                // The root of the inflated layout is expected to be a LinearLayout; it becomes the
                // binding root and the content view.
                LinearLayout rootLayout = (LinearLayout) view;
                binding = new MainBinding(rootLayout, userInfo, userCode, bottomNav, checkInButton, checkOutButton,
                        clockTime, clockDate, offlineView, webContainer, webProgress, retryButton, punchHint,
                        shiftHours, hoursLabel, checkInTime, locationAction, statusIcon, statusDetail, statusTitle,
                        officeLine, checkOutTime, pendingCard, pendingText, statusChip, swipeRefresh, toolbar,
                        trackingAction, trackingCard, trackingIcon, trackingDetail, trackingTitle);
                setContentView(rootLayout);
                LinearLayout root = requireBinding().root;
                SupportUtils.applyInsets(this, root, requireBinding().toolbar, requireBinding().bottomNav, 8);
                requireBinding().toolbar.inflateMenu(R.menu.main_menu);
                // The version line is added as a disabled menu item, so it is shown in the menu
                // but cannot be tapped.
                requireBinding().toolbar.getMenu().add("Pipa v1.0.27").setEnabled(false);
                requireBinding().toolbar.setOnMenuItemClickListener(new MainCallbacks(this, 0));
                requireBinding().swipeRefresh.setColorSchemeResources(new int[]{R.color.brand});
                requireBinding().swipeRefresh.setOnRefreshListener(new MainCallbacks(this, 5));
                requireBinding().bottomNav.setOnItemSelectedListener(new MainCallbacks(this, 6));
                requireBinding().retryButton.setOnClickListener(new MainClickListener(this, 0));
                getOnBackPressedDispatcher().addCallback(this, new BackCallback(this));
                requireBinding().checkInButton.setOnClickListener(new MainClickListener(this, 1));
                requireBinding().checkOutButton.setOnClickListener(new MainClickListener(this, 2));
                // Drawing cached data first means the screen is filled before the network refresh
                // that follows returns.
                updateUi();
                // Silent, so opening the app does not show the pull-to-refresh spinner.
                refreshProfile(true);
                if (Build.VERSION.SDK_INT >= 33
                        && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                    notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                }
                handleOpenPath(getIntent());
                return;
            }
            // "id" still holds the view that broke out of the block, so the message names the
            // first missing view in layout terms.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // No token: go to login and finish, so Back does not return to an empty home screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Routes the open_path of an intent delivered to the running activity, the same way onCreate
     * handles the launch intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleOpenPath(intent);
    }

    /**
     * Releases what onResume registered, but only if onResume registered it. Unregister failures
     * are turned into discarded result values, so pausing never crashes on a receiver or callback
     * that is no longer registered.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (listening) {
            listening = false;
            try {
                unregisterReceiver(providerReceiver);
            } catch (Throwable e) {
                // createFailure only wraps the exception in a value that is thrown away, so the
                // error is ignored.
                ResultKt.createFailure(e);
            }
            try {
                getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            ((FusedLocationProviderClient) lazyLocationClient.getValue()).removeLocationUpdates(locationCallback);
            // Stops the clock from ticking while the screen is not visible.
            handler.removeCallbacks(clockTicker);
        }
    }

    /**
     * Registers live listeners only while a token is stored: location provider changes, default
     * network changes, fused location updates and the clock ticker. It asks for location
     * permission when fine location is missing, but it still calls startLocationUpdates, which
     * then clears the old fix. listening is set last so onPause knows there is something to
     * release.
     */
    @Override
    public final void onResume() {
        super.onResume();
        String token = storage().prefs.getString("token", "");
        if ((token != null ? token : "").length() > 0) {
            IntentFilter intentFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
            int sdk = Build.VERSION.SDK_INT;
            ProviderChangedReceiver receiver = providerReceiver;
            if (sdk >= 26) {
                // API 26 and above use the overload that takes flags; older versions protect the
                // receiver with a permission string private to this package.
                registerReceiver(receiver, intentFilter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            NetworkChangeCallback callback = networkCallback;
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            if (sdk >= 24) {
                // API 24 and above follow the system default network; older versions listen to any
                // network with internet capability.
                connectivityManager.registerDefaultNetworkCallback(callback);
            } else {
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback);
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                locationPermissionLauncher.launch(permissions);
            }
            startLocationUpdates();
            promptShown = false;
            // The false argument is passed to TrackingAlarms on every resume so the tracking
            // schedule is refreshed against the current profile.
            TrackingAlarms.refreshTracking(this, false);
            handler.post(clockTicker);
            listening = true;
        }
    }

    /**
     * Puts a label and click action on the location card's button and makes it visible, replacing
     * any earlier listener.
     */
    public final void showLocationAction(String label, Function0 action) {
        requireBinding().locationAction.setText(label);
        requireBinding().locationAction.setVisibility(0);
        requireBinding().locationAction.setOnClickListener(new ActionClickListener(action, 0));
    }

    /**
     * Shows a one-button dialog and returns it so callers can dismiss or inspect it.
     */
    public final AlertDialog showMessage(String title, String message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Records a punch locally first and then sends it, so a punch survives a failed upload or an
     * offline phone. The row goes into the punch table as "pending" with a new client id, the
     * anchored time, accuracy, mock and offline flags and the office distance. Offline, it
     * schedules a one-off sync and tells the user; online, it sets busy and hands the same values,
     * as a PunchRecord, to a PunchSubmitter coroutine.
     */
    public final void savePunch(String punchType, Location location) {
        // Connectivity is read once, so the stored offline flag and the branch taken below agree
        // even if the network changes in between.
        int online = isOnline() ? 1 : 0;
        // A fresh random UUID for each punch identifies this row for the rest of the sync path.
        String clientId = UUID.randomUUID().toString();
        AppStorage appStorage = storage();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long anchorElapsed = appStorage.prefs.getLong("anchorElapsed", 0L);
        long time;
        // Same anchor rule as updateTimeViews, so the punch is stamped with server-aligned time
        // when an anchor is valid.
        if (appStorage.anchorTime() > 0L && 1L <= anchorElapsed && anchorElapsed <= elapsedRealtime) {
            time = elapsedRealtime - anchorElapsed + appStorage.anchorTime();
        } else {
            time = System.currentTimeMillis();
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float accuracy = location.getAccuracy();
        // API 31 and above use isMock; older versions use the earlier mock-provider flag; 1 means
        // mocked.
        int mock = Build.VERSION.SDK_INT >= 31 ? location.isMock() ? 1 : 0 : location.isFromMockProvider() ? 1 : 0;
        // XOR with 1 flips the flag: online 1 stores offline 0, and online 0 stores offline 1.
        int offline = online ^ 1;
        double distance = officeDistance;
        PunchRecord punch = new PunchRecord(clientId, punchType, time, latitude, longitude, accuracy, mock != 0, offline != 0,
                "pending", null, distance);
        SQLiteOpenHelper helper = (PunchDatabase) lazyPunchDatabase.getValue();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("client_id", clientId);
        values.put("type", punchType);
        values.put("time_utc", Long.valueOf(time));
        // Raw coordinates are not stored; only the encoded "loc" value is kept.
        values.put("lat", Double.valueOf(0.0));
        values.put("lng", Double.valueOf(0.0));
        // Latitude and longitude are joined as "lat,lng", for example "12.9716,77.5946", before
        // LocationRepository encodes them.
        values.put("loc", LocationRepository.encrypt(latitude + "," + longitude));
        values.put("accuracy", Float.valueOf(accuracy));
        values.put("mock", Integer.valueOf(mock));
        values.put("offline", Integer.valueOf(offline));
        values.put("state", "pending");
        values.put("reason", (String) null);
        values.put("distance", Double.valueOf(distance));
        writableDatabase.insert("punch", null, values);
        // The UI is refreshed right after the insert, so the pending card counts the new row at
        // once.
        updateUi();
        String label = punchType.equals("in") ? "Check in" : "Check out";
        if (online == 0) {
            // Only the offline branch schedules a sync; the online branch submits directly through
            // PunchSubmitter.
            SyncScheduler.scheduleOnce(this);
            showMessage(label.concat(" saved on this phone"),
                    "You are offline. It will be sent automatically when the internet is back.");
            return;
        }
        busy = true;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new PunchSubmitter(this, label, punch, null));
    }

    /**
     * Classifies the current situation into one LocationState, checking in this order: no
     * fine-location permission, location off, no assigned office, no fix or one older than 60
     * seconds, mock fix, missing or too coarse accuracy, and finally inside or outside the radius.
     * Each state is decided by the first rule that applies. officeDistance is updated only when
     * the distance check runs.
     */
    public final void updateLocationState() {
        UserProfile user = storage().currentUser();
        Location location = lastLocation;
        LocationState state;
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            if (!isLocationEnabled()) {
                state = LocationState.OFF;
            } else if ((user != null ? user.profile : null) == null) {
                state = LocationState.NO_OFFICE;
            } else if (location != null
                    && (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000 <= 60000L) {
                if (Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider()) {
                    state = LocationState.MOCK;
                } else if (location.hasAccuracy() && !(location.getAccuracy() > user.accuracyLimit)) {
                    float[] results = new float[1];
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    ProfileSettings office = user.profile;
                    Location.distanceBetween(latitude, longitude, office.latitude, office.longitude, results);
                    // distanceBetween writes the distance in meters into results[0].
                    officeDistance = results[0];
                    // The fix counts as inside when the distance minus its (capped) accuracy is within the radius.
                    state = officeDistance - Math.min(location.getAccuracy(), user.accuracyCap) <= office.radius
                            ? LocationState.INSIDE : LocationState.OUTSIDE;
                } else {
                    state = LocationState.POOR;
                }
            } else {
                state = LocationState.WAITING;
            }
        } else {
            state = LocationState.NO_PERMISSION;
        }
        locationState = state;
    }

    /**
     * Returns the title and detail lines for the current locationState without recomputing it;
     * punch and updateUi show these. Details use the last fix, officeDistance and the cached
     * profile.
     */
    public final Pair statusText() {
        UserProfile user = storage().currentUser();
        Location location = lastLocation;
        switch (locationState) {
            case NO_PERMISSION:
                return new Pair("Location permission needed", "Attendance needs your location. Allow it to continue.");
            case OFF:
                return new Pair("Location is turned off",
                        "Turn on location (GPS) \u2014 you cannot check in without it.");
            case WAITING:
                return new Pair("Finding your location\u2026",
                        "Stay near a window or outdoors for a better GPS signal.");
            case POOR: {
                // Missing values fall back in the text to 0 for the fix's accuracy and 150 for the
                // limit; accuracies are cut to whole meters.
                String detail = "Accuracy \u00b1" + (location != null ? (int) location.getAccuracy() : 0)
                        + " m (needs \u00b1" + (user != null ? (int) user.accuracyLimit : 150)
                        + " m or better). Move closer to a window.";
                return new Pair("GPS signal is weak", detail);
            }
            case MOCK:
                return new Pair("Fake location detected", "Turn off any mock-location / GPS spoofing app.");
            case OUTSIDE: {
                String title = "Outside " + getOffice().formatPlace() + " area";
                String distance = Formatting.distance(officeDistance);
                String officeName = user != null && user.profile != null ? user.profile.name : null;
                Integer radius = user != null && user.profile != null ? Integer.valueOf(user.profile.radius) : null;
                Integer accuracy = location != null ? Integer.valueOf((int) location.getAccuracy()) : null;
                String detail = distance + " from " + officeName + " (allowed " + radius + " m) \u00b7 \u00b1" + accuracy + " m";
                return new Pair(title, detail);
            }
            case INSIDE: {
                String title = "You are at the ".concat(getOffice().formatPlace());
                String distance = Formatting.distance(officeDistance);
                String officeName = user != null && user.profile != null ? user.profile.name : null;
                String detail = distance + " from " + officeName + " \u00b7 GPS \u00b1"
                        + (location != null ? Integer.valueOf((int) location.getAccuracy()) : null) + " m";
                return new Pair(title, detail);
            }
            case NO_OFFICE: {
                String title = "No " + getOffice().formatPlace() + " assigned";
                String detail = "Ask your admin to assign you to a " + getOffice().formatPlace() + ".";
                return new Pair(title, detail);
            }
            default:
                // Reached only for a state with no case above; the enum's states are all listed.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Throws UninitializedPropertyAccessException while the binding is not built, for example
     * after onCreate redirected to login.
     */
    public final MainBinding requireBinding() {
        MainBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        return current;
    }

    /**
     * Storage is created on first use through the lazy and shared by all callers in this activity.
     */
    public final AppStorage storage() {
        return (AppStorage) lazyStorage.getValue();
    }

    /**
     * Returns the place terms from storage, which supply words such as the place name used across
     * the status texts.
     */
    public final Terms getOffice() {
        return storage().terms();
    }

    // Rethrows checked exceptions (e.g. from URLEncoder) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
        // compiler sees the method end there.
        throw (T) thrown;
    }
}
