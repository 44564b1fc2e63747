/*
 * Base type holding a name, which toString returns unchanged.
 */
package schema;

public abstract class NamedType {
    public final String name;

    public NamedType(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return name;
    }
}
