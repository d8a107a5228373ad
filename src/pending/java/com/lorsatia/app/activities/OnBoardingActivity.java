/*
 * First-run walkthrough that picks a full or short page set from AppConfig. The chosen images go
 * to a ViewPager with a page transformer and pageChangeListener, and a circle indicator is linked
 * to the pager. Image and text arrays are read in pairs by page index. The done button opens
 * MainActivity.
 */
package com.lorsatia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.config.AppConfig;
import com.lorsatia.app.adapter.OnBoardingPagerAdapter;
import com.lorsatia.app.util.FontHelper;
import com.lorsatia.app.util.PageTransformer;
import com.lorsatia.app.util.ThemeHelper;
import com.lorsatia.app.view.CirclePageIndicator;

public class OnBoardingActivity extends BaseActivity {

    @Bind(R.id.on_boarding_view_pager)
    ViewPager mViewPager;

    @Bind(R.id.on_boarding_view_pager_indicator)
    CirclePageIndicator mPageIndicator;

    @Bind(R.id.on_boarding_text_view_left)
    TextView mLeftTextView;

    @Bind(R.id.on_boarding_text_view_right)
    TextView mRightTextView;

    @Bind(R.id.on_boarding_done_button)
    Button mDoneButton;

    /**
     * Full walkthrough with four pages. Entry i of imageIds goes with entry i of textIds, so both
     * arrays must keep the same length and order.
     */
    private static final int[] imageIds = {
            R.drawable.on_boarding_image_1,
            R.drawable.on_boarding_image_2,
            R.drawable.on_boarding_image_3,
            R.drawable.on_boarding_image_4
    };

    private static final int[] textIds = {
            R.string.on_boarding_text_1,
            R.string.on_boarding_text_2,
            R.string.on_boarding_text_3,
            R.string.on_boarding_text_4
    };

    /**
     * Short walkthrough with three pages: an extra first page, then pages three and four of the
     * full set, paired with skipTextIds by index.
     */
    private static final int[] skipImageIds = {
            R.drawable.on_boarding_image_0,
            R.drawable.on_boarding_image_3,
            R.drawable.on_boarding_image_4
    };

    private static final int[] skipTextIds = {
            R.string.on_boarding_text_0,
            R.string.on_boarding_text_3,
            R.string.on_boarding_text_4
    };

    private int[] currentImageIds;
    /**
     * Always assigned together with currentImageIds, so the two arrays describe the same pages.
     */
    int[] currentTextIds;

    private ViewPager.e pageChangeListener = new OnBoardingPageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the inflated views pick up the theme.
        ThemeHelper.applyTheme(this);
        
        setContentView(R.layout.activity_on_boarding);
        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and every bound field is used just below.
        ButterKnife.bind(this);

        if (AppConfig.getInstance().useShortOnBoarding()) {
            currentImageIds = skipImageIds;
            currentTextIds = skipTextIds;
        } else {
            currentImageIds = imageIds;
            currentTextIds = textIds;
        }

        OnBoardingPagerAdapter adapter = new OnBoardingPagerAdapter(currentImageIds);
        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(true, new PageTransformer());
        mViewPager.a(pageChangeListener);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps every page in memory; with four pages the limit is 3, so no page is destroyed
        // while swiping.
        mViewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        // Linked after setAdapter, so the pager already has its pages when the indicator attaches.
        mPageIndicator.setViewPager(mViewPager);

        setupLabels();
    }

    @OnClick(R.id.on_boarding_done_button)
    void onDoneClicked() {
        // Starts the main screen and finishes this one, so Back does not return to the
        // walkthrough.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void setupLabels() {
        FontHelper.applyFont(this, mLeftTextView, FontHelper.LABEL_FONT);
        FontHelper.applyFont(this, mRightTextView, FontHelper.LABEL_FONT);
        FontHelper.applyFont(this, mDoneButton, FontHelper.BUTTON_FONT);
    }
}
