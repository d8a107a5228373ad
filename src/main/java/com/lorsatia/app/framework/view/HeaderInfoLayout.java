/*
 * A header block with an icon, a title, two optional info lines and a pulsing market badge.
 * Construction inflates the layout into this view, binds the child views, then applies any icon,
 * title and line text given as XML attributes. Callers adjust it afterwards through setters.
 * setMarketIcon picks the badge image from a market name, setAccessoryEnable and
 * setOnMarketClickListener toggle the badge and its arrow, and startPulse starts the badge
 * animation. Every setter writes straight to a bound view, so it relies on the constructor having
 * finished.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;


public class HeaderInfoLayout extends LinearLayout {
    @Bind(R.id.header_icon) ImageView mHeaderIcon;
    @Bind(R.id.header_title) TextView mHeaderTitle;
    @Bind(R.id.header_info_line1) TextView mLine1Info;
    @Bind(R.id.header_info_line2) TextView mLine2Info;
    @Bind(R.id.header_accessory_icon) View mAccessoryView;
    @Bind(R.id.header_market_image) ImageView mMarketView;
    @Bind(R.id.header_market_arrow_icon) View mMarketArrowView;
    @Bind(R.id.header_accessories) PulsatorLayout mAccessoriesView; //pulse layout with market icon

    /**
     * Both shorter constructors chain down to the three-argument one, so initView runs exactly
     * once per instance.
     */
    public HeaderInfoLayout(Context context) {
        this(context, null);
    }

    public HeaderInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflation must come before the bind, because the bind looks up the children this call
        // adds under this view.
        LayoutInflater.from(context).inflate(R.layout.header_info_layout, this);
        ButterKnife.bind(this);

        // Attributes are read by index: 0 sets the icon, 4 the title, and 1 and 2 the two info
        // lines. Each is applied only when present, so any unset attribute leaves the layout's own
        // value in place.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderInfoLayout, defStyle, 0);
        if (a.hasValue(0)) {
            int resId = a.getResourceId(0, 0);
            mHeaderIcon.setImageResource(resId);
        }
        if (a.hasValue(4)) {
            int resId = a.getResourceId(4, 0);
            mHeaderTitle.setText(resId);
        }
        if (a.hasValue(1)) {
            int resId = a.getResourceId(1, 0);
            mLine1Info.setText(resId);
            // An info line is made visible only when text is set for it, either here or through
            // setLine1Info and setLine2Info.
            mLine1Info.setVisibility(VISIBLE);
        }
        if (a.hasValue(2)) {
            int resId = a.getResourceId(2, 0);
            mLine2Info.setText(resId);
            mLine2Info.setVisibility(VISIBLE);
        }
        // The TypedArray goes back to the system pool after every value has been read, and must
        // not be touched afterwards.
        a.recycle();

        // The badge starts INVISIBLE, so it still takes its space. setAccessoryEnable,
        // setMarketIcon or setOnMarketClickListener can reveal it.
        mAccessoriesView.setVisibility(INVISIBLE);
    }

    public void startPulse() {
        mAccessoriesView.start();
    }

    /**
     * @param enable to show if there is an accessory or not
     */
    public void setAccessoryEnable(boolean enable) {
        // The badge hides with INVISIBLE and keeps its space, while the accessory icon hides with
        // GONE and frees it. Enabling also hides the market arrow; disabling leaves the arrow as
        // it was.
        mAccessoriesView.setVisibility(enable ? VISIBLE : INVISIBLE);
        mAccessoryView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            mMarketArrowView.setVisibility(INVISIBLE);
        }
    }

    public void setHeaderIcon(int resId) {
        mHeaderIcon.setImageResource(resId);
    }

    public void setHeaderIcon(String imgUrl) {
        ImageLoaderHelper.loadAppIcon(imgUrl, mHeaderIcon);
    }

    public void setHeaderTitle(String title) {
        mHeaderTitle.setText(title);
    }

    public void setLine1Info(String info) {
        mLine1Info.setText(info);
        mLine1Info.setVisibility(VISIBLE);
    }

    public void setLine2Info(String info) {
        mLine2Info.setText(info);
        mLine2Info.setVisibility(VISIBLE);
    }

    public void setMarketIcon(String marketName) {
        Market market = Market.fromString(marketName);
        // A name that Market.fromString maps to NOT_SUPPORT removes the badge from the layout and
        // clears the image with resource 0. Any other market shows the badge with that market's
        // round icon.
        if (market == Market.NOT_SUPPORT) {
            mAccessoriesView.setVisibility(GONE);
            mMarketView.setImageResource(0);
        } else {
            mAccessoriesView.setVisibility(VISIBLE);
            mMarketView.setImageResource(market.getIconResourceRound());
        }
    }

    /**
     * Registering a listener also shows the badge and the arrow. A later setAccessoryEnable(true)
     * hides the arrow again.
     */
    public void setOnMarketClickListener(OnClickListener listener) {
        mAccessoriesView.setVisibility(VISIBLE);
        mAccessoriesView.setOnClickListener(listener);
        mMarketArrowView.setVisibility(VISIBLE);
    }
}
