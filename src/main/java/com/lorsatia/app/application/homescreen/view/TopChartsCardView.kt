package com.lorsatia.app.application.homescreen.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FilterPreferences
import app.binding.TwoLinesItemBinding
import app.homescreen.HomeScreenViewModel
import com.lorsatia.app.R
import com.lorsatia.app.application.homescreen.model.HomeItemData
import com.lorsatia.app.application.homescreen.model.HomeItemParams
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProductsContainer
import com.lorsatia.app.application.storestates.topcharts.view.TopChartsFilterActivity
import com.lorsatia.app.application.storestates.topcharts.viewmodel.TopChartViewModel
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.filter.model.FilterFormatter
import com.lorsatia.app.framework.model.SummaryActivityParam
import com.lorsatia.app.framework.utils.AppNavigator
import com.lorsatia.app.framework.utils.PagedList
import com.lorsatia.app.framework.view.StateViewProvider.ViewState
import com.lorsatia.app.framework.viewmodel.ViewModelListener

/**
 * Home card with the first rows of the top chart for the card's store, country, category, device
 * and feed.
 */
class TopChartsCardView(
        context: Context,
        private val viewModel: HomeScreenViewModel,
        private val typeNameProvider: (Int) -> String
) : HomeCardView(context), ViewModelListener<TopChartProductsContainer>, PagedList {

    private val topChartViewModel = TopChartViewModel()
    private val adapter = TopChartRowsAdapter()
    private var filter: Filter? = null

    override val title: String
        get() = context.getString(R.string.fragment_top_chart_list)

    init {
        topChartViewModel.addListener(this)
        setupViews()
        mHeaderView.binding.filterButton.setOnClickListener { openFilter() }
    }

    private fun load() {
        val filter = mParams?.getFilter(FilterPreferences.FilterKey.HOME) ?: return
        this.filter = filter
        adapter.filter = filter
        mHeaderView.setSecondLine(FilterFormatter(context).getTopChartFilterString(filter))
        mHeaderView.setThirdLine(filter.getDateString(context))
        topChartViewModel.setFilter(filter)
        // BaseViewModel.reload() tells the listeners a load starts and then runs the request.
        topChartViewModel.reload()
    }

    private fun openFilter() {
        // The filter screen starts from this card's choices, kept in the home group.
        mParams?.getFilter(FilterPreferences.FilterKey.HOME)?.save()
        val intent = Intent(context, TopChartsFilterActivity::class.java)
        intent.putExtra("com.lorsatia.app.FILTER_GROUP", FilterPreferences.FilterKey.HOME)
        intent.putExtra("com.lorsatia.app.HIDE_CUSTOM_DATE", true)
        mIntentProcessor.startActivityForResult2(intent, 1, this)
    }

    override fun onResult(code: Int) {
        if (code != 1) return
        val item = HomeItemData(typeNameProvider(position), Filter(FilterPreferences.FilterKey.HOME))
        viewModel.replaceItemAt(item, position)
        bindItem(item.params, position)
    }

    override fun openSection() {
        filter?.let { AppNavigator.openTopChart(context, it) }
    }

    override fun setupContent(parent: ViewGroup) {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        parent.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindItem(params: HomeItemParams?, position: Int) {
        if (mParams != null && mParams == params) return
        super.bindItem(params, position)
        load()
    }

    override fun onDataChanged(data: TopChartProductsContainer) {
        if (data.products.isNullOrEmpty()) {
            mStatefulViewHelper.setState(ViewState.EMPTY, true)
        } else {
            adapter.products = data.products.take(ROW_COUNT)
            mStatefulViewHelper.setState(ViewState.LOAD_SUCCESS, true)
        }
    }

    override fun onLoadFailed(first: Int, second: Int) {
        mStatefulViewHelper.setState(ViewState.LOAD_FAILED, true)
    }

    override fun onLoadStarted() {
        mStatefulViewHelper.setState(ViewState.LOADING, true)
    }

    /**
     * A row opens the app's details with the card's filter.
     */
    private inner class TopChartRowsAdapter : RecyclerView.Adapter<ProductViewHolder>() {
        var filter: Filter? = null
        var products: List<TopChartProduct> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            return ProductViewHolder(TwoLinesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            val product = products[position]
            holder.bindTopChart(product)
            holder.itemView.setOnClickListener { view ->
                val activity = context as? Activity ?: return@setOnClickListener
                val param = SummaryActivityParam.builder().product(product).filter(filter)
                AppNavigator.openDetails(activity, view.findViewById(R.id.left_icon), param)
            }
        }

        override fun getItemCount(): Int = products.size
    }

    companion object {
        private const val ROW_COUNT = 5
    }
}
