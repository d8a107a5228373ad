/*
 * Keeps a paged list of one product's reviews under a chosen filter and tells listeners when it
 * changes. setFilter turns the filter into a start and an end date. setDataSource must be called
 * before any load, because every request goes through the data source. refresh fetches the review
 * metadata and then the first page, while loadData and loadMoreData fetch single pages. The
 * paginator appends each page to the shared list on the main thread. Translation results for
 * single reviews come back through the callback methods and are written into the matching list
 * item.
 */
package com.lorsatia.app.application.storestates.review.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.review.model.Review;
import com.lorsatia.app.application.storestates.review.model.ReviewDataSource;
import com.lorsatia.app.application.storestates.review.model.ReviewMeta;
import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;
import com.lorsatia.app.application.storestates.review.view.ReviewTranslationStateHolder;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.TranslationData;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.DateRangeUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.PaginationState;
import com.lorsatia.app.framework.utils.StarRatingFormatter;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Actions;

import app.analytics.FilterPreferences;
import app.network.SchedulerProvider;

public class ReviewViewModel extends BaseViewModel<List<Review>, ReviewItemListener> implements ReviewTranslationStateHolder.TranslationCallback, LoadMoreable {

    private ReviewDataSource dataSource;
    private PaginationState paginator;
    /**
     * Allows one request at a time: each load unsubscribes it before starting another, and success
     * or failure sets it back to null.
     */
    private Subscription subscription = null;
    private ReviewTranslationStateHolder translationHelper;

    private Product product;
    private String startDate;
    private String endDate;
    private ReviewFilter filter;
    private ReviewMeta reviewMeta;

    public ReviewViewModel(Product product) {
        // The list starts empty so the paginator always has something to append pages to, and the
        // view model registers itself to receive translation results.
        data = new ArrayList<>();
        paginator = new PaginationState();
        translationHelper = new ReviewTranslationStateHolder();
        translationHelper.setCallback(this);
        this.product = product;
    }

    public void setFilter(ReviewFilter filter) {
        // The type is kept as chosen: -1 custom-dated, 3 open-ended, any other a number of days.
        this.filter = filter;
        // Dates are worked out at once, so a new filter applies to the next request built, not to
        // one already running; filter must not be null.
        updateDateRange();
    }

    public ReviewFilter getFilter() {
        return filter;
    }

    private void updateDateRange() {
        // -1 uses the filter's own dates, 3 leaves the range open
        switch (filter.type) {
            case -1:
                startDate = filter.startDate;
                if (filter.endDate != null) {
                    endDate = filter.endDate;
                } else {
                    // With no end date the range covers one day, the start date being used as both
                    // bounds.
                    endDate = startDate;
                }
                break;
            case 3:
                startDate = null;
                endDate = null;
                break;
            default:
                // The start is today minus the day count plus one, so the range includes today:
                // for a count of 7 the start is six days back, and the end stays open.
                startDate = FormatUtils.formatDate(FormatUtils.addDays(FormatUtils.getToday(), -DateRangeUtils.getDayCount(filter.type) + 1));
                endDate = null;
                break;
        }
    }

    @Override
    public boolean hasMoreData() {
        return paginator.hasNextPage();
    }

    public boolean isLoading() {
        return paginator.isLimitedData();
    }

    private String getRatingFilter() {
        return filter.rating;
    }

    /**
     * Returns null when the two are equal, both null included, and tested unchanged otherwise; for
     * example "all" gives null, while "US" stays "US".
     */
    private String nullIfSame(String tested, String value) {
        return TextUtils.equals(tested, value) ? null : tested;
    }

    public String describeFilter(Context context) {
        return AppNavigator.formatFilterDate(context, filter.type, null, filter.startDate, filter.endDate, 0);
    }

    @Override
    public void onTranslationSucceeded(int index, TranslationData data) {
        // The update is applied only if the index is still inside the list and at least two
        // translations came back, the first being the title and the second the content; listeners
        // are told in either case.
        if (index < this.data.size() && data.mTranslations.size() >= 2) {
            Review review = this.data.get(index);
            review.setTitleTranslation(data.mTranslations.get(0));
            review.setContentTranslation(data.mTranslations.get(1));
        }
        notifyItemChanged(index);
    }

    @Override
    public void onTranslationFailed(int index) {
        notifyItemInserted(index);
    }

    private void notifyItemChanged(int index) {
        for (ReviewItemListener listener : listeners) {
            listener.onTranslationUpdated(index);
        }
    }

    private void notifyItemInserted(int index) {
        for (ReviewItemListener listener : listeners) {
            listener.onTranslationFailed(index);
        }
    }

    private void onLoadFailed() {
        subscription = null;
        // A paginator page index of -1 gives error index 0, because -1 + 1 is 0; any other index,
        // for example 2, gives 1.
        int errorIndex = paginator.getPageIndex() + 1 == 0 ? 0 : 1;
        notifyLoadFailed(errorIndex, 0);
    }
    private void onLoadCompleted() {
        subscription = null;
        // Listeners receive the whole list built so far, not only the page just added.
        notifyDataChanged(data);
    }

    private void loadReviewPage(int pageNumber) {
        // Dropping the earlier subscription means its reply is never appended, so an older page
        // cannot land after a newer request has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = fetchReviews(pageNumber)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .map(reviewsResponsePagedList -> paginator.appendPage(reviewsResponsePagedList, this.data, reviewsResponsePagedList.getReviews()))
                .subscribe(Actions.empty(),
                        throwable -> onLoadFailed(), () -> onLoadCompleted());
    }

