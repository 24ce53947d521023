package lambdas;

import androidx.recyclerview.widget.GridLayoutManager;

import app.popup.PopupListAdapter;

/**
 * Span sizes of a list adapter's rows in a grid: header and footer rows take the whole row, item
 * rows what the grid's previous lookup gives, or one span.
 */
public final class HeaderFooterSpanSize {
    public final PopupListAdapter adapter;

    public HeaderFooterSpanSize(PopupListAdapter adapter) {
        this.adapter = adapter;
    }

    public int spanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup previous, int position) {
        int viewType = adapter.getItemViewType(position);
        if (adapter.headerViews.get(viewType) != null || adapter.footerViews.get(viewType) != null) {
            return layoutManager.getSpanCount();
        }
        return previous != null ? previous.getSpanSize(position) : 1;
    }
}
