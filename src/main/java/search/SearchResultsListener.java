/*
 * Callbacks that signal a restarted search and deliver recent-visit products, either to append or
 * to replace.
 */
package search;

import com.lorsatia.app.application.storestates.search.model.RecentVisitData;

import java.util.List;

public interface SearchResultsListener {
    void onSearchRestarted();
    void onRecentVisitsAppended(List<RecentVisitData.RecentVisitProduct> products);
    void onRecentVisitsReplaced(List<RecentVisitData.RecentVisitProduct> products);
}
