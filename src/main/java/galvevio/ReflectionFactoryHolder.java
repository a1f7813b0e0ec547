/*
 * Keeps one shared ReflectionFactory; each getClassContainer call builds a new container that
 * still equals any other for that class.
 */
package galvevio;

import kotlin.jvm.internal.ReflectionFactory;

public final class ReflectionFactoryHolder {
    public static final ReflectionFactory factory = new ReflectionFactory();

    public static DeclarationContainer getClassContainer(Class jClass) {
        return new DeclarationContainer(jClass);
    }
}
