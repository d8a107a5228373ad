/*
 * Shows images full-screen in a pager. The launching intent supplies a list of image URLs and the
 * URL to start on. onCreate builds an adapter that makes one zoomable PhotoView per URL and loads
 * each one through the app component's loader. Only the starting image loads with a callback,
 * which switches to full-screen once that load ends, whether it succeeds or fails. Tapping an
 * image or pressing back leaves full-screen before closing. The pager's transition name follows
 * the selected URL.
 */
package com.lorsatia.app.framework.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.github.chrisbanes.photoview.PhotoView;

import com.squareup.picasso.Callback;

import java.util.List;

public class ImageViewerActivity extends BaseActivity {
    @Bind(R.id.image_viewer_view_pager) ViewPager mViewPager;

    private List<String> imageUrls;
    private int currentPosition;
    private ImagePagerAdapter adapter;

    /**
     * Success and error act alike: full-screen is entered either way, so a failed load still
     * leaves the normal mode.
     */
    private Callback imageLoadListener = new Callback() {
        @Override
        public void onSuccess() {
            AppNavigator.enterFullscreen(ImageViewerActivity.this);
        }

        @Override
        public void onError() {
            AppNavigator.enterFullscreen(ImageViewerActivity.this);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {}

        @Override
        public void onPageSelected(int position) {
            // The transition name tracks the URL of the shown page, matching how onCreate names
            // the starting page.
            mViewPager.setTransitionName(imageUrls.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);

        imageUrls = getIntent().getStringArrayListExtra("com.lorsatia.app.IMAGE_VIEW_URLS");
        String url = getIntent().getStringExtra("com.lorsatia.app.IMAGE_VIEW_CURRENT_SELECTION_URL");
        // indexOf gives the list position of the start URL. For example, URLs [a, b, c] with b
        // selected gives 1. That value both selects the page and marks which page receives the
        // load callback.
        currentPosition = imageUrls.indexOf(url);
        adapter = new ImagePagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setTransitionName(url);
    }

    @Override
    public void onBackPressed() {
        // Full-screen is left before the default back handling finishes the activity.
        AppNavigator.exitFullscreen(this);
        super.onBackPressed();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as instantiateItem returns it, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnClickListener(v -> onImageClick(v));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);

            // Only the start page attaches imageLoadListener. Neighbouring pages that the pager
            // builds ahead therefore load without switching to full-screen.
            if (position == currentPosition) {
                AAApplication.getAppComponent()
                    .load(imageUrls.get(position))
                    .into(photoView, imageLoadListener);
            } else {
                AAApplication.getAppComponent()
                    .load(imageUrls.get(position))
                    .into(photoView);
            }

            return photoView;
        }

        private void onImageClick(View v) {
            AppNavigator.exitFullscreen(ImageViewerActivity.this);
            supportFinishAfterTransition();
        }
    }
}
