/*
 * Hosts the insights screen: a toolbar and a tab strip over a ViewPager of topic pages. onCreate
 * picks the starting tab from the arguments; onCreateView binds views, builds the pager and may
 * launch the push-feature introduction; onDestroyView releases the bindings. As the topic
 * listener, it returns to the first page and tells the current topic fragment to show the chosen
 * topic.
 */
package com.lorsatia.app.application.insights.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.OnTopicChangedListener;
import com.lorsatia.app.application.starter.model.FeatureIntroManager;
import com.lorsatia.app.framework.view.CommonTabLayout;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;
import com.google.android.material.appbar.AppBarLayout;

import topic.TopicPagerAdapter;

public class InsightsFragment extends ThemedToolbarFragment implements OnTopicChangedListener {

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.tab_layout) CommonTabLayout mTabLayout;
    @Bind(R.id.appbar) AppBarLayout mAppbar;
    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.main_content) CoordinatorLayout mMainContent;

    private TopicPagerAdapter mPagerAdapter;
    private int mInitialTabIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments selected stays null; with arguments but no selection key it defaults
        // to all. Only editor starts on the second tab; any other value keeps the first.
        String selected = args == null ? null : args.getString("com.lorsatia.app.BLOG_SELECTION", "all");
        if ("editor".equals(selected))
            mInitialTabIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insights, container, false);
        ButterKnife.bind(this, rootView);

        initToolbar(rootView, R.string.fragment_insights_blog_title);

        setupViewPager();

        // Checked on every view creation, so the intro is launched again until FeatureIntroManager
        // reports it as shown.
        if (!FeatureIntroManager.isFeatureShown("feature_insights_push")) {
            FeatureIntroManager.launchFeatureUI(getActivity(), "feature_insights_push");
        }

        setThemeAndApply(0, 0, mMainContent);

        return rootView;
    }

    private void setupViewPager() {
        mPagerAdapter = new TopicPagerAdapter(getContext(), getChildFragmentManager(), getLifecycle(), this);
        // Keeps two pages on each side alive, so nearby topic pages are not rebuilt on each swipe.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.selectTab(mInitialTabIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onTopicChanged(String currentSlug)
    {
        // Switches to the first page before updating, then updates whichever topic fragment the
        // adapter reports as current.
        mViewPager.setCurrentItem(0);
        mPagerAdapter.getCurrentTopicFragment().updateTopic(currentSlug);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
