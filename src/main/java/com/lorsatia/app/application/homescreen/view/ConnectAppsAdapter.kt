/*
 * Shows the products of a sales report as ranked rows, with downloads, revenue and their change
 * rates for one date type. Each setter stores its value, re-sorts the whole list with
 * ProductSortComparator and then refreshes every row, so sort order, date type and items can be
 * set in any order. A tap starts the sales screen through the ActivityStarter given by
 * setIntentProcessor; until one is set, a tap does nothing.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConnectAppsItemBinding
import app.report.adapters.ProductSortComparator
import com.lorsatia.app.application.analytics.model.SalesReport
import com.lorsatia.app.application.analytics.view.SalesActivity
import app.analytics.FilterPreferences
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.metadata.Market
import com.lorsatia.app.framework.model.SummaryActivityParam
import com.lorsatia.app.framework.model.UserProfileModel
import com.lorsatia.app.framework.utils.ActivityStarter
import com.lorsatia.app.framework.utils.FormatUtils
import com.lorsatia.app.framework.utils.ImageLoaderHelper
import com.lorsatia.app.framework.utils.RankValue
import android.content.Intent
import android.widget.TextView
import params.BundleConverter

/**
 * The connected apps of the latest sales report, sorted as the report screen sorts them (0
 * downloads, 1 revenue, 2 name) for the chosen date type. A tap opens the app's sales.
 */
class ConnectAppsAdapter : RecyclerView.Adapter<ConnectAppsAdapter.ConnectAppViewHolder>() {
    /**
     * Every sort replaces this list with a new one. It is kept in display order, so a row's
     * position is its rank.
     */
    private var items: List<SalesReport.ReportProduct> = emptyList()
    private var sortOrder = 0
    /**
     * Drives both the sort and the choice of summary each row shows, so the order and the shown
     * numbers always belong to the same period.
     */
    private var dateType = 0
    private var intentProcessor: ActivityStarter? = null

    fun setIntentProcessor(intentProcessor: ActivityStarter) {
        this.intentProcessor = intentProcessor
    }

    fun setItems(items: List<SalesReport.ReportProduct>) {
        this.items = items
        sortAndRefresh()
    }

    fun setSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
        sortAndRefresh()
    }

    fun setDateType(dateType: Int) {
        this.dateType = dateType
        sortAndRefresh()
    }

    private fun sortAndRefresh() {
        // sortedWith returns a new, stably sorted list, so products that compare equal keep their
        // earlier relative order.
        items = items.sortedWith(ProductSortComparator(sortOrder, dateType))
        // A re-sort can move any row, so the whole list is refreshed instead of single positions.
        notifyDataSetChanged()
    }

    private fun bindChange(context: Context, view: TextView, changeRate: Double) {
        // RankValue gives both the text and the colour resource for the rate, so the two always
        // come from the same value.
        val value = RankValue(changeRate, false, context)
        view.text = value.displayText
        view.setTextColor(ContextCompat.getColor(context, value.colorResId))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectAppViewHolder {
        return ConnectAppViewHolder(ConnectAppsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ConnectAppViewHolder, position: Int) {
        val binding = holder.binding
        val context = binding.root.context
        val product = items[position]
        // The rank shown is one-based: position 0 shows 1.
        binding.positionText.text = (position + 1).toString()
        ImageLoaderHelper.loadAppIcon(product.icon, binding.appIcon)
        binding.marketIcon.setImageResource(Market.fromString(product.market).iconResourceActionbar)

        // A product with no summary, or none for this date type, gets empty texts. Rows are
        // recycled, so both branches set every text to keep values from an earlier product from
        // showing.
        val summary = product.summary?.getSummaryByDateType(dateType)
        if (summary == null) {
            binding.downloadText.text = ""
            binding.revenueText.text = ""
            binding.downloadChangeRateText.text = ""
            binding.revenueChangeRateText.text = ""
        } else {
            binding.downloadText.text = FormatUtils.formatIntegerNumber(summary.downloads)
            // The revenue is the preferred currency symbol followed by the compact form of the
            // amount.
            binding.revenueText.text = String.format("%s%s",
                    UserProfileModel.getInstance().preferredCurrencySymbol,
                    FormatUtils.formatCompactNumber(summary.revenue))
            bindChange(context, binding.downloadChangeRateText, summary.downloadsChangeRate)
            bindChange(context, binding.revenueChangeRateText, summary.revenueChangeRate)
        }

        binding.root.setOnClickListener {
            // product is the row's item captured when the row is bound, so the tap opens the
            // product that row showed at bind time.
            val builder = SummaryActivityParam.builder()
                    .product(product).filter(Filter(FilterPreferences.FilterKey.AN)).productType(1)
            val intent = Intent(context, SalesActivity::class.java)
            // The parameters reach SalesActivity as Bundle extras made by BundleConverter.
            intent.putExtras(BundleConverter.toBundle(builder.build()))
            // The app icon is the shared element, under the transition name transition_icon. With
            // no starter set, the safe call makes the tap do nothing.
            intentProcessor?.startActivityWithSharedElement(intent, binding.appIcon, "transition_icon")
        }
    }

    override fun getItemCount(): Int = items.size

    class ConnectAppViewHolder(val binding: ConnectAppsItemBinding) : RecyclerView.ViewHolder(binding.root)
}
