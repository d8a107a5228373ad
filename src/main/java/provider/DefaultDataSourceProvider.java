package provider;

import com.lorsatia.app.application.storestates.review.model.CacheReviewDataModel;
import com.lorsatia.app.application.storestates.review.model.RemoteReviewDataModel;
import com.lorsatia.app.application.storestates.review.model.ReviewDataSource;

import datasource.DataSourceProvider;

/**
 * The app's own sources: reviews come from the HTTP cache or from the server.
 */
public class DefaultDataSourceProvider implements DataSourceProvider {

    @Override
    public ReviewDataSource getReviewDataSource(boolean fromCache) {
        return fromCache ? new CacheReviewDataModel() : new RemoteReviewDataModel();
    }
}
