/*
 * Base for typed values: a fixed name plus a subclass-defined string formatter.
 */
package schema;

public abstract class ValueType {
    public final String name;

    public ValueType(String name) {
        this.name = name;
    }

    public abstract String format(Object value);
}
