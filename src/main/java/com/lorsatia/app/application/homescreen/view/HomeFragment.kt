/*
 * Shows the home dashboard as a list of cards backed by HomeScreenViewModel, which onCreateView
 * creates, registers this fragment with and then loads. The view model reports back through
 * onLoadStarted, onDataLoaded and onLoadingStateChanged, which drive the refresh spinner, the
 * load-failed screen and the rebuilding of the floating add-card menu from viewModel.menuItems.
 * Each menu button either adds a card at once or opens a filter screen with request code 2, and
 * onActivityResult then adds a card of the type stored in currentFilterKey. The edit action mode
 * switches the adapter and touch callback into drag mode and saves the items when it ends.
 */
package com.lorsatia.app.application.homescreen.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.HomeDashboardBinding
import app.charts.BaseView
import app.homescreen.HomeScreenViewModel
import app.analytics.FilterPreferences
import com.lorsatia.app.R
import com.lorsatia.app.application.homescreen.model.HomeItemData
import com.lorsatia.app.application.homescreen.model.HomeItemParams
import com.lorsatia.app.application.intelligence.view.IntTopAppsFilterActivity
import com.lorsatia.app.application.intelligence.view.IntTopPublishersFilterActivity
import com.lorsatia.app.application.intelligence.view.IntTopUsageFilterActivity
import com.lorsatia.app.application.starter.view.MainContainerActivity
import com.lorsatia.app.application.storestates.topcharts.view.TopChartsFilterActivity
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.model.UserProfileModel
import com.lorsatia.app.framework.utils.ActivityStarter
import com.lorsatia.app.framework.utils.AppNavigator
import com.lorsatia.app.framework.utils.IntentLauncher
import com.lorsatia.app.framework.utils.PagedList
import com.lorsatia.app.framework.utils.ResultCallback
import com.lorsatia.app.framework.view.CustomRecyclerView
import com.lorsatia.app.framework.view.ThemedToolbarFragment
import com.lorsatia.app.framework.view.fab.FloatingActionButton

class HomeFragment : ThemedToolbarFragment(), BaseView<List<HomeItemData>>, ActivityStarter {

    /**
     * Set in handleFabClick just before a filter screen opens and read in onActivityResult for
     * request code 2, so it must stay set until that result returns.
     */
    private var currentFilterKey: String? = null

    private lateinit var viewModel: HomeScreenViewModel
    private lateinit var recyclerView: CustomRecyclerView
    private lateinit var adapter: HomeCardAdapter
    private lateinit var touchCallback: ItemTouchCallback
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Receives every OK result whose request code is not 2; while it is null those results are
     * dropped.
     */
    private var resultCallback: PagedList? = null

    private lateinit var binding: HomeDashboardBinding

    private val actionModeCallback = ActionModeCallback()

    private val fabClickListener = View.OnClickListener { v ->
        handleFabClick(v)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled filter screen returns a code other than RESULT_OK, so nothing is added.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when(requestCode) {
            // Code 2 is the request code handleFabClick uses; the new card takes the type saved in
            // currentFilterKey and a fresh Filter for the HOME group, then the menu is rebuilt and
            // the list redrawn.
            2 -> {
                val filter = Filter(FilterPreferences.FilterKey.HOME)
                viewModel.addItem(HomeItemData(currentFilterKey, filter))
                rebuildFabMenu()
                adapter.notifyDataSetChanged()
            }
            else -> resultCallback?.onResult(requestCode)
        }
    }

    override fun startActivityForResult2(intent: Intent, requestCode: Int, callback: ResultCallback) {
        // Only a PagedList callback is stored, and a later one replaces an earlier one; the
        // activity starts whatever the callback type is.
        if (callback is PagedList) {
            resultCallback = callback
        }
        startActivityForResult(intent, requestCode)
    }

    override fun startActivity(intent: Intent) {
        IntentLauncher.startActivity(this, intent)
    }

