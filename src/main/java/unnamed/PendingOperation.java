/*
 * Carries the CompletionHandle that will later receive this operation's result, fixed at
 * construction.
 */
package unnamed;

/** An operation whose result is still to be handed to its completion handle. */
public final class PendingOperation {
    public final CompletionHandle completion;

    public PendingOperation(CompletionHandle completion) {
        this.completion = completion;
    }
}
