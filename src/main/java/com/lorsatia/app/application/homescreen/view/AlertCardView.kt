package com.lorsatia.app.application.homescreen.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alert.settings.AlertViewModel
import app.charts.BaseView
import com.lorsatia.app.R
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed
import com.lorsatia.app.application.alert.view.AlertFeedAdapter
import com.lorsatia.app.framework.view.StateViewProvider.ViewState
import navigation.IntentBuilder

/**
 * Home card with the account's latest alert feed events, in the alert feed's own rows; a row opens
 * what it opens in the feed.
 */
class AlertCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HomeCardView(context, attrs, defStyleAttr), BaseView<List<NewsFeed>> {

    private val presenter = AlertViewModel()
    private lateinit var adapter: AlertFeedAdapter

    override val title: String
        get() = context.getString(R.string.title_news_feed)

    init {
        setupViews()
        presenter.attachView(this)
        presenter.refresh()
    }

    override fun setupContent(parent: ViewGroup) {
        // The context must be an Activity, or this cast throws. There is no feed fragment here.
        adapter = AlertFeedAdapter(context as Activity, null, presenter)
        // The rows that open an app's history read the contracts, as in the feed.
        adapter.refreshContracts()

        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        parent.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun openSection() {
        mIntentProcessor.startActivity(IntentBuilder.createIntent(context, IntentBuilder.Screen.ALERTS_LIST, null))
    }

    override fun onLoadStarted() {
        mStatefulViewHelper.setState(ViewState.LOADING, true)
    }

    override fun onDataLoaded(data: List<NewsFeed>) {
        // The first rows of what the feed lists (it leaves out the events it can't show).
        val feeds = data.filter { it.isSupportedEvent }.take(ROW_COUNT)
        if (feeds.isEmpty()) {
            mStatefulViewHelper.setState(ViewState.EMPTY, true)
        } else {
            adapter.setFeeds(feeds.toMutableList())
            mStatefulViewHelper.setState(ViewState.LOAD_SUCCESS, true)
        }
    }

    override fun onLoadingStateChanged(error: Int, reason: Int) {
        mStatefulViewHelper.setState(ViewState.LOAD_FAILED, true)
    }

    companion object {
        private const val ROW_COUNT = 3
    }
}
