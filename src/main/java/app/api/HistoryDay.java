/*
 * Immutable value holder for one dated entry: texts for date, status, first-in, last-out and
 * worked time, a count of late minutes and an early-leave flag. equals compares all seven fields
 * with null-safe string comparison, and hashCode folds the same seven in the same order, so equal
 * objects hash alike.
 */
package app.api;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryDay {
    public final String date;
    public final String status;
    public final String firstIn;
    public final String lastOut;
    public final String worked;
    /**
     * Plain int with no range check; hashCode multiplies it by 31 in the last step, so two days
     * that differ only by one late minute hash exactly 31 apart.
     */
    public final int lateMinutes;
    public final boolean earlyLeave;

    public HistoryDay(String date, String status, String firstIn, String lastOut, String worked, int lateMinutes, boolean earlyLeave) {
        this.date = date;
        this.status = status;
        this.firstIn = firstIn;
        this.lastOut = lastOut;
        this.worked = worked;
        this.lateMinutes = lateMinutes;
        this.earlyLeave = earlyLeave;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another HistoryDay can be equal; the class is final, so no subclass can make equals
        // asymmetric.
        if (!(obj instanceof HistoryDay)) {
            return false;
        }
        HistoryDay historyDay = (HistoryDay) obj;
        if (Intrinsics.areEqual(this.date, historyDay.date) && Intrinsics.areEqual(this.status, historyDay.status) && Intrinsics.areEqual(this.firstIn, historyDay.firstIn) && Intrinsics.areEqual(this.lastOut, historyDay.lastOut) && Intrinsics.areEqual(this.worked, historyDay.worked) && this.lateMinutes == historyDay.lateMinutes && this.earlyLeave == historyDay.earlyLeave) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // date is dereferenced directly, so hashing requires it to be non-null. status, firstIn
        // and lastOut go through Objects.hashCode, and worked is null-checked below.
        int f = (((this.date.hashCode() * 31 + Objects.hashCode(this.status)) * 31 + Objects.hashCode(this.firstIn)) * 31 + Objects.hashCode(this.lastOut)) * 31;
        int workedHash = 0;
        if (this.worked != null) {
            workedHash = this.worked.hashCode();
        }
        int late = this.lateMinutes;
        // 1231 and 1237 are the hash values Boolean gives true and false.
        return ((((((f + workedHash) * 31) + late) * 31) + (this.earlyLeave ? 1231 : 1237)));
    }

    @Override
    public final String toString() {
        return "HistoryDay(date=" + this.date + ", status=" + this.status + ", firstIn=" + this.firstIn + ", lastOut=" + this.lastOut + ", worked=" + this.worked + ", lateMinutes=" + this.lateMinutes + ", earlyLeave=" + this.earlyLeave + ")";
    }
}
