/*
 * Shows one figure as a name, a main number, a percent change rate and a change-due label, and
 * acts as a Checkable so drawables and the text colors can follow state_checked. The child
 * TextViews are looked up and given fonts only in onFinishInflate, and until then the text setters
 * skip them. setFigure formats the value either compactly or with a DecimalFormat pattern, then
 * adds a currency symbol in front or a unit symbol behind in a smaller size. setEnabled hides the
 * numbers and swaps the name text, while setColor shows the figure color only in the checked and
 * enabled state.
 */
package com.lorsatia.app.framework.view.figure;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.FontManager;

import java.text.DecimalFormat;

public class FigureView extends RelativeLayout implements Checkable {

    /**
     * With formatBigNumber off, this pattern groups thousands and keeps at most two decimals, e.g.
     * 1234567.891 becomes "1,234,567.89" in an English locale.
     */
    protected String figureFormat = ",###.##";

    /**
     * Drawn before the number; it takes precedence over unitSymbol when both are set.
     */
    protected String currencySymbol;

    protected String unitSymbol;

    /**
     * When true, setFigure uses FormatUtils.formatCompactNumber instead of figureFormat.
     */
    protected boolean formatBigNumber = false;

    public FigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any of the four views may be missing from the layout, so each is styled only when found.
     */
    private void initViews() {
        nameView = (TextView)findViewById(R.id.idFigureName);
        mainNumberView = (TextView)findViewById(R.id.idFigureMainNumber);
        changeRateView = (TextView)findViewById(R.id.idFigureChangeRate);
        changeDueView = (TextView)findViewById(R.id.idFigureChangeDue);
        if (nameView != null) {
            FontManager.applyBoldFont(nameView);
        }
        if (mainNumberView != null) {
            FontManager.applyAvenirFont(mainNumberView);
        }
        if (changeRateView != null) {
            FontManager.applyAvenirFont(changeRateView);
        }
        if (changeDueView != null) {
            FontManager.applyBoldFont(changeDueView);
        }
    }

    protected TextView changeDueView;

    protected TextView changeRateView;

    protected boolean checked;

    /**
     * Set by setName; null makes setEnabled show the not-available text.
     */
    protected String figureName;

    protected TextView mainNumberView;

    protected TextView nameView;

    public void updateChangeRate(double value, boolean showChangeDue) {
        if (changeRateView != null) {
            // Infinite or NaN hides the rate and puts the not-available text in the change-due
            // label. Otherwise the zero test runs before the sign test, so zero gets the no-change
            // text rather than decrease.
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                changeRateView.setText(FormatUtils.formatPercentChange(value));
                changeRateView.setVisibility(VISIBLE);
                if (changeDueView != null) {
                    if (!showChangeDue) {
                        changeDueView.setText("");
                        return;
                    }
                    if (FormatUtils.isZero(value)) {
                        changeDueView.setText(getContext().getString(R.string.change_rate_no_change));
                    } else if (value > 0) {
                        changeDueView.setText(getContext().getString(R.string.change_rate_increase));
                    } else {
                        changeDueView.setText(getContext().getString(R.string.change_rate_decrease));
                    }
                }
            } else {
                changeRateView.setVisibility(GONE);
                if (changeDueView != null) {
                    changeDueView.setText(getContext().getString(R.string.percentage_not_available));
                }
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        final int[] checkedState = {
            android.R.attr.state_checked
        };

        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedState);
        }

