/*
 * Declares no methods; types implement it only to be marked.
 */
package unnamed;

public interface LoadRequest {
}
