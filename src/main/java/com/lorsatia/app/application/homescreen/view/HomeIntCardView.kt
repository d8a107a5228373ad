package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FilterPreferences
import app.homescreen.HomeScreenViewModel
import app.intelligence.topcharts.DataLoadListener
import app.intelligence.topcharts.IntTopListLoader
import com.lorsatia.app.application.homescreen.model.HomeItemData
import com.lorsatia.app.application.homescreen.model.HomeItemParams
import com.lorsatia.app.application.intelligence.model.ContractList
import com.lorsatia.app.application.intelligence.model.IntTopResponse
import com.lorsatia.app.application.intelligence.view.IntChangeableAdapter
import com.lorsatia.app.application.starter.view.MainContainerActivity
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.utils.PagedList
import com.lorsatia.app.framework.view.StateViewProvider.ViewState

/**
 * Home card for an intelligence top list (top apps, top publishers, top usage). The card's params
 * are written to the home filter group, and the list presenter loads the first rows for them.
 */
class HomeIntCardView<T : IntTopResponse<D>, D> @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HomeCardView(context, attrs, defStyleAttr), DataLoadListener<T>, PagedList {

    private lateinit var presenter: IntTopListLoader<T, D>
    private lateinit var viewModel: HomeScreenViewModel
    private lateinit var cell: IntChangeableAdapter<T>
    private lateinit var typeNameProvider: (Int) -> String
    private var cardTitle = ""

    /**
     * The MainContainerActivity selection that shows the full list.
     */
    private var selectionId = 0

    override val title: String
        get() = cardTitle

    /**
     * Must be called once, right after construction: the views are set up here, because the
     * content needs the cell.
     */
    fun setup(presenter: IntTopListLoader<T, D>, viewModel: HomeScreenViewModel,
              cell: IntChangeableAdapter<T>, title: String, selectionId: Int,
              typeNameProvider: (Int) -> String) {
        this.presenter = presenter
        this.viewModel = viewModel
        this.cell = cell
        this.cardTitle = title
        this.selectionId = selectionId
        this.typeNameProvider = typeNameProvider

        presenter.setStoreType(FilterPreferences.FilterKey.HOME)
        // Only the first page is shown on the card; the footer opens the full list.
        presenter.setPageSize(PAGE_SIZE)
        presenter.addListener2(this)
        setupViews()
        mHeaderView.binding.filterButton.setOnClickListener { openFilter() }
    }

    /**
     * The home group holds one filter for every card, so the card writes its own params there
     * before each use.
     */
    private fun saveParams() {
        mParams?.getFilter(FilterPreferences.FilterKey.HOME)?.save()
    }

    private fun reload() {
        saveParams()
        // The filter can only be built once the contracts are known; onContractListUpdated then
        // loads the list.
        if (presenter.contractList == null) {
            presenter.refreshContract()
        } else {
            presenter.refreshFilter()
            presenter.reload()
        }
    }

    private fun openFilter() {
        saveParams()
        val intent = presenter.createIntent(context)
        intent.putExtra("com.lorsatia.app.FILTER_GROUP", FilterPreferences.FilterKey.HOME)
        intent.putExtra("com.lorsatia.app.HIDE_CUSTOM_DATE", true)
        mIntentProcessor.startActivityForResult2(intent, 1, this)
    }

    override fun onResult(code: Int) {
        if (code != 1) return
        // The filter screen saved the new choice in the home group; it replaces this card's
        // params.
        val item = HomeItemData(typeNameProvider(position), Filter(FilterPreferences.FilterKey.HOME))
        viewModel.replaceItemAt(item, position)
        bindItem(item.params, position)
    }

    override fun openSection() {
        saveParams()
        val intent = Intent(context, MainContainerActivity::class.java).apply {
            putExtra("com.lorsatia.app.SELECTION_ID", selectionId)
            putExtra("com.lorsatia.app.FILTER_GROUP", FilterPreferences.FilterKey.HOME)
        }
        mIntentProcessor.startActivityWithSharedElement(intent, null, null)
    }

    override fun setupContent(parent: ViewGroup) {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = cell
        parent.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindItem(params: HomeItemParams?, position: Int) {
        if (mParams != null && mParams == params) return
        super.bindItem(params, position)
        reload()
    }

    override fun onLoadStarted() {
        mStatefulViewHelper.setState(ViewState.LOADING, true)
    }

    override fun onDataLoaded(data: T) {
        val rows = data.list
        if (rows.isNullOrEmpty()) {
            mStatefulViewHelper.setState(ViewState.EMPTY, true)
            return
        }
        cell.setData(data, presenter.filter, presenter.contractList)
        mHeaderView.setSecondLine(presenter.getTitle(context) ?: "")
        mHeaderView.setThirdLine(presenter.getDateRangeText(context) ?: "")
        mStatefulViewHelper.setState(ViewState.LOAD_SUCCESS, true)
    }

    override fun onLoadingStateChanged(error: Int, reason: Int) {
        mStatefulViewHelper.setState(ViewState.LOAD_FAILED, true)
    }

    override fun onContractError(error: Int) {
        mStatefulViewHelper.setState(ViewState.LOAD_FAILED, true)
    }

    override fun onContractListUpdated(contracts: ContractList) {
        saveParams()
        presenter.refreshFilter()
        presenter.reload()
    }

    companion object {
        private const val PAGE_SIZE = 5
    }
}
