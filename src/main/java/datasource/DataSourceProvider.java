package datasource;

import com.lorsatia.app.application.storestates.review.model.ReviewDataSource;

/**
 * Hands out the sources that screens load their data from: the cached copy (ServerDataCache) or
 * the server itself, as DashboardActivity picks its own dashboard sources.
 */
public interface DataSourceProvider {
    ReviewDataSource getReviewDataSource(boolean fromCache);
}
