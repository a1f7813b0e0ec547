package kotlincore;

/**
 * A summary card: its label, day count and colour resource.
 */
public final class StatusCount {
    public final String label;
    public final Integer count;
    public final Integer colorRes;

    public StatusCount(String label, Integer count, Integer colorRes) {
        this.label = label;
        this.count = count;
        this.colorRes = colorRes;
    }
}
