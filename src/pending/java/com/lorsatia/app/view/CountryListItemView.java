/*
 * A list row that shows a country's name, its value and an optional percentage change badge, and
 * implements Checkable for list selection. The constructors inflate the layout, cache the child
 * views and resolve two colours once. After that, bind may be called any number of times on the
 * same view. The badge's text, colour, background and visibility are derived from the entry's
 * hasChange, available and change fields.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.activities.CountriesActivity;
import com.lorsatia.app.util.FontHelper;

public class CountryListItemView extends RelativeLayout implements Checkable {

    private boolean checked = false;

    private TextView nameView;
    private TextView valueView;
    private TextView changeView;

    /**
     * naColor styles unavailable or zero changes. highlightColor styles text drawn over the green
     * or red backgrounds.
     */
    private int naColor;
    private int highlightColor;


    private ImageView checkBox;


    public CountryListItemView(Context context) {
        this(context, null);
    }

    public CountryListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.country_list_item, this);
        nameView = ((TextView)findViewById(R.id.country_name));
        FontHelper.setFont(context, nameView, FontHelper.FONT_REGULAR);
        valueView = ((TextView)findViewById(R.id.country_value));
        FontHelper.setFont(context, valueView, FontHelper.FONT_MEDIUM);
        changeView = ((TextView)findViewById(R.id.country_change));
        FontHelper.setFont(context, changeView, FontHelper.FONT_MEDIUM);
        checkBox = (ImageView) findViewById(R.id.country_checkbox);

        // The colours are resolved once here, so bind never looks them up again.
        naColor = context.getResources().getColor(R.color.appsItemAppName);
        highlightColor = context.getResources().getColor(R.color.loginFormButtonWhite);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkBox.setImageResource(this.checked ? R.drawable.ic_caton : R.drawable.ic_catoff);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }


    /**
     * Every branch below sets the badge's visibility, text colour and background, so nothing from
     * a previously bound entry carries over.
     */
    public void bind(CountriesActivity.CountryEntry entry, boolean isSelected) {
        nameView.setText(entry.name);
        valueView.setText(entry.value);
        if (entry.hasChange) {
            // Setting the badge visible is needed because an earlier bind without a change may
            // have hidden it.
            changeView.setVisibility(View.VISIBLE);

            // The cast drops the fraction. A change of 3.7 gives "+3%", and -2.4 gives "-2%", with
            // the minus coming from the number itself.
            changeView.setText(((entry.change > 0) ? "+" : "") + (int)entry.change + "%");
            if (!entry.available) {
                changeView.setTextColor(naColor);
                // This replaces the percentage text set just above.
                changeView.setText(changeView.getContext().getString(R.string.na));
                // A resource id of 0 removes the background.
                changeView.setBackgroundResource(0);
            }
            else {
                // The colour choice uses the same truncated value as the text. So 0.6 takes
                // neither coloured branch and falls through to the zero case.
                if ((int)entry.change > 0) {
                    changeView.setTextColor(highlightColor);
                    changeView.setBackgroundResource(R.drawable.rounded_green_background);
                }
                else if ((int)entry.change < 0) {
                    changeView.setTextColor(highlightColor);
                    changeView.setBackgroundResource(R.drawable.rounded_red_background);
                }
                else {
                    // a change that rounds to zero is shown as "--"
                    changeView.setTextColor(naColor);
                    changeView.setText("--");
                    changeView.setBackgroundResource(0);
                }
            }
        }
        else {
            // GONE also frees the badge's space in the layout.
            changeView.setVisibility(View.GONE);
        }
        setChecked(isSelected);
    }
}
