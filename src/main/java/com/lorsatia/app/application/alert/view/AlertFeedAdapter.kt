/*
 * Turns a list of NewsFeed items into swipeable alert rows and sends each click to the screen that
 * fits its event type. setFeeds keeps the list, filtering it in place, and getItemViewType turns
 * each event type into the number that onCreateViewHolder passes to BaseAlertHolder.createHolder.
 * onBindViewHolder gives every row the same shared click listeners, and these read the feed back
 * from the view's tag. The adapter registers with the view model while it is built, so
 * notifyFeedChanged can redraw a single row later. The contract models are only read when a click
 * opens a history screen, so setting them never redraws rows.
 */
package com.lorsatia.app.application.alert.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorsatia.app.R
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed
import com.lorsatia.app.application.alert.model.newsfeed.RankChangeEvent
import com.lorsatia.app.application.intelligence.model.ContractList
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.metadata.Market
import com.lorsatia.app.framework.model.Product
import com.lorsatia.app.framework.model.SummaryActivityParam
import com.lorsatia.app.framework.utils.AnalyticsTracker
import com.lorsatia.app.framework.utils.AppNavigator
import alert.settings.AlertFeedListener
import alert.settings.AlertViewModel
import app.swipe.SwipeAdapter

/**
 * When fragment is null, the edit screen is opened from the activity and no result comes back to
 * this list.
 */
class AlertFeedAdapter(private val context: Activity, private val fragment: AlertFeedFragment?, private val viewModel: AlertViewModel) : SwipeAdapter<RecyclerView.ViewHolder>(), AlertFeedListener {
    /**
     * Both models stay null until a setter or refreshContracts runs, and the contract list getters
     * then hand null to the screen builders.
     */
    private var usageContractModel: IntelligenceContractModel.StoreUsageIntelligenceContractModel? = null
    private var appContractModel: IntelligenceContractModel.StoreAppIntelligenceContractModel? = null
    /**
     * Holds the same list object passed to setFeeds, not a copy, so the caller's list also loses
     * the unsupported items.
     */
    private var feeds: MutableList<NewsFeed> = mutableListOf()

    /**
     * A null product or any market other than the two named ones gives null, and callers still
     * write that null into filter.device.
     */
    private fun getPlatform(product: Product?): String? {
        return if (product?.market == Market.IOS.toString()) "ios"
        else if (product?.market == Market.GOOGLE_PLAY.toString()) "android"
        else null
    }

    /**
     * Removing through the iterator is what allows items to be dropped while looping over the same
     * list.
     */
    private fun removeUnsupportedEvents(feeds: MutableList<NewsFeed>) {
        val iterator = feeds.iterator()
        while (iterator.hasNext()) {
            val feed = iterator.next()
            if (!feed.isSupportedEvent) {
                iterator.remove()
            }
        }
    }

    private val appContractList: ContractList?
        get() = appContractModel?.contractList

    private val usageContractList: ContractList?
        get() = usageContractModel?.contractList

    /**
     * Only attached to NewTopAppHolder rows, on their root view.
     */
    private val appIconClickListener = View.OnClickListener { view -> onAppIconClick(view) }

    /**
     * Callers have already set dateType, metric and market on the filter, and this method only
     * adds the device before opening the usage history.
     */
    private fun openUsageSummary(feed: NewsFeed, filter: Filter, view: View) {
        AnalyticsTracker.trackNewsFeedAppNameClick(context, feed)
        filter.device = getPlatform(feed.product)
        AppNavigator.openIntHistoryProduct(
                context,
                view.findViewById(R.id.left_icon),
                SummaryActivityParam.builder()
                        .usageContractList(usageContractList)
                        .product(feed.product)
                        .filter(filter)
        )
    }

    /**
     * The filter goes on exactly as the event holds it, and view may be null, so the screen opens
     * without a shared element.
     */
    private fun openAppSummary(feed: NewsFeed, view: View?) {
        val filter = feed.event.filter
        val param = SummaryActivityParam.builder()
                .product(feed.product)
                .productType(2)
                .filter(filter)
        AppNavigator.openRankHistory(context, view, param)
    }

    private fun openMarketSummary(feed: NewsFeed) {
        val filter = feed.event.filter
        // This writes into the event's own filter object, so the market stays on that event for
        // later clicks.
        filter.market = feed.market
        AppNavigator.openTopChart(context, filter)
    }

