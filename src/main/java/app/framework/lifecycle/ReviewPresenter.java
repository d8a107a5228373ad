/*
 * Loads a product's review metadata and paged reviews from a ReviewDataSource, keeps them in the
 * inherited data list and pushes results to ReviewView listeners. setDataSource and applyFilter
 * must run before reloadAll or fetchData, because the requests read dataSource, filter and the
 * derived dateFrom and dateTo. reloadAll fetches metadata first and then page 0, while
 * loadMoreData and fetchData fetch pages directly. Each load keeps at most one live subscription
 * in loadSubscription. Translation results come back through the ReviewTranslationStateHolder
 * callback and change reviews in place by list index.
 */
package app.framework.lifecycle;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.FilterPreferences;
import app.charts.ObservableLoader;
import app.network.SchedulerProvider;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import rx.functions.Actions;

public class ReviewPresenter
    extends ObservableLoader<List<Review>, ReviewView>
    implements LoadMoreable, ReviewTranslationStateHolder.TranslationCallback {

  /**
   * Set when metadata arrives and null until then, which makes buildFilterSummary return an empty
   * string.
   */
  private ReviewMeta meta;
  private PaginationState paginator;
  private ReviewFilter filter;
  /**
   * Derived from filter by updateDateRange; null means no bound is sent for that side of the
   * range.
   */
  private String dateFrom;
  private String dateTo;
  /**
   * Replaced on each load and set back to null when a load completes or fails.
   */
  private Subscription loadSubscription = null;
  private ReviewDataSource dataSource;
  private ReviewTranslationStateHolder translator;
  private Product product;

  public ReviewPresenter(Product product) {
    data = new ArrayList<>();
    paginator = new PaginationState();
    translator = new ReviewTranslationStateHolder();
    // The presenter registers itself as the translator's callback, so onTranslationFailed and
    // onTranslationSucceeded are called here.
    translator.setCallback(this);
    this.product = product;
  }

  private void resetPaging() {
    loadSubscription = null;
    // A page index of -1 gives 0 as the first argument (-1 + 1 == 0), and any other index, such as
    // 2, gives 1.
    notifyLoadingState(paginator.getPageIndex() + 1 == 0 ? 0 : 1, 0);
  }

  private void showLoadedReviews() {
    loadSubscription = null;
    notifyLoadedData(data);
  }

  private String getRating() {
    return filter.rating;
  }

  private Observable<ReviewMeta> createMetaRequest() {
    return dataSource.loadReviewMeta(product.market, product.productId);
  }

  /**
   * Country, language and version equal to "all" are sent as null, while rating and the dates pass
   * through unchanged. Each request asks for 20 reviews.
   */
  private Observable<ReviewsResponse> createReviewsRequest(final int pageIndex) {
    return dataSource
        .loadReviews(product.market, product.productId, 20, pageIndex, getRating(),
            nullIfDefault(filter.country, "all"),
            nullIfDefault(filter.language, "all"),
            nullIfDefault(filter.version, "all"),
            dateFrom, dateTo);
  }

  private String nullIfDefault(String value, String defaultValue) {
    final boolean isDefault = TextUtils.equals(value, defaultValue);
    return isDefault ? null : value;
  }

  private Observable<ReviewsResponse> onMetaLoaded(final ReviewMeta newMeta) {
    meta = newMeta;

    // Sorts the version names of the received metadata in place, in descending natural order.
    Collections.sort(meta.versions, Collections.reverseOrder());

    // Move Unknown to last item
    if (meta.versions.remove("Unknown")) {
      meta.versions.add("Unknown");
    }

    // The first reviews page is requested only after meta is stored, so meta is set before any
    // reviews reach the list.
    return createReviewsRequest(0);
  }

  private List<Review> mergeFirstPage(final ReviewsResponse response) {
    // Runs on the main thread because it follows observeOn, so data is only changed there.
    return paginator.appendPage(response, data, response.getReviews());
  }

  private void onMetaError(final Throwable e) {
    // On failure the subscription is cleared and a loading state is sent to listeners; reviews
    // already in data stay.
    resetPaging();
  }

  private List<Review> mergeNextPage(final ReviewsResponse response) {
    return paginator.appendPage(response, data, response.getReviews());
  }

  private void onNextPageError(final Throwable e) {
    resetPaging();
  }

  /**
   * Calls unsubscribe() on any earlier subscription before replacing it, so only one load is held at a time.
   * Pages hold 20 reviews.
   */
  private void loadPage(int pageIndex) {
    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
    }

    // The request is subscribed on the I/O scheduler and observed on the main thread. onNext does
    // nothing because the merged list is shown only on completion, through showLoadedReviews.
    loadSubscription = createReviewsRequest(pageIndex)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .map(this::mergeNextPage)
        .subscribe(Actions.empty(),
            this::onNextPageError,
            this::showLoadedReviews);
  }

  private void notifyReviewUpdated(int index) {
    for (ReviewView listener : listeners) {
      // Called when a translation fails, so listeners redraw that position.
      listener.showTranslating(index);
    }
  }

  private void notifyReviewTranslated(int index) {
    for (ReviewView listener : listeners) {
      listener.showTranslated(index);
    }
  }

  // Updates dateFrom & dateTo from current review filter
  private void updateDateRange() {
    // period -1 means the filter's own start and end dates are used
    if (filter.period != -1) {
      // Period 3 clears both dates, so requests carry no date filter.
      if (filter.period == 3) {
        dateTo = dateFrom = null;
        return;
      }
      // The range counts today, so if getDayCount returns 7 the start date is today minus 6
      // days.
      int periods = DateRangeUtils.getDayCount(filter.period) - 1;
      dateFrom = FormatUtils.formatDate(FormatUtils.addDays(FormatUtils.getToday(), -periods));
      dateTo = null;
    } else {
      dateFrom = filter.startDate;
      // Without an end date the range covers only the start day: startDate "A" with endDate null
      // gives dateFrom = dateTo = "A".
      dateTo = (filter.endDate != null) ? filter.endDate : dateFrom;
    }
  }

  public String buildFilterTitle(Context context) {
    // Uses the filter's raw period and dates, not the derived dateFrom and dateTo.
    return AppNavigator.formatFilterDate(context, filter.period, null, filter.startDate, filter.endDate, 0);
  }

  public String buildFilterSummary(Context context) {
    if (meta == null) {
      return "";
    }

    String[] items = new String[3];

    // The rating shown comes from FilterPreferences, not from the filter.
    items[0] = StarRatingFormatter.formatStarFilter(context, FilterPreferences.getReviewRating());

    // The country is shown when meta.countries is not null; otherwise the language takes that
    // slot.
    if (meta.countries != null) {
      items[1] = CountryUtils.getCountryName(context, filter.country);
    } else {
      items[1] = FormatUtils.languageName(context, filter.language);
    }

    String versionName = "";
    // For example, version "all" shows the filter_versions_all text, while "2.1" is passed into
    // review_version_criteria.
    if (filter.version.equals("all")) {
      versionName = context.getString(R.string.filter_versions_all);
    } else {
      versionName = context.getString(R.string.review_version_criteria, filter.version);
    }

    items[2] = versionName;

    // Joined in a fixed order: rating, then country or language, then version.
    return TextUtils.join(", ", items);
  }

  /**
   * Holds the review filter choices. It has no setters, so its values come only from
   * ReviewFilterBuilder, and equal filters compare and hash alike.
   */
  public static final class ReviewFilter {
    /**
     * The constructor overwrites these initial values, so a builder with no setters called gives
     * null strings and period 0.
     */
    private String rating = null;
    private int period = 3;
    private String startDate = null;
    private String endDate = null;
    private String version = "all";
    private String country = "all";
    private String language = "all";

    public static final class ReviewFilterBuilder {
      private String rating;
      private int period;
      private String startDate;
      private String endDate;
      private String version;
      private String country;
      private String language;

      public ReviewFilterBuilder() {}

      public ReviewFilter build() {
        return new ReviewFilter(this);
      }

      public ReviewFilterBuilder setCountry(String country) {
        this.country = country;
        return this;
      }

      public ReviewFilterBuilder setPeriod(int period) {
        this.period = period;
        return this;
      }

      public ReviewFilterBuilder setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
      }

      public ReviewFilterBuilder setLanguage(String language) {
        this.language = language;
        return this;
      }

      public ReviewFilterBuilder setRating(String rating) {
        this.rating = rating;
        return this;
      }

      public ReviewFilterBuilder setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
      }

      public ReviewFilterBuilder setVersion(String version) {
        this.version = version;
        return this;
      }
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
      // TextUtils.equals treats two nulls as equal, so fields left unset still match.
      if (!TextUtils.equals(rating, that.rating))
        return false;
      if (period != that.period)
        return false;
      if (!TextUtils.equals(startDate, that.startDate))
        return false;
      if (!TextUtils.equals(endDate, that.endDate))
        return false;
      if (!TextUtils.equals(version, that.version))
        return false;
      if (!TextUtils.equals(country, that.country))
        return false;
      return TextUtils.equals(language, that.language);
    }

    @Override
    public int hashCode() {
      // Hashes the same seven fields that equals compares, with period boxed, so equal filters get
      // equal hashes.
      return Arrays.hashCode(new Object[] {rating, period, startDate, endDate, version, country, language});
    }

    private ReviewFilter(ReviewFilterBuilder builder) {
      rating = builder.rating;
      period = builder.period;
      startDate = builder.startDate;
      endDate = builder.endDate;
      version = builder.version;
      country = builder.country;
      language = builder.language;
    }
  }

  public ReviewFilter getFilter() {
    return filter;
  }

  public ReviewMeta getMeta() {
    return meta;
  }

  public ReviewTranslationStateHolder getTranslator() {
    return translator;
  }

  public boolean isLoading() {
    return paginator.isLimitedData();
  }

  public void reloadAll() {
    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
    }
    notifyStarted();

    // Metadata is fetched first, and flatMap chains the page 0 request from onMetaLoaded.
    // subscribeOn starts the requests on the I/O scheduler, and merging and completion run on the
    // main thread. A failure in either request goes to onMetaError.
    loadSubscription = createMetaRequest()
        .flatMap(this::onMetaLoaded)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .map(this::mergeFirstPage)
        .subscribe(Actions.empty(),
            this::onMetaError,
            this::showLoadedReviews);
  }

  public void setDataSource(ReviewDataSource dataSource) {
    this.dataSource = dataSource;
  }

  /**
   * The period is kept as chosen: -1 uses the filter's own dates, 3 has no date bounds, and any
   * other period covers its days up to today (updateDateRange).
   */
  public void applyFilter(ReviewFilter filter) {
    // Does not start a load; reloadAll or fetchData must be called to use the new filter.
    this.filter = filter;
    updateDateRange();
  }

  @Override
  public void onTranslationFailed(int index) {
    // notify data has updated
    notifyReviewUpdated(index);
  }

  @Override
  public void onTranslationSucceeded(int index, TranslationData response) {
    // update data
    if (index < data.size() && response.mTranslations.size() >= 2) {
      final Review review = data.get(index);
      review.setTitleTranslation(response.mTranslations.get(0));
      review.setContentTranslation(response.mTranslations.get(1));
    }

    // notify data has updated
    notifyReviewTranslated(index);
  }

  @Override
  public boolean hasMoreData() {
    return paginator.hasNextPage();
  }

  @Override
  public void loadMoreData() {
    if (hasMoreData()) {
      // Requests the page after the paginator's current index.
      loadPage(paginator.getPageIndex() + 1);
    }
  }

  @Override
  public void fetchData() {
    // Clears translation statuses, then loads from page 0 without fetching metadata again.
    translator.clearStatuses();
    loadPage(0);
  }
}
