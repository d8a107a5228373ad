/*
 * A list row that inflates its own layout and shows a title, value, rank and optional variation
 * text, with a check icon that mirrors its Checkable state. Views are looked up once at
 * construction and styled through FontUtils. Each bindItem fills them from one source object and
 * shows the rank as the zero-based position plus one.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.activities.CountriesActivity;
import com.lorsatia.app.adapter.ChartListAdapter;
import com.lorsatia.app.util.FontUtils;

public class ChartBottomListItemView extends LinearLayout implements Checkable {
    private TextView titleView;
    private TextView valueView;
    private ImageView checkIcon;
    private boolean checked = false;
    private TextView rankView;
    private TextView variationView;

    public ChartBottomListItemView(Context context) {
        this(context, null);
    }

    public ChartBottomListItemView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartBottomListItemView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the inflated views under this LinearLayout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.chart_bottom_list_item, this);
        titleView = (TextView) findViewById(R.id.title);
        FontUtils.applyLabelFont(titleView);

        valueView = (TextView) findViewById(R.id.value_text);
        FontUtils.applyValueFont(valueView);

        checkIcon = (ImageView) findViewById(R.id.checkable_icon);

        rankView = (TextView) findViewById(R.id.rank);
        FontUtils.applyLabelFont(rankView);

        variationView = (TextView) findViewById(R.id.variation_text);
        FontUtils.applyLabelFont(variationView);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The icon is set on every call, even when the state is unchanged, so each bind refreshes
        // it.
        checkIcon.setImageResource(checked ? R.drawable.ic_caton :
                R.drawable.ic_catoff);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * This overload leaves variationView's text and visibility as they were. Position 0 shows rank
     * 1.
     */
    public void bindItem(ChartListAdapter.ChartListItem item, boolean checked, int index) {
        titleView.setText(item.getName());
        valueView.setText(String.valueOf(item.getValue()));
        setChecked(checked);
        rankView.setText(Integer.toString(index + 1));
    }

    public void bindItem(CountriesActivity.CountryRow row, boolean checked, int index) {
        titleView.setText(row.countryLabel);
        valueView.setText(row.valueLabel);
        if (row.hasComparison) {
            variationView.setVisibility(VISIBLE);
            // The percentage is truncated toward zero and gets a plus only when positive, so 12.7
            // shows +12% and -3.4 shows -3%.
            variationView.setText(
                    (row.changePercent > 0 ? "+" : "") +
                            ((int) row.changePercent) + "%");
            // The branches below overwrite that text. An unavailable change shows the na string,
            // and a value that truncates to zero shows --, so 0.4 ends as -- rather than +0%.
            if (!row.changeAvailable) {
                variationView
                        .setText(variationView.getContext().getString(
                                R.string.na));
            } else if ((int) row.changePercent == 0) {
                variationView.setText("--");
            }
        } else {
            // GONE also removes the view from layout, so it takes no space.
            variationView.setVisibility(GONE);
        }
        setChecked(checked);
        rankView.setText(Integer.toString(index + 1));
    }
}
