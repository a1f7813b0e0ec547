package galvevio;

/**
 * The file facade class that declares a top-level callable.
 */
public final class PackageContainer extends DeclarationContainer {
    public PackageContainer(Class jClass) {
        super(jClass);
    }
}
