package com.lorsatia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.ReviewsAdapter;
import com.lorsatia.app.data.model.Review;
import com.lorsatia.app.data.model.ReviewMeta;
import com.lorsatia.app.presenter.ReviewPresenter;
import com.lorsatia.app.presenter.view.ReviewView;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CustomRecyclerView;
import com.lorsatia.app.view.HeaderInfoLayout;
import com.newrelic.agent.android.NewRelic;

import java.util.List;
import java.util.Locale;

/**
 * Screen listing an app's reviews. Paging goes through the presenter, and the filter menu stays
 * hidden until review metadata has arrived.
 */
public class ReviewsActivity extends BaseAppInfoActivity implements ReviewView, CustomRecyclerView.LoadMoreListener {

    @Bind(R.id.review_list)
    CustomRecyclerView mRecyclerView;

    ReviewPresenter presenter;

    private ReviewMeta reviewMeta;

    /**
     * Set to true only in showReviewsWithMeta and never reset here. It decides between loadFirst
     * and loadNext.
     */
    private boolean hasMeta = false;

    private ReviewsAdapter reviewsAdapter;

    /**
     * Used for error code 0 and for empty results. Any other error code uses errorListener.
     */
    private View.OnClickListener retryListener = new ReviewsRetryClickListener(this);

    private View.OnClickListener errorListener = new ReviewsErrorClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        ButterKnife.bind(this);
        period = 3;
        defaultPeriod = getDefaultPeriod();

        presenter = new ReviewPresenter();
        presenter.attachView(this);
        presenter.setDataCallback(dataCallback);

        // The initial query has all filters at "all" and period 0. The FilterPrefs reset below
        // writes the same values, so in onActivityResult an untouched filter screen builds an
        // equal query for those fields.
        ReviewPresenter.ReviewQuery query = new ReviewPresenter.ReviewQuery
                .ReviewQueryBuilder()
                .setPeriod(0)
                .setCountry("all")
                .setLanguage("all")
                .setVersion("all")
                .setDefaultPeriod(defaultPeriod)
                .setAppId(appId)
                .setAccountId(accountId)
                .build();
        presenter.setQuery(query);

        // reset all filters
        FilterPrefs.setCountry("all");
        FilterPrefs.setLanguage("all");
        FilterPrefs.setPeriod(0);
        FilterPrefs.setVersion("all");

        setupDefaults();
        setupRefresh();

        setHeaderLayout(new HeaderInfoLayout(this));
        setSubtitle(getString(R.string.filter_versions_all));
        reviewsAdapter = new ReviewsAdapter(this);
        reviewsAdapter.setHeaderView(mHeaderLayout);
        mRecyclerView.setAdapter(reviewsAdapter);
        mRecyclerView.setLoadMoreListener(this);

        NewRelic.setInteractionName("Display ReviewActivity");
        // Runs last, so the presenter, its query and the adapter all exist before the first load.
        scheduleLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.filter_menu_item:
                // Without metadata there are no version, country or language lists to offer. The
                // item is consumed without opening the filter screen.
                if (reviewMeta == null) {
                    // don't display filter if no meta data available
                    return ret;
                }

                trackEvent("Filter");
                boolean hasCountry = reviewMeta.countries != null;
                boolean isAnObserverApp = appStore != null;

                Intent intent = new Intent(this, BaseFilterActivity.class);

                // get version list
                intent.putExtra("review_version", buildVersionFilterArgs());

