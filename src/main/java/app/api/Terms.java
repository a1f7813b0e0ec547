/*
 * Holds four display words for a person, a group of persons, a place and a group of places,
 * defaulting to Employee, Employees, Office and Offices. formatPlace returns the place word
 * lowercased unless it starts with two capitals, and equals and hashCode cover all four words.
 */
package app.api;

import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class Terms {
    public static final LocationRepository DEFAULT = new LocationRepository(3);
    public final String person;
    public final String people;
    public final String place;
    public final String places;

    public Terms() {
        this("Employee", "Employees", "Office", "Offices");
    }

    /**
     * Requires place to be non-null. "Office" becomes "office", a one-letter "O" becomes "o", and
     * "HQ" is returned unchanged.
     */
    public final String formatPlace() {
        String place = this.place;
        // Keep acronyms such as "HQ" as they are.
        if (place.length() > 1 && Character.isUpperCase(place.charAt(0)) && Character.isUpperCase(place.charAt(1))) {
            return place;
        }

        String placeText = this.place;
        // Locale.ROOT keeps the lowercasing independent of the device's default locale.
        Locale locale = Locale.ROOT;
        String lowerCase = placeText.toLowerCase(locale);

        return lowerCase;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Terms)) {
            return false;
        }
        Terms terms = (Terms) obj;
        if (Intrinsics.areEqual(this.person, terms.person) && Intrinsics.areEqual(this.people, terms.people) && Intrinsics.areEqual(this.place, terms.place) && Intrinsics.areEqual(this.places, terms.places)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // person and places are dereferenced, so hashing needs both non-null; people and place may
        // be null.
        return this.places.hashCode() + ((this.person.hashCode() * 31 + Objects.hashCode(this.people)) * 31 + Objects.hashCode(this.place)) * 31;
    }

    @Override
    public final String toString() {
        return "Terms(person=" + this.person + ", people=" + this.people + ", place=" + this.place + ", places=" + this.places + ")";
    }

    public Terms(String person, String people, String place, String places) {
        this.person = person;
        this.people = people;
        this.place = place;
        this.places = places;
    }
}