        return drawableState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs after super so that inflated children can be found.
        initViews();
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // refreshDrawableState leads to onCreateDrawableState, so the checked state reaches
            // the color lists; nothing is refreshed when the value is unchanged.
            refreshDrawableState();
        }
    }

    public void setColor(int figureColor) {
        // ColorStateList takes the first matching state set: checked and enabled gives
        // figureColor, and the empty set matches everything else with the unchecked color, so it
        // must stay last.
        ColorStateList colorList = new ColorStateList(new int[][] {
            new int[] {
                android.R.attr.state_checked, android.R.attr.state_enabled
            }, new int[] {}
        }, new int[] {
            figureColor, ContextCompat.getColor(getContext(), R.color.figure_unchecked)
        });
        if (nameView != null) {
            nameView.setTextColor(colorList);
        }
        if (mainNumberView != null) {
            mainNumberView.setTextColor(colorList);
        }
        if (changeRateView != null) {
            changeRateView.setTextColor(colorList);
        }
        if (changeDueView != null) {
            changeDueView.setTextColor(colorList);
        }
    }

    public void setCurrencySymbol(String symbol) {
        this.currencySymbol = symbol;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mainNumberView != null) {
            mainNumberView.setVisibility(enabled ? VISIBLE : GONE);
        }
        if (changeRateView != null) {
            changeRateView.setVisibility(enabled ? VISIBLE : GONE);
        }
        if (changeDueView != null) {
            changeDueView.setVisibility(enabled ? VISIBLE : GONE);
        }

        // When enabled the stored name is shown, when disabled the unselected text, and with no
        // name the not-available text.
        if (figureName != null) {
            nameView.setText(enabled ? figureName : getContext().getString(R.string.figure_view_unselected));
        } else {
            nameView.setText(getContext().getString(R.string.figure_view_not_available));
        }
    }

    public void setFigure(double figureValue) {
        if (mainNumberView != null) {
            if (Double.isInfinite(figureValue) || Double.isNaN(figureValue)) {
                mainNumberView.setText(getContext().getResources().getString(R.string.na));
            } else {
                CharSequence displayText;
                if (formatBigNumber) {
                    // Only the text after the last space is shrunk, so for a text like "12.5 K"
                    // just "K" gets figure_symbol_size.
                    String text = FormatUtils.formatCompactNumber(figureValue);
                    SpannableString spannableText = new SpannableString(text);
                    displayText = spannableText;
                    int spaceIndex = text.lastIndexOf(' ');
                    if (spaceIndex != -1) {
                        spannableText.setSpan(
                                new AbsoluteSizeSpan(
                                        getContext().getResources().getDimensionPixelSize(R.dimen.figure_symbol_size),
                                        false), spaceIndex + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // A new DecimalFormat is built on each call, so setFigureFormat takes effect
                    // on the next setFigure.
                    DecimalFormat format = new DecimalFormat(figureFormat);
                    displayText = format.format(figureValue);
                }

                if (!TextUtils.isEmpty(currencySymbol) || !TextUtils.isEmpty(unitSymbol)) {
                    if (!TextUtils.isEmpty(currencySymbol)) {
                        // Only the symbol is shrunk: "$" with "1,234" gives "$ 1,234" with span
                        // 0..1.
                        SpannableString spannableText = new SpannableString(currencySymbol + " " + displayText);
                        spannableText.setSpan(
                                new AbsoluteSizeSpan(getContext().getResources()
                                        .getDimensionPixelSize(R.dimen.figure_symbol_size), false), 0, currencySymbol
                                        .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mainNumberView.setText(spannableText);
                    } else if (!TextUtils.isEmpty(unitSymbol)) {
                        SpannableString spannableText = new SpannableString(displayText + " " + unitSymbol);
                        // The span skips the number and the space, e.g. "1,234 kg" shrinks
                        // characters 6..8.
                        spannableText.setSpan(
                                new AbsoluteSizeSpan(getContext().getResources()
                                        .getDimensionPixelSize(R.dimen.figure_symbol_size), false), displayText
                                        .length() + 1, displayText.length() + unitSymbol.length() + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mainNumberView.setText(spannableText);
                    }
                } else {
                    mainNumberView.setText(displayText);
                }
                // Ends VISIBLE, so the main number shows even after setEnabled(false) hid it.
                mainNumberView.setVisibility(GONE);
                mainNumberView.setVisibility(VISIBLE);
            }
        }
    }

    public void setFigureFormat(String format) {
        this.figureFormat = format;
    }

    public void setFormatBigNumber(boolean formatBigNumber) {
        this.formatBigNumber = formatBigNumber;
    }

    public void setName(String name) {
        // Stored even before inflation, so a later setEnabled still knows the name.
        figureName = name;
        if (nameView != null) {
            if (name == null) {
                nameView.setText(getContext().getString(R.string.figure_view_not_available));
            } else {
                nameView.setText(name);
            }
        }
    }

    public void setSymbol(String symbol) {
        // Used only when no currency symbol is set.
        this.unitSymbol = symbol;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the drawable state refreshes.
        setChecked(!checked);
    }

}
