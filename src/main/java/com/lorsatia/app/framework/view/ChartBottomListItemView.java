/*
 * A checkable list row showing one country's sales: name, value, an optional change percentage, a
 * 1-based rank and a checked/unchecked icon. All constructors inflate the row layout and look up
 * its child views, which bindData and setChecked depend on.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesData;

public class ChartBottomListItemView extends LinearLayout implements Checkable {
    private TextView titleView;
    private TextView rankView;
    private TextView valueView;
    private ImageView checkableIcon;
    private TextView variationView;

    public void bindData(SalesData.CountriesSalesData salesData, boolean isChecked, int rank) {
        titleView.setText(salesData.countryName);
        valueView.setText(salesData.salesValueStr);
        if (salesData.isChangeValid) {
            variationView.setVisibility(VISIBLE);
            // The change is truncated to a whole percent with a plus sign for positive values:
            // 12.7 shows "+12%", -3.4 shows "-3%". The checks below may replace that text.
            variationView.setText((salesData.changeValue > 0.0 ? "+" : "") + (int) salesData.changeValue + "%");
            // An unavailable change shows the n/a string and takes precedence; otherwise anything
            // truncating to 0, such as 0.4 ("+0%"), is replaced by "--".
            if (!salesData.isChangeAvailable) {
                variationView.setText(variationView.getContext().getString(R.string.na));
            } else if ((int) salesData.changeValue == 0) {
                variationView.setText("--");
            }
        } else {
            variationView.setVisibility(GONE);
        }

        setChecked(isChecked);

        // The rank comes in 0-based, so position 0 is shown as "1".
        rankView.setText(Integer.toString(rank + 1));
    }

    public ChartBottomListItemView(Context context) {
        this(context, null);
    }

    public ChartBottomListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartBottomListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chart_bottom_list_item, this);

        titleView = findViewById(R.id.title);
        FontManager.applyLightFont(titleView);

        valueView = findViewById(R.id.value_text);
        FontManager.applyAvenirFont(valueView);

        checkableIcon = findViewById(R.id.checkable_icon);

        rankView = findViewById(R.id.rank);
        FontManager.applyLightFont(rankView);

        variationView = findViewById(R.id.variation_text);
        FontManager.applyLightFont(variationView);
    }

    private boolean checked = false;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The icon is the only visual sign of the state; no listener or drawable state is updated.
        checkableIcon.setImageResource(checked ? R.drawable.ic_caton : R.drawable.ic_catoff);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
