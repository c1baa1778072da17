/*
 * Pairs a field descriptor with its value; both are fixed when the object is constructed.
 */
package unnamed;

public final class ConfigPair {
    public final FieldDescriptor first;
    public final FieldValue second;

    public ConfigPair(
            FieldDescriptor first,
            FieldValue second,
            Options options
    ) {
        this.first = first;
        this.second = second;
    }
}
