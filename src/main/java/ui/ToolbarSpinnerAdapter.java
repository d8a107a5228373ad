/*
 * Supplies spinner rows from a string array, using one layout for the closed spinner and another
 * for its dropdown, and reports a caller-supplied id for each position instead of the position
 * itself.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorsatia.app.R;

public class ToolbarSpinnerAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Parallel to the items: ids[position] is the item id, so it must be at least as long as the
     * item list or getItemId throws ArrayIndexOutOfBoundsException.
     */
    private int[] ids;
    private LayoutInflater inflater;

    public ToolbarSpinnerAdapter(Context context, String[] objects, int[] ids) {
        // Resource 0 is passed because both view methods inflate their own layouts instead of
        // using ArrayAdapter's.
        super(context, 0, objects);
        this.inflater = LayoutInflater.from(context);
        this.ids = ids;
    }

    @Override
    public View getDropDownView(int position,  View convertView, ViewGroup parent) {
        View view;
        // A recycled view is reused as is; each layout needs a TextView with id
        // android.R.id.text1, or the lookup or cast fails.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
        } else {
            view = convertView;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position));
        return view;
    }

    @Override
    public long getItemId(int position) {
        return (long) this.ids[position];
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.toolbar_spinner_item, parent, false);
        } else {
            view = convertView;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position));
        return view;
    }
}
