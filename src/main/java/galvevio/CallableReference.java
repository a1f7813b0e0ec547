/*
 * Base for Kotlin callable references, holding the receiver, owner class, name and signature, plus
 * a lazily filled reflected cache.
 */
package galvevio;

import kotlin.reflect.KCallable;

import java.io.Serializable;

public abstract class CallableReference implements KCallable, Serializable {
    /**
     * A transient cache, so it is not serialized and is rebuilt on first use.
     */
    public transient KCallable reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * Top-level callables get a package container built from the owner class; members get the
     * owner's class container from ReflectionFactoryHolder.
     */
    public final DeclarationContainer getReflected() {
        Class cls = this.owner;
        if (!this.isTopLevel) {
            return ReflectionFactoryHolder.getClassContainer(cls);
        }
        ReflectionFactoryHolder.factory.getClass();
        return new PackageContainer(cls);
    }
}
