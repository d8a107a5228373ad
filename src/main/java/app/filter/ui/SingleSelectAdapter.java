/*
 * RecyclerView adapter for a single-choice list of options. Each option is a Pair whose first
 * element is the value and whose second element is the label shown. bind marks the row whose value
 * equals selectedValue as checked, and the click listener replaces selectedValue, rebinds all rows
 * and reports the new value to the activity.
 */
package app.filter.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.view.SingleSelectPickerActivity;

import java.util.List;

public class SingleSelectAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private SingleSelectPickerActivity activity = null;
    private List<Pair<String, String>> options;
    /**
     * Value of the checked option; when it matches no option's first element, no row is checked.
     */
    private String selectedValue;

    public SingleSelectAdapter(SingleSelectPickerActivity activity,
                               String selected,
                               List<Pair<String, String>> options
    ) {
        this.activity = activity;
        this.options = options;
        this.inflater = LayoutInflater.from(activity);
        this.selectedValue = selected;
    }


    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((SingleSelectViewHolder) holder).bind(options.get(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parmViewGroup, final int viewType) {
        View v = null;
        // Every option uses the same single-choice layout, so viewType is not consulted.
        v = inflater.inflate(R.layout.filter_single_choice_item, parmViewGroup, false);
        return new SingleSelectViewHolder(v);

    }

    public class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SingleSelectViewHolder(final View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }

        /**
         * The click listener is set before any checked-state check, so even rows that aren't
         * Checkable change the selection when clicked.
         */
        public void bind(final Pair<String, String> option) {
            itemView.setOnClickListener(itemClickListener);
            itemView.setTag(option);
            titleView.setText(option.second);
            if (itemView instanceof Checkable) {
                Checkable c = (Checkable) itemView;
                // Values are compared with equals on the option's value, so only an exact string
                // match is checked.
                if (option.first.equals(selectedValue)) {
                    c.setChecked(true);
                } else {
                    c.setChecked(false);
                }
            }
        }
    }


    /**
     * The whole list is rebound because the previously checked row must be unchecked too. Clicking
     * the already selected row still reports its value again.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof Pair) {
                    // The unchecked cast holds because bind is the only place that sets these
                    // tags, always to a Pair of Strings.
                    Pair<String, String> option = (Pair<String, String>) tag;
                    selectedValue = option.first;
                }
            }
            // refresh the checked states and report the selection
            notifyDataSetChanged();
            activity.onOptionSelected(selectedValue);
        }
    };
}
