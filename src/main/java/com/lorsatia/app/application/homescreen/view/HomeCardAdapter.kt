/*
 * Supplies the home screen's RecyclerView with one card per entry of the view model's
 * supportedItems and lets the user reorder or dismiss those cards. Each entry's type string
 * becomes a numeric view type through typeToLayoutId, and onCreateViewHolder builds the matching
 * card view; typeNameProvider turns positions back into type names for cards that ask. Card touch
 * handlers start drags on the shared ItemTouchHelper, and moves and dismissals are applied to the
 * view model before the adapter is notified. setTouchHelper must run before any card is touched,
 * and setDragMode rebinds every visible card.
 */
package com.lorsatia.app.application.homescreen.view

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorsatia.app.R
import com.lorsatia.app.application.homescreen.model.HomeItemData
import com.lorsatia.app.application.homescreen.model.HomeItemParams
import com.lorsatia.app.application.intelligence.model.TopApps
import com.lorsatia.app.application.intelligence.model.TopPublishers
import com.lorsatia.app.application.intelligence.model.TopUsages
import com.lorsatia.app.application.intelligence.view.IntTopPublisherAdapter
import com.lorsatia.app.application.intelligence.view.IntTopUsageAdapter
import com.lorsatia.app.application.intelligence.view.TopAppsCell
import com.lorsatia.app.framework.utils.ActivityStarter
import app.homescreen.HomeScreenViewModel
import app.intelligence.topcharts.TopAppsListPresenter
import app.intelligence.topcharts.TopPublishersListPresenter
import app.intelligence.topcharts.TopUsagesListPresenter

