package format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text for shift times and distances on the main screen.
 */
public final class Formatting {
    // "HH:mm" as "hh:mm a", e.g. "17:30" gives "05:30 PM"; text that is not a time stays as it is.
    public static String time(String hhmm) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.US).format(new SimpleDateFormat("HH:mm", Locale.US).parse(hhmm));
        } catch (ParseException e) {
            return hhmm;
        }
    }

    // Metres under 1 km, e.g. "87 m"; else kilometres with one decimal, e.g. "1.2 km".
    public static String distance(double metres) {
        return metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.US, "%.1f km", metres / 1000);
    }
}
