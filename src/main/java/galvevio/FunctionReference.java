/*
 * A function reference carrying an arity and flags, whose equality and hash come from its name,
 * signature and owner container rather than from object identity.
 */
package galvevio;

import kotlin.Function;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KCallable;

import java.util.Objects;

public abstract class FunctionReference extends CallableReference implements FunctionWithArity, KCallable, Function {
    public final int arity;
    public final int flags;

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NoReceiver.INSTANCE, owner, name, signature, flags);
    }

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // Bit 0 of flags marks a top-level function; for example, flags 3 gives 3 & 1 = 1, so
        // getReflected uses a package container.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = flags;
    }

    @Override // galvevio.FunctionWithArity
    public final int getArity() {
        return this.arity;
    }

    /**
     * Returns this object itself, so the reflected cache ends up pointing back at the reference.
     */
    public final KCallable computeReflected() {
        ReflectionFactoryHolder.factory.getClass();
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FunctionReference)) {
            if (!(obj instanceof FunctionReference)) {
                return false;
            }
            KCallable kCallable = this.reflected;
            if (kCallable == null) {
                kCallable = computeReflected();
                this.reflected = kCallable;
            }
            return obj.equals(kCallable);
        }
        // Two references match only when name, signature, flags, arity, receiver and owner
        // container all agree; receivers are compared with null-aware equality.
        FunctionReference functionReference = (FunctionReference) obj;
        String otherName = functionReference.name;
        String ownName = this.name;
        return ownName.equals(otherName) && this.signature.equals(functionReference.signature) && this.flags == functionReference.flags && this.arity == functionReference.arity && Intrinsics.areEqual(this.receiver, functionReference.receiver) && getReflected().equals(functionReference.getReflected());
    }

    @Override
    public final int hashCode() {
        getReflected();
        // Combines as (container hash * 31 + name hash) * 31 + signature hash; the receiver, flags
        // and arity play no part.
        return this.signature.hashCode() + (getReflected().hashCode() * 31 + Objects.hashCode(this.name)) * 31;
    }

    public final String toString() {
        KCallable kCallable = this.reflected;
        if (kCallable == null) {
            kCallable = computeReflected();
            this.reflected = kCallable;
        }
        // When the cached value is this object, as computeReflected returns, the fallback text is
        // used, and a name of <init> marks a constructor.
        if (kCallable != this) {
            return kCallable.toString();
        }
        String str = this.name;
        if ("<init>".equals(str)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return "function " + str + " (Kotlin reflection is not available)";
    }
}
