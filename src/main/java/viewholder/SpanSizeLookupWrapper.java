package viewholder;

import androidx.recyclerview.widget.GridLayoutManager;

import lambdas.HeaderFooterSpanSize;

/** A grid's span sizes as the lambda gives them, with the grid's previous lookup beside it. */
public final class SpanSizeLookupWrapper extends GridLayoutManager.SpanSizeLookup {
    public final HeaderFooterSpanSize lambda;
    public final GridLayoutManager layoutManager;
    public final GridLayoutManager.SpanSizeLookup previous;

    public SpanSizeLookupWrapper(HeaderFooterSpanSize lambda, GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup previous) {
        this.lambda = lambda;
        this.layoutManager = layoutManager;
        this.previous = previous;
    }

    @Override
    public int getSpanSize(int position) {
        return lambda.spanSize(layoutManager, previous, position);
    }
}
