/*
 * Forwards a selection in an AdapterView to the SearchView as the suggestion at the same position.
 * When the selection is cleared, nothing happens.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SearchViewItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SearchView searchView;

    public SearchViewItemSelectedListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        searchView.selectSuggestion(position);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
