package shared;

public final class TextUtilsKt {
    /**
     * One step of a data-class hash: (acc + hash of value, 0 for null) * mult.
     */
    public static int addHash(int acc, int mult, Object value) {
        return (acc + (value == null ? 0 : value.hashCode())) * mult;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
