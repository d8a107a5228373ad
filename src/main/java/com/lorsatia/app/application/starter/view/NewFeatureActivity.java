/*
 * Shows a full-screen, swipeable set of feature pages and closes when the close image is tapped,
 * first opening MainActivity if asked to. onCreate reads a typed-array resource whose entries each
 * point to another typed array holding a title, an image and a description resource. Each of those
 * becomes a map keyed by mapKeys, and the list goes to SimpleMapPagerAdapter together with
 * viewIds. The shouldForward flag comes from the launching intent on a first start and from saved
 * state after recreation, and onCloseClicked reads it.
 */
package com.lorsatia.app.application.starter.view;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.CirclePageIndicator;
import com.lorsatia.app.framework.view.SimpleMapPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFeatureActivity extends BaseActivity {

    /**
     * Kept index-aligned with viewIds and with the entry order inside each page array: 0 title, 1
     * image, 2 description.
     */
    private static final String[] mapKeys = new String[]{"TITLE_KEY", "IMAGE_KEY", "DESCRIPTION_KEY"};
    private static final int[] viewIds = new int[]{R.id.new_feature_title, R.id.new_feature_image, R.id.new_feature_desc};

    @Bind(R.id.new_feature_view_pager)
    ViewPager mViewPager;

    @Bind(R.id.new_feature_pager_indicator)
    CirclePageIndicator mPageIndicator;

    private boolean shouldForward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppNavigator.enableFullscreen(this);
        setContentView(R.layout.activity_new_feature);
        ButterKnife.bind(this);
        List<Map<String, Integer>> list = new ArrayList<>();
        int intExtra = getIntent().getIntExtra("RES_SUITE_KEY", -1);
        // A missing RES_SUITE_KEY extra yields -1, which selects the default suite array.
        int suiteRes = intExtra == -1 ? R.array.new_feature_suite : intExtra;
        TypedArray array = getResources().obtainTypedArray(suiteRes);
        for (int i = 0; i < array.length(); ++i) {
            // getResourceId returns 0 when entry i is not a resource reference.
            TypedArray tcp = this.getResources().obtainTypedArray(array.getResourceId(i, 0));
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put(mapKeys[0], tcp.getResourceId(0, 0));//title
            map.put(mapKeys[1], tcp.getResourceId(1, 0));//image
            map.put(mapKeys[2], tcp.getResourceId(2, 0));//description
            list.add(map);
            // Each page array is recycled straight after use, and the outer array after the loop.
            tcp.recycle();
        }
        array.recycle();
        SimpleMapPagerAdapter pagerAdapter = new SimpleMapPagerAdapter(list, R.layout.view_new_feature_page, mapKeys, viewIds);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With three pages the limit becomes 2, so every page other than the current one stays
        // built off screen.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        mPageIndicator.setViewPager(mViewPager);
        // With one page or none the indicator is hidden, but INVISIBLE still keeps its layout
        // space.
        if (list.size() <= 1) {
            mPageIndicator.setVisibility(View.INVISIBLE);
        }
        // Saved state takes priority over the intent so the flag survives recreation; the intent
        // default is false.
        if (savedInstanceState != null) {
            shouldForward = savedInstanceState.getBoolean("com.lorsatia.app.SHOULD_FORWARD");
        } else {
            shouldForward = getIntent().getBooleanExtra("com.lorsatia.app.SHOULD_FORWARD", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.lorsatia.app.SHOULD_FORWARD", shouldForward);
    }

    @OnClick(R.id.new_feature_close_image)
    void onCloseClicked() {

        // finish runs in both cases, and MainActivity is started first only when forwarding was
        // requested.
        if (shouldForward) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        finish();
    }
}
