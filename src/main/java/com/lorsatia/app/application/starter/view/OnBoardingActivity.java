/*
 * A four-page onboarding carousel that ends by opening LoginActivity. Images become pager pages
 * through SimpleMapPagerAdapter, with each page's map holding one drawable under IMAGE_KEY.
 * Captions are not part of the pages: two overlaid TextViews cross-fade the texts of the current
 * and next page as the pager scrolls. pageImages and pageTexts are parallel arrays, and pager
 * positions index the texts, so both arrays must keep the same length. The done button appears
 * only on the last page.
 */
package com.lorsatia.app.application.starter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.CirclePageIndicator;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.SimpleMapPagerAdapter;

import ui.FadePageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnBoardingActivity extends BaseActivity {
    private static final int[] pageImages = {
            R.drawable.on_boarding_image_1,
            R.drawable.on_boarding_image_2,
            R.drawable.on_boarding_image_3,
            R.drawable.on_boarding_image_4
    };

    private static final int[] pageTexts = {
            R.string.on_boarding_text_1,
            R.string.on_boarding_text_2,
            R.string.on_boarding_text_3,
            R.string.on_boarding_text_4
    };

    @Bind(R.id.on_boarding_view_pager) ViewPager mViewPager;
    @Bind(R.id.on_boarding_view_pager_indicator) CirclePageIndicator mPageIndicator;
    @Bind(R.id.on_boarding_text_view_left) TextView mLeftTextView;
    @Bind(R.id.on_boarding_text_view_right) TextView mRightTextView;
    @Bind(R.id.on_boarding_done_button) Button mDoneButton;

    /**
     * This array is indexed by pager position, so it needs at least as many entries as there are
     * pages.
     */
    private int[] currentTexts;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        private Interpolator interpolator = new LinearInterpolator();

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The linear interpolator returns the offset unchanged. For example, at position 1
            // with offset 0.25, the left view shows text 2 at alpha 0.75 and the right view shows
            // text 3 at alpha 0.25.
            mLeftTextView.setText(currentTexts[position]);
            mLeftTextView.setAlpha(1 - interpolator.getInterpolation(positionOffset));
            // On the last page there is no next text, so the right view keeps its previous text.
            // Its alpha is 0 there because the offset is 0.
            if (position + 1 < currentTexts.length) {
                mRightTextView.setText(currentTexts[position + 1]);
            }
            mRightTextView.setAlpha(interpolator.getInterpolation(positionOffset));
        }

        @Override
        public void onPageSelected(int position) {
            // Done is shown only on the last index, which is 3 for four texts, and is hidden again
            // if the user swipes back.
            if (position == currentTexts.length - 1) {
                mDoneButton.setVisibility(View.VISIBLE);
            } else {
                mDoneButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initViews() {
        FontManager.applyRegularFont(mLeftTextView);
        FontManager.applyRegularFont(mRightTextView);
        FontManager.applyBoldFont(mDoneButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppNavigator.enableFullscreen(this);
        setContentView(R.layout.activity_on_boarding);
        ButterKnife.bind(this);

        final int[] pageImages = OnBoardingActivity.pageImages;
        currentTexts = pageTexts;

        List<Map<String, Object>> pageList = new ArrayList<>();
        for (int image : pageImages) {
            Map<String, Object> map = new HashMap<>();
            // This key must match the single entry in the from-array passed to the adapter, which
            // binds it to on_boarding_image_view.
            map.put("IMAGE_KEY", image);
            pageList.add(map);
        }

        SimpleMapPagerAdapter adapter = new SimpleMapPagerAdapter(
                pageList,
                R.layout.view_on_boarding_page,
                new String[] { "IMAGE_KEY" },
                new int[] { R.id.on_boarding_image_view }
        );

        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(true, new FadePageTransformer());
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A limit of count - 1, which is 3 here, keeps all four pages alive, so swiping never
        // rebuilds a page.
        mViewPager.setOffscreenPageLimit(adapter.getCount()-1);
        mPageIndicator.setViewPager(mViewPager);

        initViews();
    }

    @OnClick(R.id.on_boarding_done_button)
    void onDoneClicked() {
        // finish() runs after the login screen starts, so back from login does not return to
        // onboarding.
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
