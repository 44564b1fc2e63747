/*
 * Adds a string's hash to a running value, then multiplies; null throws.
 */
package flow;

public abstract class HashCombiner {

    public static int combineHash(String string, int previous, int multiplier) {
        return (string.hashCode() + previous) * multiplier;
    }
}
