/*
 * Shows an attendance history screen. onCreate binds the layout's views and starts a first load;
 * refresh turns on the spinner and launches a HistoryLoader coroutine in the lifecycle scope.
 * populateAttendance takes a list of HistoryDay entries and rebuilds two things: a summary row of
 * three count cards and a list of day rows. The binding field b is the shared state, and it is set
 * only in onCreate, so calling refresh or populateAttendance before that throws an
 * uninitialized-property exception. Both containers are cleared before they are filled, so a
 * repeated load replaces its views instead of appending to them.
 */
package com.vallavan.leadmanagement;

import refresh.ActivityRefreshListener;

import shared.ActivityHistoryBinding;

import support.SupportUtils;

import androidx.core.content.ContextCompat;

import listeners.ClickListener;

import kotlincore.StatusCount;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.HistoryDay;
import app.api.HistoryLoader;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HistoryActivity extends AppCompatActivity {
    public static final int STABILITY;
    /**
     * Null until onCreate binds the layout; the static populateAttendance reads it through its
     * activity argument.
     */
    public ActivityHistoryBinding b;

    static {
        STABILITY = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root can be handed to setContentView directly.
        View view = getLayoutInflater().inflate(R.layout.activity_history, null, false);
        // Each required child view is looked up in turn; the first missing one is reported.
        int missingId = R.id.emptyState;
        TextView emptyState = (TextView) SupportUtils.findChildViewById(view, R.id.emptyState);
        if (emptyState != null) {
            missingId = R.id.historyList;
            LinearLayout historyList = (LinearLayout) SupportUtils.findChildViewById(view, R.id.historyList);
            if (historyList != null) {
                missingId = R.id.summaryRow;
                LinearLayout summaryRow = (LinearLayout) SupportUtils.findChildViewById(view, R.id.summaryRow);
                if (summaryRow != null) {
                    missingId = R.id.swipeRefresh;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) SupportUtils.findChildViewById(view, R.id.swipeRefresh);
                    if (refreshLayout != null) {
                        missingId = R.id.toolbar;
                        MaterialToolbar toolbar = (MaterialToolbar) SupportUtils.findChildViewById(view, R.id.toolbar);
                        if (toolbar != null) {
                            LinearLayout root = (LinearLayout) view;
                            ActivityHistoryBinding b = new ActivityHistoryBinding(root, emptyState, historyList, summaryRow, refreshLayout, toolbar);
                            this.b = b;
                            setContentView(root);
                            SupportUtils.applyInsets(this, b.root, b.toolbar, b.root, 24);
                            b.toolbar.setNavigationIcon(R.drawable.ic_back);
                            b.toolbar.setNavigationOnClickListener(new ClickListener(3, this));
                            b.refreshLayout.setColorSchemeResources(new int[]{R.color.brand});
                            b.refreshLayout.setOnRefreshListener(new ActivityRefreshListener(this));
                            // The first load starts as soon as the views are wired, with the
                            // spinner already colored.
                            refresh();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's ID. For
        // example, a missing summaryRow leaves R.id.summaryRow here, and its resource name goes
        // into the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Turns the spinner on and starts HistoryLoader in the lifecycle scope, so the load is
     * cancelled along with the activity; nothing in this method turns the spinner off again.
     */
    public final void refresh() {
        ActivityHistoryBinding b = this.b;
        // b is null only before onCreate has bound the layout; the throw null after the Kotlin
        // helper call is never reached.
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        b.refreshLayout.setRefreshing(true);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new HistoryLoader(this, null));
    }

    /**
     * Rebuilds the screen from a day list. emptyState shows only for an empty list, the summary
     * cards hold three counts, and each day gets a row, with a divider before every row but the
     * first.
     */
    public static final void populateAttendance(HistoryActivity activity, List<HistoryDay> list) {
        ActivityHistoryBinding b = activity.b;
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        b.emptyState.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        ActivityHistoryBinding b2 = activity.b;
        if (b2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The text is set on every call, even when the empty state stays hidden.
        b2.emptyState.setText("No attendance yet");
        ActivityHistoryBinding b3 = activity.b;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        b3.summaryRow.removeAllViews();

        // "Present" also counts late days.
        int presentCount = 0;
        // The counts are taken in three separate passes over the list. For statuses Present, Late,
        // Absent, Late the cards read Present 3, Late 2, Absent 1, because Late is counted in both
        // of the first two.
        if (!list.isEmpty()) {
            for (HistoryDay day : list) {
                // The overflow check trips only if the counter wraps past Integer.MAX_VALUE.
                if ((day.status.equals("Present") || day.status.equals("Late")) && ++presentCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        StatusCount present = new StatusCount("Present", Integer.valueOf(presentCount), Integer.valueOf(R.color.green_text));
        int lateCount = 0;
        if (!list.isEmpty()) {
            for (HistoryDay day : list) {
                if (day.status.equals("Late") && ++lateCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        StatusCount late = new StatusCount("Late", Integer.valueOf(lateCount), Integer.valueOf(R.color.amber_text));
        int absentCount = 0;
        if (!list.isEmpty()) {
            for (HistoryDay day : list) {
                if (day.status.equals("Absent") && ++absentCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        // Card order is fixed as Present, Late, Absent, and each card carries its own text color
        // resource.
        List count = CollectionsKt.listOf(new StatusCount[]{present, late, new StatusCount("Absent", Integer.valueOf(absentCount), Integer.valueOf(R.color.red_text))});
        int cardIndex = 0;
        for (Object item : count) {
            int nextCardIndex = cardIndex + 1;
            // With three cards the index runs from 0 to 2, so this guard is not hit.
            if (cardIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            StatusCount s = (StatusCount) item;
            String label = s.label;
            int dayCount = s.count.intValue();
            int colorRes = s.colorRes.intValue();
            MaterialCardView card = new MaterialCardView(activity, null);
            // Width 0 with weight 1 gives the three cards equal shares of the row's width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // Only cards after the first get a 24-pixel start margin, so the gaps fall between
            // cards and not at the row's leading edge.
            if (cardIndex > 0) {
                lp.setMarginStart(24);
            }
            card.setLayoutParams(lp);
            LinearLayout inner = new LinearLayout(activity);
            inner.setOrientation(LinearLayout.VERTICAL);
            inner.setGravity(Gravity.CENTER);
            // These padding values are raw pixels: 16 on the left and right, 32 on the top and
            // bottom.
            inner.setPadding(16, 32, 16, 32);
            TextView num = new TextView(activity);
            num.setText(String.valueOf(dayCount));
            // setTextSize(float) takes sp units, so the 24 for the number and the 13 for the label
            // scale with the user's font size.
            num.setTextSize(24.0f);
            num.setTextColor(ContextCompat.getColor(activity, colorRes));
            num.setTypeface(num.getTypeface(), Typeface.BOLD);
            num.setGravity(Gravity.CENTER);
            inner.addView(num);
            TextView lab = new TextView(activity);
            lab.setText(label);
            lab.setTextSize(13.0f);
            lab.setTextColor(ContextCompat.getColor(activity, R.color.muted_text));
            lab.setGravity(Gravity.CENTER);
            inner.addView(lab);
            card.addView(inner);
            ActivityHistoryBinding b4 = activity.b;
            if (b4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            b4.summaryRow.addView(card);
            cardIndex = nextCardIndex;
        }
        ActivityHistoryBinding b5 = activity.b;
        if (b5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Cleared before rows are added, so each call replaces the previous rows.
        b5.historyList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Locale.US keeps digits and weekday and month names the same whatever locale the device
        // uses.
        SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat dowF = new SimpleDateFormat("EEE, d MMM", Locale.US);
        int rowIndex = 0;

        for (HistoryDay h : list) {
            int nextRowIndex = rowIndex + 1;
            if (rowIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            HistoryDay day = (HistoryDay) h;
            ActivityHistoryBinding b6 = activity.b;
            if (b6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // Inflated against historyList to get matching layout params but not attached; the row
            // is added by hand after its optional divider.
            View view = inflater.inflate(R.layout.item_history, b6.historyList, false);
            // This follows the same missing-view chain as onCreate, and a null at any step falls
            // through to the throw after the nested ifs. For rowDetails and rowDate, the ID is
            // assigned in the else branches after the failed lookup rather than before it.
            int missingId = R.id.dayNum;
            TextView dayNum = (TextView) SupportUtils.findChildViewById(view, R.id.dayNum);
            if (dayNum != null) {
                missingId = R.id.rowStatus;
                TextView statusChip = (TextView) SupportUtils.findChildViewById(view, R.id.rowStatus);
                if (statusChip != null) {
                    TextView details = (TextView) SupportUtils.findChildViewById(view, R.id.rowDetails);
                    if (details != null) {
                        TextView dateLabel = (TextView) SupportUtils.findChildViewById(view, R.id.rowDate);
                        if (dateLabel != null) {
                            LinearLayout row = (LinearLayout) view;

                            String date = day.date;
                            Object parsed;
                            // Any Throwable, including one from a null date string, is wrapped as
                            // a Result failure and then turned into null, so a bad date never
                            // aborts the loop.
                            try {
                                parsed = dateF.parse(date);
                            } catch (Throwable e) {
                                parsed = ResultKt.createFailure(e);
                            }
                            if (parsed instanceof Result.Failure) {
                                parsed = null;
                            }
                            Date d = (Date) parsed;
                            String dayNumText;
                            // Without a parsed date the day badge is blank; otherwise it shows the
                            // two-digit day of the month, for example 05 for the fifth.
                            if (d == null || (dayNumText = new SimpleDateFormat("dd", Locale.US).format(d)) == null) {
                                dayNumText = "";
                            }
                            dayNum.setText(dayNumText);
                            dayNum.setTextColor(ContextCompat.getColor(activity, R.color.ink));
                            dayNum.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.neutral_bg)));
                            String dayLabel;
                            // Falls back to the raw date string, so an unparseable value is still
                            // shown as the row's label in place of the weekday, day and short
                            // month.
                            if (d == null || (dayLabel = dowF.format(d)) == null) {
                                dayLabel = date;
                            }
                            dateLabel.setText(dayLabel);

                            String detailText;
                            // An em dash in firstIn marks a day with no check-in; lastOut, worked
                            // time, lateness and early leave are then not shown.
                            if (day.firstIn.equals("—")) {
                                detailText = "No check-in";
                            } else {
                                StringBuilder bl = new StringBuilder();
                                // Parts are joined with a middle dot. For firstIn 09:05, lastOut
                                // 17:00, worked null, lateMinutes 5 and earlyLeave false, the text
                                // is "In 09:05 · Out 17:00 · late 5 min".
                                bl.append("In " + day.firstIn + " · Out " + day.lastOut);
                                String worked;
                                if ((worked = day.worked) != null) {
                                    bl.append(" · " + worked);
                                }
                                int lateMinutes = day.lateMinutes;
                                // Zero or negative minutes add nothing.
                                if (lateMinutes > 0) {
                                    bl.append(" · late " + lateMinutes + " min");
                                }
                                if (day.earlyLeave) {
                                    bl.append(" · early leave");
                                }
                                detailText = bl.toString();
                            }
                            details.setText(detailText);

                            Pair pair;
                            // A switch on a String throws NullPointerException for a null status.
                            // Any status other than the three known ones gets muted text on a
                            // neutral background.
                            switch (day.status) {
                                case "Present":
                                    pair = new Pair(R.color.green_text, R.color.green_bg);
                                    break;
                                case "Late":
                                    pair = new Pair(R.color.amber_text, R.color.amber_bg);
                                    break;
                                case "Absent":
                                    pair = new Pair(R.color.red_text, R.color.red_bg);
                                    break;
                                default:
                                    pair = new Pair(R.color.muted_text, R.color.neutral_bg);
                                    break;
                            }
                            int chipTextColor = ((Number) pair.getFirst()).intValue();
                            int chipBg = ((Number) pair.getSecond()).intValue();

                            statusChip.setText(day.status);
                            statusChip.setTextColor(ContextCompat.getColor(activity, chipTextColor));
                            statusChip.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, chipBg)));

                            // A one-pixel, full-width divider goes before every row except the
                            // first, so three days give two dividers and five children in
                            // historyList.
                            if (rowIndex > 0) {
                                ActivityHistoryBinding b7 = activity.b;
                                if (b7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                    throw null;
                                }
                                // divider
                                View div = new View(activity);
                                div.setBackgroundColor(ContextCompat.getColor(activity, R.color.divider));
                                div.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                                b7.historyList.addView(div);
                            }
                            ActivityHistoryBinding b7 = activity.b;
                            if (b7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            b7.historyList.addView(row);
                            rowIndex = nextRowIndex;
                            // continue skips the missing-view throw below, which only a failed
                            // lookup can reach.
                            continue;
                        }
                        missingId = R.id.rowDate;
                    } else {
                        missingId = R.id.rowDetails;
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
