/*
 * Shows a home-screen card with a five-column grid of items loaded by DnaFavoritesPresenter. Init
 * builds the views, adds an attach listener, registers the card as the presenter's listener, sets
 * a page size of 10 and favoritesOnly false, then loads. While the card is attached to a window,
 * any local "favorite_action" broadcast reloads it; the receiver is registered on attach and
 * unregistered on detach. The presenter callbacks drive the view state: onLoadStarted shows
 * loading, onDataLoaded shows empty or success, and onLoadingStateChanged shows failure.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsatia.app.R
import com.lorsatia.app.application.dna.model.DnaData
import com.lorsatia.app.application.starter.view.MainContainerActivity
import com.lorsatia.app.framework.utils.ActivityStarter
import com.lorsatia.app.framework.view.StateViewProvider
import app.dna.DnaFavoritesPresenter
import app.dna.DnaListener

class FavoritesCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HomeCardView(context, attrs, defStyle), DnaListener {
    /**
     * Initialized in declaration order before the init block, so setupContent, which runs from
     * setupViews in init, finds the adapter ready.
     */
    private var adapter: FavoritesAdapter = FavoritesAdapter()
    private var dnaModel: DnaFavoritesPresenter = DnaFavoritesPresenter()
    /**
     * The broadcast's contents are ignored; every matching broadcast triggers a full reload.
     */
    private val favoriteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dnaModel.load()
        }
    }
    /**
     * Registering on attach and unregistering on detach keeps the receiver active only while the
     * card is on screen.
     */
    private var attachListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                LocalBroadcastManager.getInstance(v.context).registerReceiver(
                    favoriteReceiver, IntentFilter("favorite_action")
                )
            }

            override fun onViewDetachedFromWindow(v: View) {
                LocalBroadcastManager.getInstance(v.context).unregisterReceiver(favoriteReceiver)
            }
        }

    init {
        setupViews()
        addOnAttachStateChangeListener(attachListener)

        dnaModel.addListener2(this)
        // The paging and filter settings are applied before the first load, so that load uses
        // them.
        dnaModel.setPageSize(10)
        dnaModel.setFavoritesOnly(false)
        dnaModel.load()
    }

    override val title: String
        get() = context.getString(R.string.action_favorites)

    override fun openSection() {
        val intent = Intent(context, MainContainerActivity::class.java)
        intent.putExtra("com.lorsatia.app.SELECTION_ID", 5)
        mIntentProcessor.startActivity(intent)
    }

    override fun setupContent(parent: ViewGroup) {
        val contentView = RecyclerView(context)
        // The grid is vertical, with five items per row.
        contentView.layoutManager =
            GridLayoutManager(parent.context, 5, GridLayoutManager.VERTICAL, false)
        contentView.adapter = adapter
        contentView.setHasFixedSize(true)
        parent.addView(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setupHeader(headerView: HomeCardHeaderView) {
        super.setupHeader(headerView)
        mHeaderView.hideAction()
    }

    /**
     * Also gives the starter to the adapter so that the grid items can launch activities.
     */
    override fun setIntentProcessor(intentProcessor: ActivityStarter) {
        super.setIntentProcessor(intentProcessor)
        adapter.setIntentProcessor(intentProcessor)
    }

    /**
     * Nothing to do here; the loading state is set in onLoadStarted.
     */
    override fun onLoadingStarted() {
    }

    /**
     * Null or empty data shows the empty state and leaves the adapter's earlier items untouched.
     * The header count comes from the presenter's totalCount, not from the size of this page.
     */
    override fun onDataLoaded(data: List<DnaData>?) {
        if (data.isNullOrEmpty()) {
            mStatefulViewHelper.setState(StateViewProvider.ViewState.EMPTY, true)
        } else {
            adapter.setItems(data)
            mHeaderView.setSecondLine(
                context.getString(
                    R.string.dashboard_apps_title,
                    dnaModel.totalCount
                )
            )
            mStatefulViewHelper.setState(StateViewProvider.ViewState.LOAD_SUCCESS, true)
        }
    }

    /**
     * Every error code pair gives the same failed state; the codes are not read.
     */
    override fun onLoadingStateChanged(errorCode: Int, errorSubcode: Int) {
        mStatefulViewHelper.setState(StateViewProvider.ViewState.LOAD_FAILED, true)
    }

    override fun onLoadingFinished() {
    }

    override fun onLoadStarted() {
        mStatefulViewHelper.setState(StateViewProvider.ViewState.LOADING, true)
    }
}
