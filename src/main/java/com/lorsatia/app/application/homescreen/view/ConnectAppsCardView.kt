/*
 * Home card listing product rows of the latest sales report, with a date tab and a sort filter.
 * The card observes a SalesReportModel: init registers the observer, requests the "latest" report
 * and shows loading, and update() either fills the adapter, date tab and header or shows failure.
 * Changing the date tab or the sort order only reconfigures the adapter; neither requests a new
 * report. setupContent resets the sort to 0 both in the adapter and in the stored home preference,
 * so the two start out matching.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FilterPreferences
import app.binding.ConnectAppsBinding
import app.filter.prefs.FilterPreferenceBuilder
import com.lorsatia.app.R
import com.lorsatia.app.application.analytics.model.SalesReport
import com.lorsatia.app.application.analytics.model.SalesReportConstants
import com.lorsatia.app.application.analytics.model.SalesReportModel
import com.lorsatia.app.application.starter.view.MainContainerActivity
import com.lorsatia.app.framework.utils.ActivityStarter
import com.lorsatia.app.framework.utils.AppNavigator
import com.lorsatia.app.framework.utils.PagedList
import com.lorsatia.app.framework.view.DateQuickTabView
import com.lorsatia.app.framework.view.StateViewProvider.ViewState
import java.util.Observable
import java.util.Observer

class ConnectAppsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HomeCardView(context, attrs, defStyleAttr), Observer, PagedList {

  private val adapter = ConnectAppsAdapter()
  private val reportModel = SalesReportModel()
  private lateinit var dateQuickTab: DateQuickTabView

  /**
   * The adapter receives the same activity starter as the card.
   */
  override fun setIntentProcessor(intentProcessor: ActivityStarter) {
    super.setIntentProcessor(intentProcessor)
    adapter.setIntentProcessor(intentProcessor)
  }

  override val title: String
    get() = context.getString(R.string.title_connect_apps)

  /**
   * setupViews runs before the observer is added, because update() uses dateQuickTab, which stays
   * uninitialized until setupContent assigns it.
   */
  init {
    setupViews()
    reportModel.addObserver(this)
    reportModel.refreshReport("latest")
    mStatefulViewHelper.setState(ViewState.LOADING, true)
  }

  /**
   * Only the adapter is told about the new date type; the report is not reloaded.
   */
  private fun handleDateTypeChange(dateType: Int) {
    adapter.setDateType(dateType)
  }

  private fun openSortFilter(view: View) {
    val builder = FilterPreferenceBuilder(context, FilterPreferences.FilterKey.HOME)
    builder.addPreferenceResource(R.xml.report_sort_filter_preference)
    // onResult does not check this request code; it rereads the sort on any result.
    mIntentProcessor.startActivityForResult2(builder.toIntent(), 1, this)
  }

  override fun onResult(code: Int) {
    // The sort is read back from preferences rather than from the result code.
    adapter.setSortOrder(FilterPreferences.getReportSortFor(FilterPreferences.FilterKey.HOME))
  }

  override fun openSection() {
    val intent = Intent(context, MainContainerActivity::class.java).apply {
      putExtra("com.lorsatia.app.SELECTION_ID", 3)
      putExtra("com.lorsatia.app.FILTER_GROUP", FilterPreferences.FilterKey.HOME)
      putExtra("com.lorsatia.app.CONNECT_APPS", true)
    }
    mIntentProcessor.startActivityWithSharedElement(intent, null, null)
  }

  override fun setupContent(parent: ViewGroup) {
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // The !! throws if the divider drawable cannot be loaded.
    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider)!!)

    val binding = ConnectAppsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    dateQuickTab = binding.dateQuickTab
    // The adapter and the stored preference are both reset to 0, so sort order 0 applies each time
    // the content is built.
    adapter.setSortOrder(0)
    FilterPreferences.setReportSort(FilterPreferences.FilterKey.HOME, 0)

    binding.recyclerView.apply {
      layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
      adapter = this@ConnectAppsCardView.adapter
      addItemDecoration(dividerItemDecoration)
    }

    dateQuickTab.setDateTypeNameMap(SalesReportConstants.REPORT_DATE_TAB_MAP)
    dateQuickTab.setOnDateTypeChangedListener { dateType -> handleDateTypeChange(dateType) }

    parent.addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  override fun setupHeader(headerView: HomeCardHeaderView) {
    super.setupHeader(headerView)

    mHeaderView.binding.filterButton.setOnClickListener { view -> openSortFilter(view) }
  }

  override fun update(observable: Observable?, data: Any?) {
    // A null payload or any non-report object, such as a failure signal, shows the failed state
    // and leaves the rows unchanged.
    if (data == null || data !is SalesReport) {
      mStatefulViewHelper.setState(ViewState.LOAD_FAILED, true)
      return
    }

    mStatefulViewHelper.setState(ViewState.LOAD_SUCCESS, true)
    val report = data as SalesReport
    // Null products become an empty list, so the adapter is cleared instead of failing.
    val products: List<SalesReport.ReportProduct> = report.data.products?.toList() ?: ArrayList()
    adapter.setItems(products)
    dateQuickTab.setDateTypeList(report.meta?.dateTypeList)
    // meta.date is passed as both the start and the end, so the header shows a single-date range.
    mHeaderView.setSecondLine(AppNavigator.formatDateRangeText(context, report.meta.date, report.meta.date))
  }
}