    public void refresh() {
        if (subscription != null) {
            subscription.unsubscribe();
        }

        notifyLoadStarted();
        // Metadata is fetched first and kept, and the first page is requested only after it
        // arrives; a failure in either step ends in onLoadFailed.
        subscription = fetchReviewMeta().flatMap(reviewMeta -> {
            this.reviewMeta = reviewMeta;
            return fetchReviews(0);
        }).subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .map(reviewsResponsePagedList -> paginator.appendPage(reviewsResponsePagedList, this.data, reviewsResponsePagedList.getReviews()))
                .subscribe(Actions.empty(),
                        throwable -> onLoadFailed(), () -> onLoadCompleted());
    }

    public void setDataSource(ReviewDataSource dataSource) {
        this.dataSource = dataSource;
    }

    private Observable<ReviewMeta> fetchReviewMeta() {
        return dataSource.loadReviewMeta(product.market,
                product.productId);
    }

    private Observable<ReviewsResponse> fetchReviews(int page) {
        // Pages hold 20 reviews. Country, language and version set to "all" become null and are
        // left off the query, while rating and the dates from updateDateRange go as they are
        // stored.
        return dataSource.loadReviews(product.market,
                product.productId,
                20,
                page,
                getRatingFilter(),
                nullIfSame(filter.countries, "all"),
                nullIfSame(filter.languages, "all"),
                nullIfSame(filter.version, "all"),
                startDate,
                endDate);
    }

    @Override
    public void loadMoreData() {
        if (hasMoreData()) {
            // The next page is the paginator's current index plus one; nothing is requested when
            // it reports no next page.
            loadReviewPage(paginator.getPageIndex() + 1);
        }
    }

    @Override
    public void loadData() {
        // Translation states are reset before reloading from page 0, since they are kept by list
        // index.
        translationHelper.clearStatuses();
        loadReviewPage(0);
    }

    public ReviewMeta getReviewMeta() {
        return reviewMeta;
    }

    public String getFilterSummary(Context context) {
        // Stays empty until refresh has stored the metadata.
        if (reviewMeta == null) {
            return "";
        }

        // Three parts are joined by ", ": the star rating taken from FilterPreferences rather than
        // from filter.rating, then the country name when the metadata has countries or else the
        // language name, then either all versions or the chosen version.
        return TextUtils.join(", ", new String[]{
                StarRatingFormatter.formatStarFilter(context, FilterPreferences.getReviewRating()),
                reviewMeta.countries != null ?
                        CountryUtils.getCountryName(context, filter.countries) :
                        FormatUtils.languageName(context, filter.languages),
                filter.version.equals("all") ? context.getString(R.string.filter_versions_all) :
                        context.getString(R.string.review_version_criteria, filter.version)
        });
    }

    public ReviewTranslationStateHolder getTranslationHelper() {
        return translationHelper;
    }

    /**
     * An immutable set of review filter values, built only through ReviewFilterBuilder. The
     * constructor copies every builder field, so the initializers below are always overwritten: a
     * value left unset on the builder arrives as null, or 0 for type.
     */
    public static final class ReviewFilter {
        private String rating = null;
        private int type = 3;
        private String startDate = null;
        private String endDate = null;
        private String version = "all";
        private String countries = "all";
        private String languages = "all";

        private ReviewFilter(ReviewFilterBuilder builder) {
            rating = builder.rating;
            type = builder.type;
            startDate = builder.startDate;
            endDate = builder.endDate;
            version = builder.version;
            countries = builder.countries;
            languages = builder.languages;
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields that equals compares, so filters that are equal give
            // equal hashes.
            return Arrays.hashCode(new Object[]{rating, type, startDate, endDate, version, countries, languages});
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            ReviewFilter that = (ReviewFilter) obj;
            if (!TextUtils.equals(this.rating, that.rating)) {
                return false;
            }
            if (this.type != that.type) {
                return false;
            }
            if (!TextUtils.equals(this.startDate, that.startDate)) {
                return false;
            }
            if (!TextUtils.equals(this.endDate, that.endDate)) {
                return false;
            }
            if (!TextUtils.equals(this.version, that.version)) {
                return false;
            }
            if (!TextUtils.equals(this.countries, that.countries)) {
                return false;
            }
            if (!this.languages.equals(that.languages)) {
                return false;
            }
            return true;
        }

        /**
         * Each setter returns the builder so calls can be chained; build may be called more than
         * once, each time making a new filter from the current values.
         */
        public static final class ReviewFilterBuilder {
            private String rating;
            private int type;
            private String startDate;
            private String endDate;
            private String version;
            private String countries;
            private String languages;

            public ReviewFilterBuilder withRating(String rating) {
                this.rating = rating;
                return this;
            }

            public ReviewFilterBuilder withType(int type) {
                this.type = type;
                return this;
            }

            public ReviewFilterBuilder withStartDate(String startDate) {
                this.startDate = startDate;
                return this;
            }

            public ReviewFilterBuilder withEndDate(String endDate) {
                this.endDate = endDate;
                return this;
            }

            public ReviewFilterBuilder withVersion(String version) {
                this.version = version;
                return this;
            }

            public ReviewFilterBuilder withCountries(String countries) {
                this.countries = countries;
                return this;
            }

            public ReviewFilterBuilder withLanguages(String languages) {
                this.languages = languages;
                return this;
            }

            public ReviewFilter build() {
                return new ReviewFilter(this);
            }
        }
    }
}
