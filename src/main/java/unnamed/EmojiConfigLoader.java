/*
 * Stores the given context in a final field and nothing else.
 */
package unnamed;

import android.content.Context;

/** Loads the emoji font config in the background for the given context. */
public final class EmojiConfigLoader {
    public final Context context;

    public EmojiConfigLoader(Context context) {
        this.context = context;
    }
}
