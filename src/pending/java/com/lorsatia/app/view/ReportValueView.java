/*
 * A single figure tile with a title, a value, an optional currency label, and a change rate with
 * its description. populate() sets these in a fixed order, storing the currency before the value
 * so that the value's formatting uses it. The int and double overloads differ only in the type of
 * value they pass to ViewUtils.setValueText.
 */
package com.lorsatia.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ViewUtils;

public class ReportValueView extends RelativeLayout {

    @Bind(R.id.product_value_title)
    TextView mTitleView;

    @Bind(R.id.product_change_value)
    TextView mChangeValueView;

    @Bind(R.id.product_value)
    TextView mValueView;

    @Bind(R.id.product_change_desc)
    TextView mChangeDescView;

    @Bind(R.id.product_title_currency)
    AutoResizeTextView mCurrencyView;

    /**
     * Last currency passed to populate; setValue reads it, so it must be set first.
     */
    private String currency;

    public ReportValueView(Context context) {
        super(context);
    }

    public ReportValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReportValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        applyStyles();
    }

    private void setTitle(int resid) {
        mTitleView.setText(resid);
    }

    private void setValue(double value) {
        ViewUtils.setValueText(mValueView, value, currency);
    }

    private void setValue(int value) {
        ViewUtils.setValueText(mValueView, value, currency);
    }

    /**
     * A non-empty currency is shown as text with no icon. A null or empty one clears the text and
     * shows the download icon at the left instead, which is what happens for downloads, since
     * ReportProductView populates them with a null currency.
     */
    private void setCurrency(String currency) {
        this.currency = currency;
        if (!TextUtils.isEmpty(this.currency)) {
            mCurrencyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mCurrencyView.setText(currency);
        } else {
            mCurrencyView.setText("");
            mCurrencyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_download, 0, 0, 0);
        }
    }

    private void setChangeRate(double value) {
        ViewUtils.setChangeText(getContext(), mChangeValueView, mChangeDescView, value);
    }

    private void applyStyles() {
        FontUtils.applyRegularFont(mTitleView);
        FontUtils.applyRegularFont(mChangeValueView);

        FontUtils.applyBoldFont(mValueView);
        FontUtils.applyRegularFont(mChangeDescView);
        FontUtils.applyRegularFont(mCurrencyView);

        // Sets a lower bound of 6 on how far the currency label may shrink to fit.
        mCurrencyView.setMinTextSize(6f);
    }

    public void populate(int resid, String currency, double value, double change) {
        setTitle(resid);
        setCurrency(currency);
        setValue(value);
        setChangeRate(change);
    }

    public void populate(int resid, String currency, int value, double change) {
        setTitle(resid);
        setCurrency(currency);
        setValue(value);
        setChangeRate(change);
    }
}
