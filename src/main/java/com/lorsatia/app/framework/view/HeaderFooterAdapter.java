/*
 * A RecyclerView adapter that puts header views before a subclass's data items and footer views
 * after them, in one position space. Positions run headers, then getDataItemCount data items, then
 * footers. The to*Index helpers convert an adapter position into an index within its section and
 * throw for a position outside that section. View types encode the section: header i gets type i,
 * footer i gets type 100 + i, and data items get whatever getDataItemViewType returns.
 * onCreateViewHolder decodes that range to either wrap the stored view or call the subclass.
 * Adding or removing a header or footer refreshes the whole list.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Customized adapter which supports headers and footers.
 */
public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type ranges are 0–99 for headers, 100–199 for footers and 200 and up for data, so more than
     * 100 headers would spill into footer types.
     */
    private final static int ITEM_TYPE_HEADER_GAP = 0;
    private final static int ITEM_TYPE_FOOTER_GAP = 100;
    private final static int ITEM_TYPE_DATA_GAP = 200;

    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();

    /**
     * Footers start after all headers and data; with 2 headers, 5 data items and 1 footer,
     * position 7 maps to footer index 7 - 2 - 5 = 0.
     */
    private int toFooterIndex(int position) {
        if (!isFooterPosition(position)) {
            throw new InvalidParameterException();
        }

        return position - headers.size() - getDataItemCount();
    }

    private int toHeaderIndex(int position) {
        if (!isHeaderPosition(position)) {
            throw new InvalidParameterException();
        }

        return position;
    }

    private int toDataIndex(int position) {
        if (!isDataPosition(position)) {
            throw new InvalidParameterException();
        }

        return position - headers.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= (headers.size() + getDataItemCount()) && position < getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position >= 0 && position < headers.size();
    }

    private boolean isDataPosition(int position) {
        return position >= headers.size() && position < (headers.size() + getDataItemCount());
    }

    public void addFooter(View footView) {
        footers.add(footView);
        notifyDataSetChanged();
    }

    public void addHeader(View headerView) {
        headers.add(headerView);
        notifyDataSetChanged();
    }

    /**
     * A subclass overriding this must return values of 200 or more, because onCreateViewHolder
     * treats anything lower as a header or footer type.
     */
    public int getDataItemViewType(int index) {
        return ITEM_TYPE_DATA_GAP;
    }

    public abstract int getDataItemCount();
    public abstract VH createDataViewHolder(ViewGroup parent, int viewType);
    public abstract void bindDataViewHolder(VH viewHolder, int position);

    public void removeFooter(View footView) {
        footers.remove(footView);
        notifyDataSetChanged();
    }

    public void removeHeader(View headerView) {
        headers.remove(headerView);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // The total counts all three sections, and it is final so the position arithmetic above
        // stays consistent.
        return getDataItemCount() + headers.size() + footers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int itemViewType;
        if (isHeaderPosition(position)) {
            itemViewType = ITEM_TYPE_HEADER_GAP + toHeaderIndex(position);
        } else if (isFooterPosition(position)) {
            itemViewType = ITEM_TYPE_FOOTER_GAP + toFooterIndex(position);
        } else {
            itemViewType = getDataItemViewType(toDataIndex(position));
        }
        return itemViewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Headers and footers are bound already, since their holders simply wrap the stored views,
        // so only data positions reach the subclass with a data-relative index.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            @SuppressWarnings("unchecked") VH realViewHolder = (VH)viewHolder;
            bindDataViewHolder(realViewHolder, toDataIndex(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder realViewHolder;
        // This decodes the ranges set in getItemViewType; a header type is used directly as the
        // index into headers.
        if (viewType >= ITEM_TYPE_HEADER_GAP && viewType < ITEM_TYPE_FOOTER_GAP) {
            realViewHolder = new FixedViewHolder(headers.get(viewType - ITEM_TYPE_HEADER_GAP));
        } else if (viewType >= ITEM_TYPE_FOOTER_GAP && viewType < ITEM_TYPE_DATA_GAP) {
            realViewHolder = new FixedViewHolder(footers.get(viewType - ITEM_TYPE_FOOTER_GAP));
        } else {
            realViewHolder = createDataViewHolder(parent, viewType);
        }
        return realViewHolder;
    }

    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
            // Never reused: a header's or footer's view type is its index, which a removal shifts.
            setIsRecyclable(false);
        }
    }
}
