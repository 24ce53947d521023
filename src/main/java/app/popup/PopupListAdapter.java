/*
 * Adapts a list of strings to a RecyclerView for three popup kinds (attach, bottom and center
 * lists), chosen by popupType together with popupView. Rows run as header views, then items, then
 * footer views; headers and footers are Views stored in SparseArrays under their view-type keys. A
 * single ItemDelegate, registered under key 0 by the base constructor, points back at this
 * adapter. Item rows therefore get view type 0, are inflated from layoutId with click listeners,
 * and are styled by bindItem.
 */
package app.popup;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import checks.NullChecks;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.widget.CheckView;

import holders.ItemDelegateManager;

import java.util.List;

import lambdas.HeaderFooterSpanSize;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import theme.ThemeColors;

import viewholder.ItemClickListener;
import viewholder.ItemDelegate;
import viewholder.ItemLongClickListener;
import viewholder.ItemViewHolder;
import viewholder.SpanSizeLookupWrapper;

public final class PopupListAdapter extends Adapter
{
    /**
     * Maps view-type keys to ItemDelegates; the base constructor puts exactly one entry in it.
     */
    public final ItemDelegateManager itemDelegates;
    /**
     * Row layout inflated for item rows; the attach and center constructors pass fixed ids, and
     * the bottom constructor passes its caller's id.
     */
    public final int layoutId;
    public OnItemClickListener itemClickListener;
    /**
     * Maps view-type keys to header Views; key order gives the order of header rows before the
     * items.
     */
    public final SparseArray headerViews;
    /**
     * Works like headerViews, for the rows after the items.
     */
    public final SparseArray footerViews;
    public final List items;
    /**
     * In bindItem, 0 means attach, 1 means bottom and any other value means center; the base
     * constructor leaves it at 0.
     */
    public int popupType;
    /**
     * Must be the popup class that matches popupType, since bindItem casts it accordingly; only
     * the three popup constructors set it.
     */
    public BasePopupView popupView;
    
    public PopupListAdapter(final int layoutId, final List items) {
        // items must not be null and is stored as given.
        NullChecks.checkParameterNotNull("data", items);
        this.items = items;
        this.headerViews = new SparseArray();
        this.footerViews = new SparseArray();
        this.itemDelegates = new ItemDelegateManager();
        final ItemDelegateManager itemDelegates = this.itemDelegates;
        final SparseArray<ItemDelegate> delegates = new SparseArray<ItemDelegate>();
        itemDelegates.delegates = delegates;
        this.layoutId = layoutId;
        // The new array is empty, so size is 0 and the delegate goes under key 0, the view type
        // getItemViewType returns for item rows.
        final int size = delegates.size();
        final ItemDelegate delegate = new ItemDelegate(this);
        delegates.put(size, delegate);
    }
    
    public PopupListAdapter(final AttachListPopupView popupView, final List items) {
        // Attach lists use a fixed row layout and popupType 0.
        this(2131427328, items);
        this.popupType = 0;
        this.popupView = popupView;
    }
    
    public PopupListAdapter(final BottomListPopupView popupView, final List items, final int layoutId) {
        this(layoutId, items);
        this.popupType = 1;
        this.popupView = popupView;
    }
    
    public PopupListAdapter(final CenterListPopupView popupView, final List items) {
        this(2131427329, items);
        this.popupType = 2;
        this.popupView = popupView;
    }
    
    @Override
    public final int getItemCount() {
        // Example: 2 headers, 5 items and 1 footer give 8 rows.
        return this.items.size() + this.headerViews.size() + this.footerViews.size();
    }
    
