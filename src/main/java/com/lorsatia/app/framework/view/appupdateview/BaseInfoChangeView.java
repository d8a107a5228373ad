/*
 * Shows a before-and-after pair of names or prices under from and to labels. The layout comes from
 * a styleable attribute, with name_change_content as the default, or from a constructor argument.
 * It is inflated into this frame, its fields are bound and fonts are applied. Values are shown
 * either as plain text or highlighted through TextDiffHighlighter. An empty value hides its row.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.TextDiffHighlighter;
import com.lorsatia.app.framework.view.FontManager;


public class BaseInfoChangeView extends FrameLayout {
    @Bind(R.id.old_name)
    TextView mOldName;
    @Bind(R.id.new_name)
    TextView mNewName;
    @Bind(R.id.from_text)
    TextView mFromText;
    @Bind(R.id.to_text)
    TextView mToText;

    /**
     * Read only by setValues, so it must be set before values are passed in.
     */
    private boolean diffEnabled = false;

    public BaseInfoChangeView(Context context) {
        this(context, null);
    }

    public BaseInfoChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInfoChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both attribute-based constructors end here; the layout-id constructor skips attributes
        // and calls init directly.
        readAttributes(context, attrs, defStyleAttr);
    }

    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseInfoChangeView, defStyleAttr, 0);

        // Reads the first attribute of the BaseInfoChangeView styleable as a layout reference,
        // falling back to name_change_content.
        int layoutId = a.getResourceId(0, R.layout.name_change_content);

        // The TypedArray is recycled before init because only the layout id is needed from it.
        a.recycle();

        init(context, layoutId);
    }

    public BaseInfoChangeView(Context context, int layoutId) {
        super(context);
        init(context, layoutId);
    }

    protected void init(Context context, int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this);
        // Binding must follow inflation, because the fields come from the inflated layout, and any
        // layout used must contain all four ids.
        ButterKnife.bind(this);

        FontManager.applySemiboldFont(mFromText);
        FontManager.applySemiboldFont(mToText);
        FontManager.applyBoldFont(mOldName);
        FontManager.applyBoldFont(mNewName);

    }

    public void setValues(String oldName, String newName) {
        if (diffEnabled) {
            TextDiffHighlighter hl = new TextDiffHighlighter(getContext());
            hl.highlightDifferences(oldName, newName);
            // The highlighted text from the highlighter replaces the raw strings; empty results
            // still hide the row.
            setTextOrHide(mOldName, hl.getOldText());
            setTextOrHide(mNewName, hl.getNewText());
        } else {
            setTextOrHide(mOldName, oldName);
            setTextOrHide(mNewName, newName);
        }
    }

    public void setValuesWithDiff(String oldName, String newName, boolean diffEnabled) {
        setDiffEnabled(diffEnabled);
        setValues(oldName, newName);
    }

    /**
     * Prices ignore diffEnabled and are never highlighted.
     */
    public void setFormattedValues(String oldPrice, String newPrice) {
        setTextOrHide(mOldName, formatPrice(oldPrice));
        setTextOrHide(mNewName, formatPrice(newPrice));
    }

    /**
     * "0.0" becomes the free string, and "1.99" becomes "1.99" plus a space and the currency name.
     * "0" or "0.00" do not equal "0.0", so they also get the currency suffix. Null or empty input
     * is returned unchanged so that its row is hidden.
     */
    private String formatPrice(String price) {
        if (TextUtils.isEmpty(price))
            return price;
        else if (price.equals("0.0"))
            return getContext().getString(R.string.price_free);
        else
            return price + " " + getResources().getString(R.string.currency_usd_name);
    }

    /**
     * GONE removes the view from layout, unlike INVISIBLE.
     */
    private void setTextOrHide(TextView textView, CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setVisibility(VISIBLE);
            textView.setText(value);
        } else {
            textView.setVisibility(GONE);
        }
    }

    public void setDiffEnabled(boolean enabled) {
        this.diffEnabled = enabled;
    }
}
