// Stands for kotlin.Pair (b = first, c = second).
package P1;

public final class c_2 {
    public final Object b, c;

    public c_2(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
