// Stands for kotlin.NoWhenBranchMatchedException.
package P1;

public final class b_2 extends kotlin.NoWhenBranchMatchedException {
}