class HomeCardAdapter(
    private val intentProcessor: ActivityStarter,
    private val viewModel: HomeScreenViewModel
): RecyclerView.Adapter<HomeCardAdapter.CardViewHolder>(), ItemTouchListener {
    /**
     * Determine which Type is correspond to which layout
     */
    private val typeToLayoutId = mapOf(
            "ss_top_charts" to 1,
            "connect_apps" to 2,
            "int_top_apps" to 3,
            "int_top_publishers" to 4,
            "int_top_usage" to 5,
            "insight_blog" to 6,
            "favorite_apps" to 7,
            "connect_summary" to 8,
            "alert_feeds" to 9,
            "paywall_connect" to 10,
            "paywall_upsell" to 11
    )

    // Maps an adapter position to the type name of the card shown there
    private val typeNameProvider: (Int) -> String = { position ->
        val viewType = getItemViewType(position)
        typeForLayoutId(viewType)
    }

    private val minWidth = 100
    private val minHeight = 100

    /**
     * Handed to every card on each bind; only setDragMode changes it, and it rebinds all cards so
     * they pick up the new value.
     */
    private var dragMode: Boolean = false

    /**
     * Set by setTouchHelper; a touch that reaches handleDragTouch before that throws because the
     * lateinit is still unset.
     */
    private lateinit var mTouchHelper: ItemTouchHelper

    private fun handleDragTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The tag holds the CardViewHolder stored in bind, so a drag starts for the card that
            // was pressed.
            mTouchHelper.startDrag(view.tag as RecyclerView.ViewHolder)
        }
        // Returning false leaves the event unconsumed, so the card's own touch handling still
        // receives it.
        return false
    }

    private fun createTopAppsCard(context: Context): HomeIntCardView<TopApps, TopApps.TopAppProduct> {
        return HomeIntCardView<TopApps, TopApps.TopAppProduct>(context).apply {
            val presenter = TopAppsListPresenter(context, true)
            // The cast requires the card to be created from an Activity context, or it throws
            // ClassCastException.
            val cell = TopAppsCell(context as Activity, R.layout.home_two_lines_item, true)
            val title = context.getString(R.string.fragment_int_top_apps)
            setup(presenter, viewModel, cell, title, 2, typeNameProvider)
        }
    }

    private fun createTopPublishersCard(context: Context): HomeIntCardView<TopPublishers, TopPublishers.Publisher> {
        return HomeIntCardView<TopPublishers, TopPublishers.Publisher>(context).apply {
            val presenter = TopPublishersListPresenter(context, true)
            val cell = IntTopPublisherAdapter(context as Activity, R.layout.home_two_lines_item, true)
            val title = context.getString(R.string.fragment_int_top_publishers)
            setup(presenter, viewModel, cell, title, 11, typeNameProvider)
        }
    }

    private fun createTopUsageCard(context: Context): HomeIntCardView<TopUsages, TopUsages.UsageProduct> {
        return HomeIntCardView<TopUsages, TopUsages.UsageProduct>(context).apply {
            val presenter = TopUsagesListPresenter(context, true)
            val cell = IntTopUsageAdapter(context as Activity, R.layout.home_two_lines_item, true)
            val title = context.getString(R.string.fragment_int_top_usage)
            setup(presenter, viewModel, cell, title, 12, typeNameProvider)
        }
    }

    /**
     * Reverse lookup over typeToLayoutId; an id with no entry, such as the 12 used for unsupported
     * items, yields "favorite_apps".
     */
    private fun typeForLayoutId(layoutId: Int): String {
        return typeToLayoutId.entries.firstOrNull { it.value == layoutId }?.key ?: "favorite_apps"
    }

    inner class CardViewHolder(private val card: HomeCardView): RecyclerView.ViewHolder(card) {
        fun bind(data: HomeItemParams?, position: Int) {
            // The tag is set after binding, and handleDragTouch reads it to find this holder.
            card.bindViewHolder(dragMode, this)
            card.bindItem(data, position)
            card.tag = this
        }
    }

    val items: List<HomeItemData>? get() = viewModel.supportedItems

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // Null items or null params reach bind as null data rather than being skipped.
        val data = items?.get(position)?.params
        holder.bind(data, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // Handle the layout part
        val card: HomeCardView = when (viewType) {
            // Branch numbers must match the values in typeToLayoutId; any other number, including
            // 12, falls to the unsupported card.
            1 -> TopChartsCardView(parent.context, viewModel, typeNameProvider)
            2 -> ConnectAppsCardView(parent.context)
            3 -> createTopAppsCard(parent.context)
            4 -> createTopPublishersCard(parent.context)
            5 -> createTopUsageCard(parent.context)
            6 -> BlogCardView(parent.context)
            7 -> FavoritesCard(parent.context)
            8 -> ConnectSummaryCardView(parent.context)
            9 -> AlertCardView(parent.context)
            10 -> ConnectMarketingCardView(parent.context)
            11 -> IntPaywallCardView(parent.context)
            else -> UnsupportedCardView(parent.context)
        }

        // Do layoutParams and listener
        card.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every card gets the same ActivityStarter and a drag listener routed through
        // handleDragTouch.
        card.setIntentProcessor(this.intentProcessor)
        card.setDragOnTouchListener { view, event -> handleDragTouch(view, event) }

        return CardViewHolder(card)
    }

    fun setDragMode(dragMode: Boolean) {
        this.dragMode = dragMode
        this.notifyDataSetChanged()
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper) {
        this.mTouchHelper = touchHelper
    }

    override fun onItemDismiss(position: Int) {
        // Paywall types are refused, and so is a dismissal that would leave the list empty.
        val type = this.items?.get(position)?.type

        // Paywall cards and the last remaining card are undismissible
        // Workaround: We just notify the adapter the item has been changed to rebind
        if (type == "paywall_upsell" || type == "paywall_connect" || items?.size == 1) {
            // Rebinding brings the swiped card back into place because no data changed.
            notifyItemChanged(position)
            return
        }

        // The view model is updated first so getItemCount already reflects the removal when
        // RecyclerView applies notifyItemRemoved.
        viewModel.removeItemAt(position)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Adjacent swaps carry the item step by step; moving 1 to 4 swaps (1,2), (2,3), (3,4), so
        // items 2 to 4 each shift up one.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                viewModel.swapItems(i, i + 1)
            }
        } else {
            // Moving 4 to 1 swaps (4,3), (3,2), (2,1), shifting items 1 to 3 down one.
            for (i in fromPosition downTo toPosition + 1) {
                viewModel.swapItems(i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // A missing list or entry, and any type not in typeToLayoutId, gives 12, which
        // onCreateViewHolder shows as the unsupported card.
        val type = this.items?.get(position)?.type ?: return 12
        return typeToLayoutId[type] ?: 12 // 12 is unsupported
    }
}