    override fun startActivityWithSharedElement(intent: Intent, target: View?, transitionName: String?) {
        // Falls back to the context when the fragment has no activity.
        AppNavigator.startActivityWithTransition(intent, target, transitionName, activity ?: context)
    }

    override fun startActivities(intents: Array<Intent>) {
        ContextCompat.startActivities(requireContext(), intents)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.home_fragment, menu)
    }

    /**
     * Order matters: setupRecyclerView assigns the lateinit recyclerView and adapter that
     * setThemeAndApply and the load callbacks use, so load runs last.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeDashboardBinding.inflate(inflater, container, false)
        val context = binding.root.context
        val profile = UserProfileModel.getInstance().profile
        viewModel = HomeScreenViewModel(context, profile)
        viewModel.addListener2(this)

        initToolbar(binding.root, R.string.NavDrawerDashBoard)
        setHasOptionsMenu(true)
        setupRecyclerView(binding)
        setThemeAndApply(0, 0, recyclerView)
        viewModel.load()
        return binding.root
    }

    /**
     * Edit opens the action mode defined by ActionModeCallback; search opens MainContainerActivity
     * with selection id 1 and no shared element.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_item_edit -> {
            activity?.startActionMode(actionModeCallback)
            true
        }
        R.id.menu_item_search -> {
            val intent = Intent(requireContext(), MainContainerActivity::class.java)
            intent.putExtra("com.lorsatia.app.SELECTION_ID", 1)
            startActivityWithSharedElement(intent, null, null)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Every button shares fabClickListener, so handleFabClick tells them apart only by the id
     * given here.
     */
    private fun createFloatingButton(
            @IdRes id: Int,
            @DrawableRes imageResId: Int,
            @StringRes titleResId: Int,
            @DrawableRes iconResId: Int): FloatingActionButton {

        val fab = FloatingActionButton(requireContext())
        fab.id = id
        fab.buttonSize = 1
        fab.colorNormalResId = R.color.new_grey5
        fab.setImageResource(imageResId)
        fab.labelText = getString(titleResId)
        fab.setLabelIcon(iconResId)
        fab.setOnClickListener(fabClickListener)
        return fab
    }

    /**
     * The menu closes first, even when a user check below returns early with nothing added.
     */
    private fun handleFabClick(view: View) {
        binding.addCardMenu.close(true)

        val userModel = UserProfileModel.getInstance()
        var intent: Intent? = null
        when(view.id) {
            R.id.connect_apps_button -> {
                // Connect cards need an analytics user, while the three intelligence cards below
                // are refused to free users.
                if (!userModel.isAnalyticsUser()) return
                viewModel.addItem(HomeItemData("connect_apps", null as HomeItemParams?))
                adapter.notifyDataSetChanged()
                rebuildFabMenu()
            }
            R.id.top_chart_button -> {
                currentFilterKey = "ss_top_charts"
                intent = Intent(requireContext(), TopChartsFilterActivity::class.java)
            }
            R.id.top_apps_button -> {
                if (userModel.isFreeUser()) return
                currentFilterKey = "int_top_apps"
                intent = Intent(requireContext(), IntTopAppsFilterActivity::class.java)
            }
            R.id.top_usage_button -> {
                if (userModel.isFreeUser()) return
                currentFilterKey = "int_top_usage"
                intent = Intent(requireContext(), IntTopUsageFilterActivity::class.java)
            }
            R.id.top_publisher_button -> {
                if (userModel.isFreeUser()) return
                currentFilterKey = "int_top_publishers"
                intent = Intent(requireContext(),  IntTopPublishersFilterActivity::class.java)
            }
            R.id.favorite_button -> {
                viewModel.addItem(HomeItemData("favorite_apps", null as HomeItemParams?))
                adapter.notifyDataSetChanged()
                rebuildFabMenu()
            }
            R.id.connect_summary_button -> {
                if (!userModel.isAnalyticsUser()) return
                viewModel.addItem(HomeItemData("connect_summary", null as HomeItemParams?))
                adapter.notifyDataSetChanged()
                rebuildFabMenu()
            }
            R.id.blog_button -> {
                val params = HomeItemParams(null, null, "all", null, null, null)
                val homeItem = HomeItemData("insight_blog", params)
                viewModel.addItem(homeItem)
                adapter.notifyDataSetChanged()
                rebuildFabMenu()
            }
        }

        // Only the filter branches build an intent, and each sets currentFilterKey, so the !!
        // holds here; the existing card's HOME filter is saved before the filter screen opens with
        // custom dates hidden and the HOME group.
        if (intent != null) {
            val item = viewModel.getItemByType(currentFilterKey!!)
            val filter = item.params?.getFilter(FilterPreferences.FilterKey.HOME)
            filter?.save()
            intent.putExtra("com.lorsatia.app.HIDE_CUSTOM_DATE", true)
            intent.putExtra("com.lorsatia.app.FILTER_GROUP", FilterPreferences.FilterKey.HOME)
            startActivityForResult(intent, 2)
        }
    }

    /**
     * Retry reloads everything; the clicked view is not read.
     */
    private fun handleRetryClick(view: View) {
        viewModel.load()
    }

    /**
     * The adapter gets the touch helper, and the helper attaches to the inner list of
     * CustomRecyclerView rather than the wrapper.
     */
    private fun setupRecyclerView(binding: HomeDashboardBinding) {
        adapter = HomeCardAdapter(this, viewModel)
        touchCallback = ItemTouchCallback(adapter)
        itemTouchHelper = ItemTouchHelper(touchCallback)
        adapter.setTouchHelper(itemTouchHelper)

        recyclerView = binding.mainContent
        recyclerView.setAdapter(adapter)
        // Swipe refresh is on only until the first data arrives; onDataLoaded turns it off.
        recyclerView.setSwipeRefreshEnable(true)
        itemTouchHelper.attachToRecyclerView(recyclerView.recyclerView)
    }

    /**
     * Makes the menu visible again after edit mode hid it; it is reset, then gets one button per
     * entry of viewModel.menuItems.
     */
    private fun rebuildFabMenu() {
        binding.addCardMenu.visibility = View.VISIBLE
        binding.addCardMenu.reset()

        viewModel.menuItems.forEach {
            val fab = createFloatingButton(it.idRes,
                    it.iconRes, it.titleRes, it.labelIcon)
            binding.addCardMenu.addMenuItem(fab)
        }
    }

    @Suppress("WeakerAccess")
    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.home_action_mode, menu)
            mode?.setTitle(R.string.edit)

            adapter.setDragMode(true)
            touchCallback.setLongPressDragEnabled(true)
            binding.addCardMenu.visibility = View.INVISIBLE
            return true
        }

        /**
         * Returning false means the menu is never refreshed after creation.
         */
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            adapter.setDragMode(false)
            touchCallback.setLongPressDragEnabled(false)
            rebuildFabMenu()
            viewModel.saveItems()
        }

        /**
         * No action item is handled here, so the mode ends only through its own close.
         */
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }
    }

    /**
     * Any call stops the spinner and shows the load-failed view, whose retry calls load again.
     */
    override fun onLoadingStateChanged(title: Int, msg: Int) {
        recyclerView.setRefreshing(false)
        AppNavigator.showLoadFailed(view, View.OnClickListener { v -> handleRetryClick(v) })
    }

    /**
     * The adapter was built with the view model, so notifyDataSetChanged redraws from it.
     */
    override fun onDataLoaded(homeItems: List<HomeItemData>) {
        recyclerView.setRefreshing(false)
        recyclerView.setSwipeRefreshEnable(false)
        adapter.notifyDataSetChanged()
        rebuildFabMenu()
    }

    override fun onLoadStarted() {
        recyclerView.setRefreshing(true)
    }
}
