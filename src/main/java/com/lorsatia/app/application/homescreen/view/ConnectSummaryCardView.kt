/*
 * Shows a home-screen card that summarizes a sales report: downloads, revenue and ad spend for a
 * chosen date range, each with a change indicator. Construction builds the views through the base
 * class, subscribes the card to its own SalesReportModel, starts a load and shows the loading
 * state. The model later calls update, which picks the failed, empty or success state, keeps the
 * report, and fills the header's second line and the date tabs before rendering. refreshSummary
 * renders from the kept report and the current dateType, so both update and the date tab listener
 * reach it.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lorsatia.app.R
import com.lorsatia.app.application.analytics.model.SalesReport
import com.lorsatia.app.application.analytics.model.SalesReportConstants
import com.lorsatia.app.application.analytics.model.SalesReportModel
import com.lorsatia.app.application.starter.view.MainContainerActivity
import com.lorsatia.app.framework.model.UserProfileModel
import com.lorsatia.app.framework.utils.FormatUtils
import com.lorsatia.app.framework.utils.RankValue
import com.lorsatia.app.framework.view.StateViewProvider
import app.binding.MetricItemBinding
import app.binding.ReportSummaryBinding
import app.text.spannable.IntegerSpannableFormatter
import textstyle.applyTitleStyle
import textstyle.applyValueStyle
import java.util.Observable
import java.util.Observer

class ConnectSummaryCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HomeCardView(context, attrs, defStyle), Observer {
    /**
     * Each card has its own model, and the card registers itself as that model's observer in init.
     */
    private val salesReportModel = SalesReportModel()
    lateinit var viewBinding: ReportSummaryBinding

    /**
     * The date type currently selected in the quick tab, passed to getSummaryByDateType; it stays
     * 0 until the tab listener reports a choice.
     */
    private var dateType = 0
    /**
     * Null until update receives a report that has a summary, so a tab change before that renders
     * nothing.
     */
    private var salesReport: SalesReport? = null

    /**
     * setupViews runs before the observer is added and the load starts, because update reads the
     * lateinit viewBinding and mHeaderView, and reading them before setupViews would throw.
     */
    init {
        setupViews()
        salesReportModel.addObserver(this)
        salesReportModel.loadLatestReport()

        mStatefulViewHelper.setState(StateViewProvider.ViewState.LOADING, true)
    }

    override val title: String
        get() = context.getString(R.string.title_connect_summary)

    /**
     * Called by the footer click listener set in HomeCardView.setupFooter; it opens
     * MainContainerActivity with a section selection extra and no shared element views.
     */
    override fun openSection() {
        val intent = Intent(context, MainContainerActivity::class.java)
        intent.putExtra("com.lorsatia.app.SELECTION_ID", 3)
        mIntentProcessor.startActivityWithSharedElement(intent, null, null)
    }

    override fun setupContent(parent: ViewGroup) {
        // Inflated with no parent and not attached, then added by hand so the width matches the
        // parent and the height wraps the content.
        viewBinding = ReportSummaryBinding.inflate(
            LayoutInflater.from(context), null, false
        )
        parent.addView(
            viewBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // A tab change only stores the new type and re-renders from the kept report; no reload is
        // made.
        viewBinding.dateQuickTab.setOnDateTypeChangedListener {
            dateType = it
            refreshSummary()
        }
    }

    override fun setupHeader(headerView: HomeCardHeaderView) {
        super.setupHeader(headerView)
        // After hideAction, bindDragHandle in HomeCardHeaderView also keeps the filter button
        // hidden.
        mHeaderView.hideAction()
    }

    /**
     * A null argument means the load failed, and a SalesReport without data.summary means empty;
     * an argument of any other type is ignored.
     */
    override fun update(o: Observable, arg: Any?) {
        if (arg == null) {
            mStatefulViewHelper.setState(StateViewProvider.ViewState.LOAD_FAILED, true)
            return
        }

        if (arg is SalesReport) {
            if (arg.data?.summary == null) {
                mStatefulViewHelper.setState(StateViewProvider.ViewState.EMPTY, true)
            } else {
                salesReport = arg
                mHeaderView.setSecondLine(
                    FormatUtils.formatMarketCounts(
                        context,
                        salesReport!!.marketAppsCountMap
                    )
                )
                mStatefulViewHelper.setState(StateViewProvider.ViewState.LOAD_SUCCESS, true)

                // The tabs are configured from the report's own date type list before the first
                // render.
                setupDateTabs(salesReport!!)

                refreshSummary()
            }
        }
    }

    private fun refreshSummary() {
        salesReport ?: return

        // The forced non-null result means the report must hold a summary for every date type the
        // tab can select.
        val summary = salesReport!!.data.summary.getSummaryByDateType(dateType)
        showSummary(summary!!)
    }

    /**
     * Downloads are bound as a plain count with no currency, while revenue and expense take the
     * default withCurrency = true.
     */
    private fun showSummary(summary: SalesReport.SalesSummary) {
        bindSummaryItem(
            viewBinding.downloadsItem,
            com.lorsatia.app.R.string.downloads,
            summary.downloads,
            summary.downloadsChangeRate.toDouble(),
            false
        )
        bindSummaryItem(
            viewBinding.revenueItem,
            com.lorsatia.app.R.string.revenue,
            summary.revenue,
            summary.revenueChangeRate.toDouble()
        )
        bindSummaryItem(
            viewBinding.adSpendItem,
            com.lorsatia.app.R.string.report_summary_ad_spend,
            summary.expense,
            summary.expenseChangeRate.toDouble()
        )
    }

    /**
     * With currency, the value shows the user's preferred currency symbol followed by the compact
     * form of the number as a Double. Without currency, only an Int is formatted, so any other
     * Number type leaves the old value text in place. The change rate goes through RankValue,
     * which supplies the text, colour and icon of the variation line.
     */
    private fun bindSummaryItem(
        item: MetricItemBinding,
        @StringRes titleRes: Int,
        number: Number,
        changeRate: Double,
        withCurrency: Boolean = true
    ) {
        item.titleText.text = context.getString(titleRes)
        item.titleText.applyTitleStyle()
        item.valueText.applyValueStyle()
        if (withCurrency) {
            item.valueText.text = String.format(
                "%s%s",
                UserProfileModel.getInstance().preferredCurrencySymbol,
                FormatUtils.formatCompactNumber(number.toDouble())
            )
        } else {
            if (number is Int) {
                item.valueText.text =
                    IntegerSpannableFormatter().format(number)
            }
        }
        val value =
            RankValue(
                changeRate,
                false,
                context
            )

        item.variationText.applyValueStyle()
        item.variationText.text = value.displayText
        item.variationText.setTextColor(
            ContextCompat.getColor(context, value.colorResId)
        )

        // Resource id 0 means RankValue gave no icon, so the icon view is hidden instead of being
        // set to an invalid resource.
        if (value.iconResId == 0) {
            item.variationIcon.visibility = View.GONE
        } else {
            item.variationIcon.visibility = View.VISIBLE
            item.variationIcon.setImageResource(value.iconResId)
        }
    }

    private fun setupDateTabs(report: SalesReport) {
        // The name map is set before the list of types to show.
        viewBinding.dateQuickTab.setDateTypeNameMap(SalesReportConstants.REPORT_DATE_TAB_MAP)
        viewBinding.dateQuickTab.setDateTypeList(report.meta.dateTypeList)
    }
}
