/*
 * A Kotlin function type that reports its own parameter count.
 */
package galvevio;

import kotlin.Function;

public interface FunctionWithArity extends Function {
    int getArity();
}
