/*
 * Base for Kotlin lambdas, which carry a fixed arity for runtime arity checks.
 */
package galvevio;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public abstract class Lambda implements FunctionWithArity, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override // galvevio.FunctionWithArity
    public final int getArity() {
        return this.arity;
    }

    /**
     * The text comes from LambdaRendererKt.render and is checked for null before it is returned.
     */
    public final String toString() {
        ReflectionFactoryHolder.factory.getClass();
        String rendered = LambdaRendererKt.render(this);
        Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(...)");
        return rendered;
    }
}
