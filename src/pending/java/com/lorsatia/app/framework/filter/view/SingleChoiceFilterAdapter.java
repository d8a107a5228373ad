/*
 * Adapter for a single-choice filter list: each item is shown as a radio row whose check mark
 * follows one selected key, and picking an item moves the selection and tells the listener. Keys
 * set through setDisabledKeys feed the check in i, and every setter notifies the adapter so the
 * rows bind again.
 */
package com.lorsatia.app.framework.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.DisplayableEntry;
import com.lorsatia.app.framework.view.RadioLayout;

import java.util.List;

import z2.h_2;
import z2.i_2;

public class SingleChoiceFilterAdapter<T extends DisplayableEntry> extends z2.a_2<T>{
    private SelectionListener listener;
    private String selectedKey;
    private Context context;
    /**
     * Null until setDisabledKeys is called; while it is null no item matches in i.
     */
    private List<String> disabledKeys;

    public SingleChoiceFilterAdapter(Context context, i_2<T> data, int resource) {
        super(context, data, resource);
        this.context = context;
    }

    @Override
    public View d(h_2<T> data) {
        // A new row is inflated on every call, made transparent, given no divider and made not
        // clickable itself, then bound by p.
        View view = View.inflate(context, R.layout.filter_single_choice_item, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.findViewById(R.id.divider_line).setVisibility(View.GONE);
        view.setClickable(false);
        return p(view,data);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public void h(View view, Object object) {
        // A null object is ignored, with no selection change and no listener call.
        if(object == null) {
            return;
        }

        T entry = (T)object;
        // The key is stored and the list redrawn before the listener hears of the choice.
        setSelectedKey(entry.getKey());
        if (listener != null) {
            listener.onSelected((DisplayableEntry)entry);
        }
    }

    @Override
    protected boolean i(h_2<T> data) {
        // disable the item only when it is listed in the disabled items list
        if (data.d() && !data.c()) {
            String itemKey = (data.a()).getKey();
            if (disabledKeys != null && disabledKeys.indexOf(itemKey) >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View p(View view, h_2<T> data) {
        DisplayableEntry entryData = data.a();
        if (entryData.getKey().equals(selectedKey)){
            // The row root must be a RadioLayout; with a null selected key no row is checked.
            RadioLayout button = (RadioLayout) view;
            button.setChecked(true);
        } else {
            RadioLayout button = (RadioLayout) view;
            button.setChecked(false);
        }

        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(entryData.displayName);
        return view;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    public void setDisabledKeys(List<String> disabledKeys) {
        this.disabledKeys = disabledKeys;
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelected(DisplayableEntry object);
    }
}
