/*
 * Declares no methods; a type implements it only to be marked.
 */
package unnamed;

public interface FieldDescriptor {
}