                // customize preference view
                if (isAnObserverApp) {
                    if (hasCountry) {
                        intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.an_review_by_country_preference);
                    } else {
                        intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.an_review_by_language_preference);
                    }
                } else {
                    if (hasCountry) {
                        intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.ss_review_by_country_preference);
                    } else {
                        intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.ss_review_by_language_preference);
                    }
                }

                // Only one list is sent. Countries win whenever they are non-null, even if
                // languages exist too.
                if (hasCountry) {
                    // get country list
                    intent.putExtra("review_country", buildFilterArgs(reviewMeta.countries, true));
                } else {
                    // get language list
                    intent.putExtra("review_language", buildFilterArgs(reviewMeta.languages, false));
                }
                // onActivityResult ignores the request and result codes. It rereads FilterPrefs
                // after any return, including a cancel.
                startActivityForResult(intent, 0);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void setRefreshing2(boolean refresh) {
        mRecyclerView.setRefreshing(refresh);
    }

    @Override
    protected void setupRefresh() {
        mRecyclerView.setOnRefreshListener(this);
    }


    @Override
    protected void scheduleLoad() {
        // The first load starts 100 ms later through the handler rather than inside onCreate.
        handler.postDelayed(loadRunnable, 100);
    }

    @Override
    public void onLoadMore(int offset) {
        requestData();
    }


    public void requestData() {
        // After metadata has arrived once, every request, including one after a filter change,
        // goes through loadNext.
        if (!hasMeta) {
            presenter.loadFirst();
        } else {
            presenter.loadNext();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from duplicating when invalidateOptionsMenu rebuilds the
        // menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.reviews, menu);
        MenuItem item = menu.findItem(R.id.filter_menu_item);
        if (!hasMeta) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public void showReviews(List<Review> reviews) {
        mRecyclerView.setRefreshing(false);
        reviewsAdapter.setReviews(reviews);
        // This is read after setReviews, so it reflects the page just shown.
        mRecyclerView.setHasMore(presenter.hasMore());
    }

    @Override
    public void onLoadError(int code) {
        mRecyclerView.setRefreshing(false);
        if (code == 0) {
            ViewUtils.showErrorView(mRecyclerView, retryListener);
        } else {
            ViewUtils.showErrorView(mRecyclerView, errorListener);
        }
    }


    @Override
    public void onLoadStart() {
        LoadingIndicator.show();
        setRefreshing2(true);
    }

    @Override
    public void showEmpty() {
        mRecyclerView.setRefreshing(false);
        ViewUtils.showErrorView(mRecyclerView, retryListener);
    }


    @Override
    public void showReviewsWithMeta(List<Review> items, ReviewMeta rm) {
        // These fields must be set before invalidateOptionsMenu, because onCreateOptionsMenu reads
        // hasMeta to show the filter item.
        this.reviewMeta = rm;
        this.hasMeta = true;

        invalidateOptionsMenu();
        showReviews(items);
    }

    @Override
    public void stopLoading() {
        presenter.cancel();
    }

    /**
     * Index 0 is the localized "all" entry with id "all". Versions follow, each used as both its
     * own title and its id. For example, ["2.1","2.0"] gives ids ["all","2.1","2.0"]. Only the
     * "all" entry gets a summary title. reviewMeta.versions must be non-null.
     */
    private Bundle buildVersionFilterArgs() {
        List<String> allValues = reviewMeta.versions;
        String[] allListObj = new String[allValues.size() + 1];
        String[] allIdsObj = new String[allValues.size() + 1];
        for (int i = 0; i < allListObj.length; i++) {
            if (i == 0) {

                allListObj[i] = getString(R.string.filter_versions_all);
                allIdsObj[i] = "all";
            } else {
                allListObj[i] = allValues.get(i - 1);
                allIdsObj[i] = allValues.get(i - 1);

            }
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", allListObj);
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", allIdsObj);

        Bundle titleBundle = new Bundle();
        titleBundle.putString(allIdsObj[0], allListObj[0]);

        Bundle allBundle = new Bundle();
        allBundle.putBundle("review_version", bundle);
        allBundle.putBundle("com.lorsatia.app.PREFERENCE_SUMMARY_TITLE", titleBundle);
        allBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.review_version_preference);
        allBundle.putBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", true);

        return allBundle;
    }

    /**
     * Index 0 holds the "all" entry and allValues fill indices 1..n in order. titleBundle maps
     * each id to its display name. allValues must be non-null, or size() throws.
     */
    private Bundle buildFilterArgs(List<String> allValues, boolean isCountry) {
        String[] allListObj = new String[allValues.size() + 1];
        String[] allIdsObj = new String[allValues.size() + 1];
        Bundle titleBundle = new Bundle();
        for (int i = 1; i < allListObj.length; i++) {
            allIdsObj[i] = allValues.get(i - 1);
            if (isCountry) {
                allListObj[i] = CountryUtil.getCountryName(this, allValues.get(i - 1));
            } else {
                // The language is named in the device's default locale. For example, "de" shows as
                // "German" on an English device.
                Locale locale = new Locale(allValues.get(i - 1));
                allListObj[i] = locale.getDisplayLanguage();
            }
            titleBundle.putString(allIdsObj[i], allListObj[i]);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", allListObj);
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", allIdsObj);

        Bundle allBundle = new Bundle();
        if (isCountry) {
            allListObj[0] = getString(R.string.all_countries);
            allIdsObj[0] = "all";
            titleBundle.putString(allIdsObj[0], allListObj[0]);
            allBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.review_country_preference);
            allBundle.putBundle("com.lorsatia.app.PREFERENCE_SUMMARY_TITLE", titleBundle);
            allBundle.putBundle("review_country", bundle);
        } else {
            allListObj[0] = getString(R.string.all_languages);
            allIdsObj[0] = "all";
            titleBundle.putString(allIdsObj[0], allListObj[0]);
            allBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.review_language_preference);
            allBundle.putBundle("com.lorsatia.app.PREFERENCE_SUMMARY_TITLE", titleBundle);
            allBundle.putBundle("review_language", bundle);
        }

        allBundle.putBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", true);

        return allBundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The filter screen reports its choices through FilterPrefs, not through the result
        // Intent.
        int newPeriod = FilterPrefs.getPeriod();
        String newCountry = FilterPrefs.getCountry();
        String newLanguage = FilterPrefs.getLanguage();
        String newVersion = FilterPrefs.getVersion();
        int newDefaultPeriod = getDefaultPeriod();
        final String newAppId = FilterPrefs.getAppId(filterKey);
        final String newAccountId = FilterPrefs.getAccountId(filterKey);

        ReviewPresenter.ReviewQuery query = new ReviewPresenter.ReviewQuery
                .ReviewQueryBuilder()
                .setPeriod(newPeriod)
                .setCountry(newCountry)
                .setLanguage(newLanguage)
                .setVersion(newVersion)
                .setDefaultPeriod(newDefaultPeriod)
                .setAppId(newAppId)
                .setAccountId(newAccountId)
                .build();
        // Reloads only when some field changed. The list scrolls to the top so the new results
        // start at the first row.
        if (!query.equals(presenter.getQuery())) {
            presenter.setQuery(query);
            mRecyclerView.scrollToPosition(0);
            requestData();
        }

        // The subtitle is refreshed even when the query is unchanged.
        if (newVersion.equals("all")) {
            setSubtitle(getString(R.string.filter_versions_all));
        } else {
            setSubtitle(newVersion);
        }
    }


    private int getDefaultPeriod() {
        int defaultPeriod = FilterPrefs.getAppPeriod(filterKey);
        // A stored 0 counts as unset and becomes 3.
        if (defaultPeriod == 0) {
            defaultPeriod = 3; // fall back to 3 when no period is stored
        }
        return defaultPeriod;
    }


}
