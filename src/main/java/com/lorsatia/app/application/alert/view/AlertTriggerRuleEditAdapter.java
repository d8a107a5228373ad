/*
 * Feeds a RecyclerView with one section-header row followed by one row per field of a
 * TriggerRuleEditor. getItemViewType picks a view type for each position from the field's input
 * type. onCreateViewHolder uses that type to build the matching holder and row view, and
 * onBindViewHolder fills the holder from the field. Every field row carries its field as a tag, so
 * the shared select and text listeners can write a change back into the field, report it to the
 * editor and redraw the list. setDataSource has to run before the list asks for its item count,
 * since getItemCount reads the editor.
 */
package com.lorsatia.app.application.alert.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;

import triggerrule.TriggerRuleEditor;
import app.filter.model.FilterItem;
import app.filter.model.NumberFilterItem;
import app.filter.model.SelectFilterItem;

import java.security.InvalidParameterException;

public class AlertTriggerRuleEditAdapter extends RecyclerView.Adapter<AlertTriggerRuleEditAdapter.ItemViewHolder> {

    /**
     * The editor whose getFields list backs every row after the header. The list is read afresh on
     * each count, type and bind call.
     */
    private TriggerRuleEditor dataSource;

    /**
     * Common base so the adapter can bind any row through one call. The header row receives null
     * instead of a field.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(FilterItem item);
    }

    public class SingleSelectViewHolder extends ItemViewHolder {

        private SingleSelectItemView itemView;

        public SingleSelectViewHolder(SingleSelectItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setBackgroundColor(itemView.getResources().getColor(R.color.setting_item_bg));
        }

        @Override
        public void bind(FilterItem item) {
            itemView.setTitle(item.position);
            if (item instanceof SelectFilterItem) {
                SelectFilterItem selectItem = (SelectFilterItem) item;
                itemView.setChoicesRes(selectItem.selectedIds);
                itemView.setSelected(selectItem.defaultIndex);
                // The tag is how singleSelectListener later finds which field this row shows,
                // because one listener serves all select rows.
                itemView.setTag(selectItem);
            }
        }
    }

    public class TextEditViewHolder extends ItemViewHolder {

        private TextEditItemView itemView;

        public TextEditViewHolder(TextEditItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setBackgroundColor(itemView.getResources().getColor(R.color.setting_item_bg));
        }

        @Override
        public void bind(FilterItem item) {
            itemView.setTitle(item.position);
            if (item instanceof NumberFilterItem) {
                NumberFilterItem numberItem = (NumberFilterItem) item;
                itemView.setInputText(numberItem.unitPrefix);
                itemView.setStatusViewText(numberItem.unitSuffix);
                itemView.setTextWatcher(numberItem.valueRange);
                // Tagging the field lets the shared textEditListener map a text change in this row
                // back to its NumberFilterItem.
                itemView.setTag(numberItem);
            }
        }
    }

    public class SectionHeaderViewHolder extends ItemViewHolder {

        @Bind(R.id.setting_title)
         TextView mTitleView;

        public SectionHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mTitleView.setTextColor(view.getResources().getColor(R.color.new_grey3));
        }

        @Override
        public void bind(FilterItem item) {
            // The header text is fixed, so the item, which is null for position 0, is ignored.
            mTitleView.setText(R.string.alert_edit_section_header);
        }
    }


    /**
     * Shared by every select row: it stores the chosen position as the field's defaultIndex, tells
     * the editor, and rebinds all rows from the editor's current state. Rows whose tag is not a
     * SelectFilterItem are ignored.
     */
    private SingleSelectItemView.OnSelectedChangedListener singleSelectListener = (con, pos) -> {
        Object obj = con.getTag();
        if (obj instanceof SelectFilterItem) {
            SelectFilterItem selectItem = (SelectFilterItem) obj;
            selectItem.defaultIndex = pos;
            dataSource.onFieldChanged(selectItem);
            notifyDataSetChanged();
        }
    };

    /**
     * Text counterpart of the select listener: the typed text becomes the field's unitPrefix
     * before the editor is notified and the list rebinds.
     */
    private TextEditItemView.OnTextChangedListener textEditListener = (con, text) -> {
        Object obj = con.getTag();
        if (obj instanceof NumberFilterItem) {
            NumberFilterItem numberItem = (NumberFilterItem) obj;
            numberItem.unitPrefix = text;
            dataSource.onFieldChanged(numberItem);
            notifyDataSetChanged();
        }
    };

    // Position 0 is the section header, so data items start at position 1.
    private int toDataIndex(int pos) {
        if (pos < 1) throw new InvalidParameterException();
        return pos - 1;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (position ==0)
            holder.bind(null);
        else {
            // For example, position 3 maps to index 2 of getFields.
            int index = toDataIndex(position);
            holder.bind(dataSource.getFields().get(index));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases match the numbers returned by getItemViewType: 0 is the header inflated from
        // XML, 1 is single select and 2 is number input. The two field rows are built in code and
        // sized to the full width.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_header, parent, false);
                return new SectionHeaderViewHolder(view);
            case 1:
                SingleSelectItemView itemView = new SingleSelectItemView(parent.getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnSelectedChangedListener(singleSelectListener);
                return new SingleSelectViewHolder(itemView);
            case 2:
                TextEditItemView textItemView = new TextEditItemView(parent.getContext());
                textItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textItemView.setOnTextChangedListener(textEditListener);
                return new TextEditViewHolder(textItemView);
            default:
                 break;
        }
        return null;
    }

    public void setDataSource(TriggerRuleEditor dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty field list still gives a count of 1.
        return dataSource.getFields().size() + 1 ;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;

        int index = toDataIndex(position);
        FilterItem filterItem = dataSource.getFields().get(index);
        // Field types other than single select and number input have no row view and make the
        // adapter throw InvalidParameterException.
        switch (filterItem.inputType) {
            case SINGLE_SELECT:
                return 1;
            case NUMBER_INPUT:
                return 2;
            default:
                throw new InvalidParameterException();
        }
    }

}
