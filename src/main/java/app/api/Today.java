/*
 * Immutable value holder for a date, a status and first-in and last-out texts, compared field by
 * field with null-safe string equality.
 */
package app.api;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class Today {
    public final String date;
    public final String status;
    public final String firstIn;
    public final String lastOut;

    public Today(String date, String status, String firstIn, String lastOut) {
        this.date = date;
        this.status = status;
        this.firstIn = firstIn;
        this.lastOut = lastOut;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another Today can be equal; the final class keeps equals symmetric.
        if (!(obj instanceof Today)) {
            return false;
        }
        Today today = (Today) obj;
        if (Intrinsics.areEqual(this.date, today.date) && Intrinsics.areEqual(this.status, today.status) && Intrinsics.areEqual(this.firstIn, today.firstIn) && Intrinsics.areEqual(this.lastOut, today.lastOut)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // date and lastOut are dereferenced, so hashing needs both non-null, while status and
        // firstIn may be null; equals accepts nulls in all four.
        return this.lastOut.hashCode() + ((this.date.hashCode() * 31 + Objects.hashCode(this.status)) * 31 + Objects.hashCode(this.firstIn)) * 31;
    }

    @Override
    public final String toString() {
        return "Today(date=" + this.date + ", status=" + this.status + ", firstIn=" + this.firstIn + ", lastOut=" + this.lastOut + ")";
    }
}