    /**
     * Reads the feed from the plain view tag, not the keyed tag that onFeedClick uses, and ignores
     * views without one.
     */
    private fun onEditClick(view: View) {
        val feed = view.tag as? NewsFeed
        if (feed != null) {
            // close the current swipe item
            swipeHelper.closeAllItems()

            // The feed must carry at least one object, and the alert id comes from the first.
            val objs = feed.objs!!
            val alertId = objs[0].mUserAlert.id

            val intent = Intent(context, UpdateAlertActivity::class.java)
            intent.putExtra("com.lorsatia.app.ALERT_SETTING_ID_KEY", alertId)

            // Started from the fragment so the result with request code 1 is delivered to the
            // fragment, not the activity. The home card has no fragment and only opens the editor.
            if (fragment != null) fragment.startActivityForResult(intent, 1) else context.startActivity(intent)
        }
    }

    /**
     * Created once and shared by every row, so the click handlers must get the feed from the
     * clicked view and not from the binding.
     */
    private val editClickListener = View.OnClickListener { view -> onEditClick(view) }

    private val feedClickListener = View.OnClickListener { view -> onFeedClick(view) }

    /**
     * Runs during construction, so a change notice can arrive before setFeeds; feeds is then
     * empty, and notifyFeedChanged finds no index and does nothing.
     */
    init {
        viewModel.registerFeedListener(this)
    }


    /**
     * Any other event type falls through the when and does nothing. Most branches change the
     * event's filter object in place before opening a screen, so those values stay on the event.
     */
    private fun onFeedClick(view: View) {
        val feed = view.getTag(R.id.news_feed_view_tag_index) as? NewsFeed ?: return

        when (feed.eventType) {
            "store_rank_kpi_app",
            "store_rank_kpi_market",
            "store_rank_market_mover" -> {
                AnalyticsTracker.trackNewsFeedAppNameClick(context, feed)
                // Shadows the clicked view with its left icon, which is then used as the shared
                // element for the transition.
                val view = view.findViewById<View>(R.id.left_icon)
                openAppSummary(feed, view)
            }
            "icon_change",
            "new_version",
            "screenshot_change",
            "reviews_favorable",
            "reviews_negative",
            "company_change",
            "description_change",
            "reviews_average_rating",
            "name_change",
            "reviews_one_star",
            "reviews_two_star",
            "reviews_three_star",
            "reviews_four_star",
            "reviews_five_star",
            "price_change" -> {
                val filter = feed.event.filter
                // Detail screens always get dateType 0, whatever the filter held before.
                filter.dateType = 0

                AnalyticsTracker.trackNewsFeedAppNameClick(context, feed)
                AppNavigator.openDetails(
                    context,
                    view.findViewById(R.id.left_icon),
                        SummaryActivityParam.builder()
                            .product(feed.product)
                            .filter(filter)
                    )
            }
            "new_top_app" -> {
                AnalyticsTracker.trackNewsFeedInsideClick(context, feed)
                openMarketSummary(feed)
            }
            "est_dau" -> {
                val filter = feed.event.filter
                filter.dateType = 1
                filter.metric = "est_average_active_users"
                // All six usage branches set the same metric and market and differ only in
                // dateType, which is 7 for est_mau, 8 for est_wau and 1 for the rest.
                filter.market = feed.market

                openUsageSummary(feed, filter, view)
            }
            "est_dau_market" -> {
                val filter = feed.event.filter
                filter.dateType = 1
                filter.metric = "est_average_active_users"
                filter.market = feed.market

                openUsageSummary(feed, filter, view)
            }
            "est_mau" -> {
                val filter = feed.event.filter
                filter.dateType = 7
                filter.metric = "est_average_active_users"
                filter.market = feed.market

                openUsageSummary(feed, filter, view)
            }
            "est_mau_market" -> {
                val filter = feed.event.filter
                filter.dateType = 1
                filter.metric = "est_average_active_users"
                filter.market = feed.market

                openUsageSummary(feed, filter, view)
            }
            "est_wau" -> {
                val filter = feed.event.filter
                filter.dateType = 8
                filter.metric = "est_average_active_users"
                filter.market = feed.market

                openUsageSummary(feed, filter, view)
            }
            "est_wau_market" -> {
                val filter = feed.event.filter
                filter.dateType = 1
                filter.metric = "est_average_active_users"
                filter.market = feed.market

                openUsageSummary(feed, filter, view)
            }
            "est_downloads",
            "est_revenue",
            "est_downloads_market",
            "est_revenue_market" -> {
                val filter = feed.event.filter
                filter.dateType = 1
                // Unlike the usage branches, these set the device here and pass the app contract
                // list instead of the usage one.
                filter.device = getPlatform(feed.product)
                filter.market = feed.market

                // The outer branch allows only these four types, so one of the two arms always
                // sets the metric.
                when (feed.eventType) {
                    "est_downloads",
                    "est_downloads_market" -> filter.metric = "est_downloads"
                    "est_revenue",
                    "est_revenue_market" -> filter.metric = "est_revenue"
                }

                AnalyticsTracker.trackNewsFeedAppNameClick(context, feed)
                AppNavigator.openIntHistory(
                    context,
                    view.findViewById<View>(R.id.left_icon),
                    SummaryActivityParam.builder()
                        .product(feed.product)
                        .storeContractList(appContractList)
                        .filter(filter)
                )
            }
        }
    }