    @Override
    public final int getItemViewType(int position) {
        int viewType = 0;
        // Rows below the header count take the key of the header at that index.
        if (position < this.headerViews.size()) {
            viewType = this.headerViews.keyAt(position);
        }
        else if (this.isFooterPosition(position)) {
            // The subtracted amount is headers plus items, so with 2 headers, 5 items and 1
            // footer, position 7 becomes footer index 0.
            position -= this.headerViews.size() + (this.getItemCount() - this.headerViews.size() - this.footerViews.size());
            viewType = this.footerViews.keyAt(position);
        }
        else {
            final ItemDelegateManager itemDelegates = this.itemDelegates;
            // With no delegates the row keeps view type 0.
            if (((SparseArray)itemDelegates.delegates).size() > 0) {
                // The result is discarded; the call makes an index outside items fail here, as
                // List.get does.
                this.items.get(position - this.headerViews.size());
                final int itemIndex = position - this.headerViews.size();
                final SparseArray sparseArray = (SparseArray)itemDelegates.delegates;
                final int lastIndex = sparseArray.size() - 1;
                if (lastIndex < 0) {
                    throw new IllegalArgumentException("No ItemDelegate added that matches position=" + itemIndex + " in data source");
                }
                ((ItemDelegate)sparseArray.valueAt(lastIndex)).getClass();
                // The last delegate's key is used; with the single delegate from the constructor,
                // that key is 0.
                viewType = sparseArray.keyAt(lastIndex);
            }
        }
        return viewType;
    }
    
    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        NullChecks.checkParameterNotNull("recyclerView", recyclerView);
        final HeaderFooterSpanSize lambda = new HeaderFooterSpanSize(this);
        final LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are left as they are; for a grid, the wrapper gets the lambda
        // built from this adapter, the manager and its former lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            // Wrap the existing span lookup, then re-apply the span count.
            final SpanSizeLookup previous = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupWrapper(lambda, (GridLayoutManager)layoutManager, previous));
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }
    
    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ItemViewHolder holder = (ItemViewHolder)viewHolder;
        // Header and footer rows are not bound; their Views are shown as given.
        if (position >= this.headerViews.size()) {
            if (!this.isFooterPosition(position)) {
                final Object item = this.items.get(position - this.headerViews.size());
                // The index given to bindItem comes from the holder's adapter position, not from
                // position.
                final int itemIndex = holder.getAdapterPosition() - this.headerViews.size();
                final ItemDelegateManager itemDelegates = this.itemDelegates;
                itemDelegates.getClass();
                final SparseArray sparseArray = (SparseArray)itemDelegates.delegates;
                if (sparseArray.size() <= 0) {
                    throw new IllegalArgumentException("No ItemDelegateManager added that matches position=" + itemIndex + " in data source");
                }
                // Binding takes the delegate at index 0, while getItemViewType reads the last one;
                // with the single delegate they are the same.
                final ItemDelegate delegate = (ItemDelegate)sparseArray.valueAt(0);
                delegate.getClass();
                // The delegate's adapter is this adapter, so binding ends in bindItem below.
                delegate.adapter.bindItem(holder, item, itemIndex);
            }
        }
    }
    
    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        NullChecks.checkParameterNotNull("parent", parent);
        ItemViewHolder holder;
        // Headers are checked before footers and the delegate, so a header or footer stored under
        // key 0 would be used instead of an inflated item row.
        if (this.headerViews.get(viewType) != null) {
            final Object headerView = this.headerViews.get(viewType);
            if (headerView == null) {
                NullChecks.throwNull();
                throw null;
            }
            holder = new ItemViewHolder((View)headerView);
        }
        else if (this.footerViews.get(viewType) != null) {
            final Object footerView = this.footerViews.get(viewType);
            if (footerView == null) {
                NullChecks.throwNull();
                throw null;
            }
            holder = new ItemViewHolder((View)footerView);
        }
        else {
            final Object delegate = ((SparseArray)this.itemDelegates.delegates).get(viewType);
            if (delegate == null) {
                NullChecks.throwNull();
                throw null;
            }
            // The layout comes from the delegate's adapter, which is this adapter's own layoutId.
            final int rowLayoutId = ((ItemDelegate)delegate).adapter.layoutId;
            final Context context = parent.getContext();
            NullChecks.checkExpression("parent.context", context);
            // The row takes layout params from parent but is not attached to it, since
            // RecyclerView adds rows itself.
            final View itemView = LayoutInflater.from(context).inflate(rowLayoutId, parent, false);
            NullChecks.checkExpression("itemView", itemView);
            holder = new ItemViewHolder(itemView);
            final View convertView = holder.convertView;
            NullChecks.checkParameterNotNull("itemView", convertView);
            // Only item rows get click and long-click listeners, built from this adapter and the
            // holder.
            convertView.setOnClickListener(new ItemClickListener(this, holder));
            convertView.setOnLongClickListener(new ItemLongClickListener(this, holder));
        }
        return holder;
    }
    
    @Override
    public final void onViewAttachedToWindow(final ViewHolder viewHolder) {
        final ItemViewHolder holder = (ItemViewHolder)viewHolder;
        final int position = holder.getLayoutPosition();
        // Item rows return early; only header and footer rows go on.
        if (position >= this.headerViews.size()) {
            if (!this.isFooterPosition(position)) {
                return;
            }
        }
        // Header and footer rows take the full span.
        final View itemView = holder.itemView;
        NullChecks.checkExpression("holder.itemView", itemView);
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Rows whose layout params are missing or not from a StaggeredGridLayoutManager are left
        // unchanged.
        if (layoutParams != null) {
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
            }
        }
    }
    
    /**
     * Styles one row for the popup kind in popupType. itemIndex is the index within items, not the adapter
     * position.
     */
    public final void bindItem(final ItemViewHolder holder, final Object item, final int itemIndex) {
        // Every branch first sets the row text from item, which must be a non-null String.
        final int popupType = this.popupType;
        String text = null;
        switch (popupType) {
            case 0: {
                NullChecks.checkParameterNotNull("text", text = (String)item);
                ((TextView)holder.requireView(2131231205)).setText((CharSequence)text);
                // Attach rows always hide the icon and use one fixed text color and gravity 0.
                final ImageView imageView = (ImageView)holder.findViewOrNull(2131230953);
                final AttachListPopupView attachListPopupView = (AttachListPopupView)this.popupView;
                attachListPopupView.getClass();
                if (imageView != null) {
                    imageView.setVisibility(8);
                }
                attachListPopupView.popupInfo.getClass();
                ((TextView)holder.requireView(2131231205)).setTextColor(attachListPopupView.getResources().getColor(2131034113));
                ((LinearLayout)holder.requireView(2131230734)).setGravity(0);
                break;
            }
            case 1: {
                NullChecks.checkParameterNotNull("text", text = (String)item);
                ((TextView)holder.requireView(2131231205)).setText((CharSequence)text);
                final ImageView imageView2 = (ImageView)holder.findViewOrNull(2131230953);
                final BottomListPopupView bottomListPopupView = (BottomListPopupView)this.popupView;
                // The image shows iconIds[itemIndex] only when iconIds has more than itemIndex entries; otherwise it is
                // hidden.
                if (bottomListPopupView.iconIds != null && bottomListPopupView.iconIds.length > itemIndex) {
                    // Example: with iconIds of length 2, rows 0 and 1 show their icons and row 2
                    // hides its image.
                    if (imageView2 != null) {
                        imageView2.setVisibility(0);
                        imageView2.setBackgroundResource(bottomListPopupView.iconIds[itemIndex]);
                    }
                }
                else if (imageView2 != null) {
                    imageView2.setVisibility(8);
                }
                // When checkedPosition is not -1, only the row at index checkedPosition shows the check view, and its text
                // takes the accent color. Otherwise the check is hidden and the text centered.
                if (bottomListPopupView.checkedPosition != -1) {
                    if (holder.findViewOrNull(2131230839) != null) {
                        holder.requireView(2131230839).setVisibility((itemIndex == bottomListPopupView.checkedPosition) ? 0 : 8);
                        ((CheckView)holder.requireView(2131230839)).setColor(ThemeColors.accentColor);
                    }
                    ((TextView)holder.requireView(2131231205)).setTextColor((itemIndex == bottomListPopupView.checkedPosition) ? ThemeColors.accentColor : bottomListPopupView.getResources().getColor(2131034117));
                }
                else {
                    if (holder.findViewOrNull(2131230839) != null) {
                        holder.requireView(2131230839).setVisibility(8);
                    }
                    ((TextView)holder.requireView(2131231205)).setGravity(17);
                }
                // Example: with checkedPosition -1 and bindItemLayoutId 0 the text gets the fixed
                // color; a non-zero bindItemLayoutId leaves the text color unchanged here.
                if (bottomListPopupView.bindItemLayoutId == 0 && bottomListPopupView.checkedPosition == -1) {
                    bottomListPopupView.popupInfo.getClass();
                    ((TextView)holder.requireView(2131231205)).setTextColor(bottomListPopupView.getResources().getColor(2131034113));
                    break;
                }
                break;
            }
            default: {
                NullChecks.checkParameterNotNull("text", text = (String)item);
                ((TextView)holder.requireView(2131231205)).setText((CharSequence)text);
                final ImageView imageView = (ImageView)holder.findViewOrNull(2131230953);
                // Center rows always hide the icon.
                final CenterListPopupView centerListPopupView = (CenterListPopupView)this.popupView;
                centerListPopupView.getClass();
                if (imageView != null) {
                    imageView.setVisibility(8);
                }
                // Same rule as the bottom list, keyed on its own checkedPosition.
                if (centerListPopupView.checkedPosition != -1) {
                    if (holder.findViewOrNull(2131230839) != null) {
                        holder.requireView(2131230839).setVisibility((itemIndex == centerListPopupView.checkedPosition) ? 0 : 8);
                        ((CheckView)holder.requireView(2131230839)).setColor(ThemeColors.accentColor);
                    }
                    ((TextView)holder.requireView(2131231205)).setTextColor((itemIndex == centerListPopupView.checkedPosition) ? ThemeColors.accentColor : centerListPopupView.getResources().getColor(2131034117));
                }
                else {
                    if (holder.findViewOrNull(2131230839) != null) {
                        holder.requireView(2131230839).setVisibility(8);
                    }
                    ((TextView)holder.requireView(2131231205)).setGravity(17);
                }
                centerListPopupView.popupInfo.getClass();
                // Unlike the bottom list, the fixed color applies whenever no row is checked,
                // whatever the layout.
                if (centerListPopupView.checkedPosition == -1) {
                    ((TextView)holder.requireView(2131231205)).setTextColor(centerListPopupView.getResources().getColor(2131034113));
                }
                break;
            }
        }
    }
    
    public final boolean isFooterPosition(final int position) {
        // The expression reduces to position >= items.size() + header count; with 2 headers and 5
        // items, positions 7 and up are footers.
        return position >= this.getItemCount() - this.headerViews.size() - this.footerViews.size() + this.headerViews.size();
    }
}
