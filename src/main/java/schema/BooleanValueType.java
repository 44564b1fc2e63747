/*
 * BOOL value type whose format prints a Boolean as true or false.
 */
package schema;

public final class BooleanValueType extends ValueType {
    public static final BooleanValueType INSTANCE = new BooleanValueType();

    public BooleanValueType() {
        super("BOOL");
    }

    @Override
    public final String format(Object value) {
        // Other types throw ClassCastException.
        return String.valueOf(((Boolean) value).booleanValue());
    }
}
