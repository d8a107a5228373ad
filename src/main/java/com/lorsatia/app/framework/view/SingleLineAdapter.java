/*
 * Shows an array of strings as RecyclerView rows and draws the row at the selected position in
 * bold. Clicking a row only scrolls the list to that row. The selection changes only through
 * setSelectedPosition.
 */
package com.lorsatia.app.framework.view;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class SingleLineAdapter extends RecyclerView.Adapter<SingleLineAdapter.SingleLineViewHolder> {

    private String[] items;

    private RecyclerView recyclerView;
    /**
     * Defaults to 0, so the first row is bold until a caller sets another position.
     */
    private int selectedPosition = 0;

    public SingleLineAdapter(String[] items) {
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(SingleLineViewHolder holder, int position) {
        SpannableString s = new SpannableString(items[position]);

        if (position == selectedPosition) {
            // The bold span covers the whole string. Rows that are not selected get a fresh
            // unstyled string, so a recycled holder loses old bolding.
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
        }
        holder.textView.setText(s);
    }

    @Override
    public SingleLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swipe_view_single_line, parent, false);
        return new SingleLineViewHolder(view);
    }

    /**
     * Only stores the index and does not notify the adapter, so the bold row changes on screen
     * only when rows are rebound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    // Keeps the RecyclerView so that item clicks can scroll it
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * The click handler uses the RecyclerView stored in onAttachedToRecyclerView, so that must have
     * run before any row is clicked.
     */
    public class SingleLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;

        public SingleLineViewHolder(View itemView) {
            super(itemView);
            textView = ButterKnife.findById(itemView, R.id.swipe_view_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click does not change selectedPosition; callers that need the clicked row
            // selected must set it themselves.
            int position = getAdapterPosition();
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
