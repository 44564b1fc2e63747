/*
 * NUMBER value type; format widens any Number to double first.
 */
package schema;

public final class NumberValueType extends ValueType {
    public static final NumberValueType INSTANCE = new NumberValueType();

    public NumberValueType() {
        super("NUMBER");
    }

    @Override
    public final String format(Object value) {
        // So the integer 5 prints as 5.0.
        return String.valueOf(((Number) value).doubleValue());
    }
}
