/*
 * Stores, unchanged and final, the arity, receiver, owner class, method name, signature, flags and
 * kind passed to its constructor, for subclasses to read.
 */
package unnamed;

/** A function made from a method of receiver (owner.name with signature). */
public abstract class AdaptedFunction {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int kind;

    public AdaptedFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.kind = kind;
    }
}