    /**
     * Expects the plain tag to be a NewsFeed, with a hard cast, and uses left_app_icon as the
     * shared element.
     */
    private fun onAppIconClick(view: View) {
        val feed = view.tag as NewsFeed
        AnalyticsTracker.trackNewsFeedAppNameClick(context, feed)
        val view = view.findViewById<View>(R.id.left_app_icon)
        openAppSummary(feed, view)
    }

    /**
     * A null list is ignored and the old rows stay, while any other list replaces the data and
     * redraws every row.
     */
    fun setFeeds(feeds: MutableList<NewsFeed>?) {
        if (feeds != null) {
            this.feeds = feeds
            removeUnsupportedEvents(feeds)
            notifyDataSetChanged()
        }
    }

    /**
     * Does not notify the adapter, since the model is only read when a row is clicked.
     */
    fun setAppContractModel(appContractModel: IntelligenceContractModel.StoreAppIntelligenceContractModel?) {
        this.appContractModel = appContractModel
    }

    fun setUsageContractModel(usageContractModel: IntelligenceContractModel.StoreUsageIntelligenceContractModel?) {
        this.usageContractModel = usageContractModel
    }

    /**
     * Gives the rows new store app and usage contract models and asks for their contracts.
     */
    fun refreshContracts() {
        val appContractModel = IntelligenceContractModel.StoreAppIntelligenceContractModel(context)
        // Each model is stored before its refresh starts, so a click made in between reads the new
        // model's contractList as it stands.
        setAppContractModel(appContractModel)
        appContractModel.refreshContract()

        val usageContractModel = IntelligenceContractModel.StoreUsageIntelligenceContractModel(context)
        setUsageContractModel(usageContractModel)
        usageContractModel.refreshContract()
    }

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.list_item_swipe_layout

    override fun onReset() {
    }

    /**
     * Counts only supported events, because setFeeds removes the rest before notifying.
     */
    override fun getItemCount(): Int = feeds.size

    // view types passed on to BaseAlertHolder.createHolder
    override fun getItemViewType(position: Int): Int = when (feeds[position].eventType) {
        "store_rank_kpi_app",
        "store_rank_kpi_market" -> 4
        "store_rank_market_mover" -> 10
        "icon_change" -> 3
        "new_version" -> 11
        "new_top_app" -> 100
        "screenshot_change" -> 13
        "reviews_favorable",
        "reviews_negative",
        "reviews_one_star",
        "reviews_two_star",
        "reviews_three_star",
        "reviews_four_star",
        "reviews_five_star" -> 8
        "reviews_average_rating" -> 6
        "description_change" -> 12
        "price_change" -> 2
        "est_dau",
        "est_dau_market",
        "est_wau",
        "est_wau_market",
        "est_mau",
        "est_mau_market",
        "est_downloads",
        "est_downloads_market" -> 8
        "est_revenue",
        "est_revenue_market" -> 9
        else -> 1
    }

    /**
     * Feed and listeners are set before bind(), and the swipe layout is bound for this position
     * right after.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseAlertHolder) {
            val feed = feeds[position]
            holder.setNewsFeed(feed)
            holder.setItemClickListener(feedClickListener)
            holder.setEditClickListener(editClickListener)
            holder.bind()
            // bind for swipe function
            swipeHelper.bindSwipeLayout(holder.itemView, position)
            if (holder is NewTopAppHolder) {
                holder.rootView.setOnClickListener(appIconClickListener)
            } else if (holder is RankChartHolder) {
                // Rank chart rows must carry a RankChangeEvent; the detail load is requested again
                // on every bind until the event has its detail data.
                val event = feed.event as RankChangeEvent
                if (!event.hasDetailData()) {
                    viewModel.loadRankDetail(feed.id)
                }
            }
        }
    }

    /**
     * The second parameter is the view type from getItemViewType, even though it is named
     * position; each row inflates the same container layout without attaching it to parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder = BaseAlertHolder.createHolder(context.layoutInflater.inflate(R.layout.news_feed_container_view, parent, false), position)

    override fun notifyFeedChanged(item: NewsFeed) {
        // indexOf matches by equals and returns the first match, so an item that is not in the
        // list, such as one removed as unsupported, gives -1 and no redraw.
        val index = feeds.indexOf(item)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    companion object
}
