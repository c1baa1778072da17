// Stand-in for androidx.appcompat's SearchView (appcompat is not served here as a plain jar); only what the app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

/** A search field whose suggestions can be taken into the query. */
public class SearchView extends LinearLayout {
    /** The query field; its adapter holds the suggestions. */
    public final AutoCompleteTextView query;

    public SearchView(Context context) {
        super(context);
        query = new AutoCompleteTextView(context);
        addView(query);
    }

    /** Takes the suggestion at position into the query. */
    public void selectSuggestion(int position) {
        // The real SearchView has no such method; the text is set without filtering.
        query.setText(String.valueOf(query.getAdapter().getItem(position)), false);
    }
}
