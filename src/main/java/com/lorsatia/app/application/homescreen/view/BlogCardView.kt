/*
 * Home card that shows blog posts in a horizontal list, filtered by the feed stored in the card's
 * item params. bindItem builds a loader for that feed and registers the card as its listener. The
 * loader then reports back through onLoadStarted, onDataLoaded and onLoadingStateChanged, which
 * switch the card's loading, empty, success or failed state. The header's filter button opens a
 * filter screen with request code 1. When it returns, onResult compares the saved home blog feed
 * with the param feed and rebuilds the loader only if they differ. setupContent must assign the
 * adapter before the first onDataLoaded, or the lateinit access throws.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FilterPreferences
import app.charts.BaseView
import app.filter.prefs.FilterPreferenceBuilder
import com.lorsatia.app.R
import com.lorsatia.app.application.homescreen.model.HomeItemParams
import com.lorsatia.app.application.insights.model.InsightsBookmarkModel
import com.lorsatia.app.application.insights.model.InsightsPost
import com.lorsatia.app.application.insights.model.InsightsPostModel
import com.lorsatia.app.application.insights.model.InsightsUpdateHistoryModel
import com.lorsatia.app.application.insights.view.InsightArticleActivity
import com.lorsatia.app.application.meta.model.UnreadStatusModel
import com.lorsatia.app.application.starter.view.MainContainerActivity
import com.lorsatia.app.framework.filter.view.BaseFilterActivity
import com.lorsatia.app.framework.utils.PagedList
import com.lorsatia.app.framework.view.StateViewProvider.ViewState
import insights.BookmarkListener
import insights.InsightsListViewModel
import insights.PickPostsViewModel
import insights.TopicPostsViewModel

class BlogCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : HomeCardView(context, attrs, defStyleAttr), BaseView<List<InsightsPost>>, BookmarkListener, PagedList {

    /**
     * A single post model is shared by every loader that createLoader builds for this card.
     */
    private val insightsPostModel = InsightsPostModel(InsightsUpdateHistoryModel(context))
    /**
     * Placeholder until bindItem builds the real loader; this one is given no listener and is not
     * loaded here.
     */
    private var postLoader: InsightsListViewModel = TopicPostsViewModel(context, insightsPostModel)
    private lateinit var adapter: InsightsListAdapter

    init {
        setupViews()
    }

    private fun openFilter(view: View) {
        val intent = Intent(context, BaseFilterActivity::class.java).apply {
            putExtras(FilterPreferenceBuilder(context, "")
                    .addPreferenceResource(R.xml.home_blog_preference)
                    .toBundle())
        }
        // Request code 1 is the only code onResult acts on.
        mIntentProcessor.startActivityForResult2(intent, 1, this)
    }

    private fun openArticle(view: View) {
        // The clicked row's tag must hold an InsightsPost, or this cast throws.
        val post = view.tag as InsightsPost
        val intent = Intent(context, InsightArticleActivity::class.java).apply {
            putExtra("com.lorsatia.app.URL_KEY", post.postUrl)
        }
        mIntentProcessor.startActivity(intent)
    }

    private fun createLoader(feed: String?): InsightsListViewModel {
        // The loader it replaces leaves the shared bookmark model, which would otherwise keep it.
        InsightsBookmarkModel.getInstance().removeListener(postLoader)
        val loader: InsightsListViewModel
        // Only the exact value "all" selects topic posts; any other feed, including null, selects
        // PickPostsViewModel.
        if ("all" == feed) {
            loader = TopicPostsViewModel(context, insightsPostModel)
            loader.addListener2(this)
            // The page is set before load() so that the first request already uses it.
            loader.setPage(3)
            loader.load()
        } else {
            loader = PickPostsViewModel(context, insightsPostModel)
            loader.addListener2(this)
            loader.setPage(3)
            loader.load()
        }
        return loader
    }

    override val title: String
        get() = context.getString(R.string.fragment_insights_blog_title)

    override fun openSection() {
        val intent = Intent(context, MainContainerActivity::class.java).apply {
            putExtra("com.lorsatia.app.SELECTION_ID", 13)
            // Passes the card's current feed so the opened section can show the same feed.
            putExtra("com.lorsatia.app.BLOG_SELECTION", mParams?.feed)
        }
        mIntentProcessor.startActivityWithSharedElement(intent, null, null)
    }

    /**
     * @return true if current feed setting does not equal to the feed saved as item param
     */
    val isFeedChanged: Boolean
        get() = FilterPreferences.getHomeBlogFeed() != mParams?.feed

    /**
     * If the filter screen returns with the feed unchanged, the current loader and its posts stay.
     * Example: the param feed is "all" and the saved feed is now something else, so the param is
     * updated and a PickPostsViewModel is built and loaded.
     */
    override fun onResult(code: Int) {
        if (code == 1 && isFeedChanged) {
            // Updating the param first makes isFeedChanged false on the next result. If mParams is
            // null, this assignment does nothing and createLoader receives null.
            mParams?.feed = FilterPreferences.getHomeBlogFeed()
            postLoader = createLoader(mParams?.feed)
        }
    }

    override fun onBookmarkRemoved() {

    }

    override fun onLoadStarted() {
        mStatefulViewHelper.setState(ViewState.LOADING, true)
    }

    override fun onLoadingStateChanged(code: Int, msgId: Int) {
        mStatefulViewHelper.setState(ViewState.LOAD_FAILED, true)
    }

    override fun onDataLoaded(posts: List<InsightsPost>) {
        if (posts.isEmpty()) {
            mStatefulViewHelper.setState(ViewState.EMPTY, true)
        } else {
            // The unread count in the header is refreshed on each non-empty load.
            mHeaderView.setSecondLine(context.getString(R.string.unread_blogs_title, UnreadStatusModel().insightsUnreadStatus))
            adapter.insights = posts
            mStatefulViewHelper.setState(ViewState.LOAD_SUCCESS, true)
        }
    }

    override fun onBookmarkAdded() {

    }

    override fun bindItem(item: HomeItemParams?, position: Int) {
        // Rebinding the same params returns early, so the posts are not reloaded. A null mParams
        // skips equals and binds.
        if (mParams?.equals(item) == true) return
        super.bindItem(item, position)

        // Each newly bound item gets a fresh loader for its feed, and the previous loader is
        // removed from the bookmark model.
        postLoader = createLoader(mParams?.feed)

        // The listener is set again on every new bind; it is set only after the early return
        // above.
        mHeaderView.binding.filterButton.setOnClickListener { view -> openFilter(view) }
    }

    override fun setupContent(parent: ViewGroup) {
        adapter = InsightsListAdapter(parent.context)

        adapter.onItemClickListener = { view ->
            openArticle(view)
        }

        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter

        parent.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setupHeader(headerView: HomeCardHeaderView) {
        super.setupHeader(headerView)

        // Shows the unread count before any posts have loaded.
        mHeaderView.setSecondLine(mHeaderView.context.getString(R.string.unread_blogs_title, UnreadStatusModel().insightsUnreadStatus))
    }
}
