/*
 * A layout row that shows a titled figure with a currency label and a change rate. Children are
 * bound in onFinishInflate. After that, setDoubleData or setIntData fill every part in a fixed
 * order: title, currency, value, change rate. The currency step must precede the value step
 * because the value text is formatted with the symbol stored there.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.FontManager;

public class ReportValueView extends RelativeLayout {
    @Bind(R.id.product_value_title) TextView mTitleView;
    @Bind(R.id.product_change_value) TextView mChangeValueView;
    @Bind(R.id.product_value) TextView mValueView;
    @Bind(R.id.product_title_currency) AppCompatTextView mCurrencyView;

    /**
     * Holds the last symbol passed to setCurrency, which may be null or empty. Both setValue
     * overloads read it.
     */
    private String currencySymbol;

    public ReportValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void styleValueView() {
        FontManager.applyAvenirFont(mValueView);
    }

    private void setChangeRate(double value) {
        AppNavigator.setRankFigureText(getContext(), mChangeValueView, value);
    }

    private void setCurrency(final String currency) {
        currencySymbol = currency;
        // A non-empty symbol is shown as text, with all compound drawables cleared. A null or
        // empty one blanks the text and puts the download icon on the left.
        if (!TextUtils.isEmpty(currency)) {
            mCurrencyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mCurrencyView.setText(currency);
        } else {
            mCurrencyView.setText("");
            mCurrencyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_download, 0, 0, 0);
        }
    }

    private void setTitle(int value) {
        mTitleView.setText(value);
    }

    private void setValue (double value) {
        AppNavigator.setFigureText(mValueView, value, currencySymbol);
    }

    private void setValue (int value) {
        AppNavigator.setIntFigureText(mValueView, value, currencySymbol);
    }

    public void setDoubleData (final int titleResId,
                               final String currency,
                               final double value,
                               final double changeRate) {
        setTitle(titleResId);
        setCurrency(currency);
        setValue(value);
        setChangeRate(changeRate);
    }

    public void setIntData (final int titleResId,
                            final String currency,
                            final int value,
                            final double changeRate) {
        setTitle(titleResId);
        setCurrency(currency);
        setValue(value);
        setChangeRate(changeRate);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This runs after the children are inflated, so the bound fields exist only from here on.
        // The font is applied once here, not on each data update.
        ButterKnife.bind(this);

        styleValueView();
    }
}
