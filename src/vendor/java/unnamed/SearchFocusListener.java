/*
 * Listens for focus changes on a view and hands each one to the SearchView's query-text focus
 * listener, passing the SearchView, not the view that changed, as the source.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

// Forwards focus changes to the search view's query text focus listener.
public final class SearchFocusListener implements View.OnFocusChangeListener
{
    public final SearchView searchView;

    public SearchFocusListener(final SearchView searchView) {
        this.searchView = searchView;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // The listener is read again on each event, so one set later is still used. When it is
        // null, the event is dropped.
        final View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
        if (listener != null) {
            listener.onFocusChange(searchView, hasFocus);
        }
    }
}
