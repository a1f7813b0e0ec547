/*
 * Groups references to a screen's views so that code working on the screen reaches each one
 * through a named field instead of a lookup by id. Every field is public and final, so it is set
 * once by the constructor and can never be reassigned. A binding therefore points at the same view
 * objects for its whole life. The class has no behaviour of its own: changing what a view shows
 * goes through the view object, which anything else holding that view also sees.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * The views of MainActivity's layout.
 */
public final class MainBinding {
    public final LinearLayout root;
    public final TextView userInfo;
    public final TextView userCode;
    public final BottomNavigationView bottomNav;
    public final MaterialButton checkInButton;
    public final MaterialButton checkOutButton;
    public final TextView clockTime;
    public final TextView clockDate;
    /**
     * offlineView has the same type as root, and pendingCard and trackingCard share
     * MaterialCardView, so these pairs can be swapped at construction without a compile error.
     */
    public final LinearLayout offlineView;
    public final FrameLayout webContainer;
    public final ProgressBar webProgress;
    public final MaterialButton retryButton;
    public final TextView punchHint;
    public final TextView shiftHours;
    public final TextView hoursLabel;
    public final TextView checkInTime;
    public final MaterialButton locationAction;
    /**
     * statusIcon and trackingIcon are the two ImageView fields, and the compiler cannot tell them
     * apart either.
     */
    public final ImageView statusIcon;
    public final TextView statusDetail;
    public final TextView statusTitle;
    public final TextView officeLine;
    public final TextView checkOutTime;
    public final MaterialCardView pendingCard;
    public final TextView pendingText;
    public final TextView statusChip;
    public final SwipeRefreshLayout swipeRefresh;
    public final MaterialToolbar toolbar;
    public final MaterialButton trackingAction;
    public final MaterialCardView trackingCard;
    public final ImageView trackingIcon;
    public final TextView trackingDetail;
    public final TextView trackingTitle;

    /**
     * Takes one argument per field, in declaration order, and stores each as given with no null
     * check. Many parameters share a type: sixteen are TextView and five are MaterialButton.
     * Passing checkOutTime where checkInTime belongs still compiles but wires the wrong view. When
     * a view is added or removed, keep every caller's argument order in step with this list.
     */
    public MainBinding(LinearLayout root, TextView userInfo, TextView userCode, BottomNavigationView bottomNav, MaterialButton checkInButton, MaterialButton checkOutButton, TextView clockTime, TextView clockDate, LinearLayout offlineView, FrameLayout webContainer, ProgressBar webProgress, MaterialButton retryButton, TextView punchHint, TextView shiftHours, TextView hoursLabel, TextView checkInTime, MaterialButton locationAction, ImageView statusIcon, TextView statusDetail, TextView statusTitle, TextView officeLine, TextView checkOutTime, MaterialCardView pendingCard, TextView pendingText, TextView statusChip, SwipeRefreshLayout swipeRefresh, MaterialToolbar toolbar, MaterialButton trackingAction, MaterialCardView trackingCard, ImageView trackingIcon, TextView trackingDetail, TextView trackingTitle) {
        this.root = root;
        this.userInfo = userInfo;
        this.userCode = userCode;
        this.bottomNav = bottomNav;
        this.checkInButton = checkInButton;
        this.checkOutButton = checkOutButton;
        this.clockTime = clockTime;
        this.clockDate = clockDate;
        this.offlineView = offlineView;
        this.webContainer = webContainer;
        this.webProgress = webProgress;
        this.retryButton = retryButton;
        this.punchHint = punchHint;
        this.shiftHours = shiftHours;
        this.hoursLabel = hoursLabel;
        this.checkInTime = checkInTime;
        this.locationAction = locationAction;
        this.statusIcon = statusIcon;
        this.statusDetail = statusDetail;
        this.statusTitle = statusTitle;
        this.officeLine = officeLine;
        this.checkOutTime = checkOutTime;
        this.pendingCard = pendingCard;
        this.pendingText = pendingText;
        this.statusChip = statusChip;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.trackingAction = trackingAction;
        this.trackingCard = trackingCard;
        this.trackingIcon = trackingIcon;
        this.trackingDetail = trackingDetail;
        this.trackingTitle = trackingTitle;
    }
}
