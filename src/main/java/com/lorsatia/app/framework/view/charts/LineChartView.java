/*
 * Wraps an MPAndroidChart LineChart with a title, a legend, a footer and a paywall limit view that
 * can be swapped in, all driven by a LineChartDataProvider. setUp inflates the layout, binds the
 * views and styles the chart. setChartViewModel must be called before any update or selection,
 * because updateChart and updateSelection read viewModel without a null check. The view then
 * observes the provider, and each notification reruns updateChart to refresh the title, legend, x
 * range, data and formatters. Chart selections pass through selectionListener, which syncs the
 * provider, legend and title before forwarding to an optional external listener.
 */
package com.lorsatia.app.framework.view.charts;

import app.charts.LineChartDataProvider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.IntFooterView;
import com.lorsatia.app.framework.view.PaywallView;
import com.lorsatia.app.framework.view.ChartHighlightTouchListener;
import com.lorsatia.app.framework.view.FontManager;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import app.intelligence.topcharts.PaywallMessageResolver;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.joda.time.base.AbstractInterval;

public class LineChartView extends FrameLayout implements Observer {
    @Bind(R.id.chart_title_text) protected TextView mTitleView;
    @Bind(R.id.chart) protected LineChart mChart;
    @Bind(R.id.legend_view) protected ChartLegendView mLegendView;
    @Bind(R.id.chart_container) protected ViewGroup mChartContainer;
    @Bind(R.id.int_security_footer_view) protected IntFooterView mIntSecurityFooterView;
    /**
     * Null until setChartViewModel; the view is registered as an observer of each provider passed
     * there.
     */
    protected LineChartDataProvider viewModel;
    /**
     * The limit view currently in mChartContainer and the type it was built for, so a repeat call
     * for the same type reuses it.
     */
    private View limitView;
    private PaywallView.LimitType limitType;
    private PaywallMessageResolver dataModel;
    /**
     * Optional and may be null. It is called only after the internal selection handling has
     * finished.
     */
    private OnChartValueSelectedListener externalSelectionListener;
    /**
     * Registered with the chart in configureChart. updateSelection runs first, so the legend and
     * title are already current when the external listener is called.
     */
    private OnChartValueSelectedListener selectionListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            updateSelection(e);
            if (externalSelectionListener != null) {
                externalSelectionListener.onValueSelected(e, h);
            }
        }

        @Override
        public void onNothingSelected() {
            updateSelection(null);
            if (externalSelectionListener != null) {
                externalSelectionListener.onNothingSelected();
            }
        }
    };

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    private void setUp(Context context) {
        // Inflated directly into this frame. ButterKnife.bind must follow the inflate, and
        // configureChart must follow the bind, because configureChart uses mChart and
        // mIntSecurityFooterView.
        LayoutInflater.from(context).inflate(R.layout.line_chart_view_layout, this);
        ButterKnife.bind(this);
        dataModel = new PaywallMessageResolver(UserProfileModel.getInstance());
        configureChart();
    }

    /**
     * The limit view is kept but hidden. Clearing limitType makes the next showLimitView rebuild
     * it, even for the same type.
     */
    public void hideLimitView() {
        if (limitView != null) {
            limitView.setVisibility(GONE);
            limitType = null;
        }
        mChart.setVisibility(VISIBLE);
    }

    protected void configureChart() {
        mChart.getLegend().setEnabled(false);
        mChart.getAxisLeft().setEnabled(false);
        mChart.setGridBackgroundColor(Color.TRANSPARENT);
        mChart.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        mChart.setDrawMarkers(true);
        mChart.setDescription(null);
        // Chart.PAINT_INFO is the paint for the chart's no-data text, shown when setData receives
        // null.
        Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.BLACK);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(14f));
        Typeface type = FontManager.getTypeface("fonts/ProximaNova-Regular.otf");
        mInfoPaint.setTypeface(type);
        mChart.setPaint(mInfoPaint, Chart.PAINT_INFO);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setOnChartValueSelectedListener(selectionListener);
        // Replaces the chart's default touch handling. Pinch and double-tap zoom are also turned
        // off above.
        mChart.setOnTouchListener(new ChartHighlightTouchListener(mChart, mChart.getViewPortHandler().getMatrixTouch()));
        type = FontManager.getTypeface("fonts/ProximaNova-Regular.otf");
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineWidth(1f);
        // Dashes of length 2 separated by gaps of 20, starting at phase 0. The right axis below
        // uses the same pattern.
        xAxis.enableGridDashedLine(2f, 20f, 0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTypeface(type);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.data_text_color_inactive));
        // Forcing exactly 3 labels spreads them evenly, with one at the axis minimum, one in the
        // middle and one at the maximum.
        xAxis.setLabelCount(3, true);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.enableGridDashedLine(2f, 20f, 0f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setLabelCount(6);
        // The left axis is disabled, so y values are labelled only on the right, drawn inside the
        // plot area.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setTypeface(type);
        rightAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.data_text_color_inactive));
        mIntSecurityFooterView.setSeparateLineVisibility(GONE);
    }

    /**
     * With null, the highlight is cleared and the title falls back to the date range. Otherwise,
     * one highlight is built for each entry in viewModel.getEntries(). highlight(e) runs first, so
     * buildLegend and getEntries are called only after the provider has been told of the
     * selection.
     */
    protected void updateSelection(Entry e) {
        viewModel.highlight(e);
        mLegendView.setLegends(viewModel.buildLegend());
        if (e == null) {
            mChart.highlightValue(null);
            mTitleView.setText(viewModel.getDateRangeLabel());
        } else {
            // For example, two entries whose data are 0 and 1 give highlights (x, y, 0) and (x, y,
            // 1), one per data set. Data that is not an Integer makes the cast below throw.
            Map<String, Entry> mixedEntries = viewModel.getEntries();
            Highlight[] highlights = new Highlight[mixedEntries.size()];
            int i = 0;
            for (Entry entry: mixedEntries.values()) {
                // each entry carries the index of its data set
                int dataSetIndex = (Integer) entry.getData();
                highlights[i++] = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
                if (i >= highlights.length) {
                    break;
                }
            }
            mChart.highlightValues(highlights);
            // The title shows the selected point's x label instead of the date range.
            mTitleView.setText(viewModel.formatXLabel(e));
        }
    }

    /**
     * A view is built only when none exists or the type differs. Calling again with the same type
     * but a different messageRes keeps the earlier view and its message. In every case the chart
     * is hidden and the limit view shown.
     */
    public void showLimitView(Context context, PaywallView.LimitType limitType, @StringRes int messageRes) {
        if (limitView == null || this.limitType != limitType) {
            if (limitView != null) {
                mChartContainer.removeView(limitView);
            }
            this.limitType = limitType;
            limitView = PaywallView.createLimitView(context, limitType, messageRes);
            // Only horizontal padding is applied, so the limit view still fills the container's
            // full height.
            int paddingH = context.getResources().getDimensionPixelSize(R.dimen.chart_limit_view_horizontal_padding);
            limitView.setPadding(paddingH, 0, paddingH, 0);
            mChartContainer.addView(limitView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mChart.setVisibility(GONE);
        limitView.setVisibility(VISIBLE);
    }

    /**
     * Title, legend, x range, data and formatters are all recomputed from viewModel. invalidate at
     * the end makes the chart redraw with them.
     */
    public void updateChart() {
        mTitleView.setText(viewModel.getDateRangeLabel());
        mLegendView.setLegends(viewModel.buildLegend());

        AbstractInterval interval = viewModel.getInterval();
        // With a null interval, the x-axis minimum and maximum from the previous call stay in
        // place.
        if (interval != null) {
            // The bounds are in the units returned by dateTimeToTimestampSeconds, so entry x
            // values must use the same scale to line up.
            mChart.getXAxis().setAxisMinimum(AppNavigator.dateTimeToTimestampSeconds(interval.getStart().toLocalDateTime()));
            mChart.getXAxis().setAxisMaximum(AppNavigator.dateTimeToTimestampSeconds(interval.getEnd().toLocalDateTime()));
        }
        // An empty provider sets null data, which makes the chart show the no-data text set in
        // setChartViewModel.
        LineData data = viewModel.isEmpty() ? null : viewModel.getLineData();
        mChart.setData(data);
        mChart.getXAxis().setValueFormatter(viewModel.createXAxisFormatter());
        mChart.getAxisRight().setValueFormatter(viewModel.createYAxisFormatter());
        mChart.invalidate();
    }

    public LineChart getChart() {
        return mChart;
    }

    /**
     * The provider is never removed as an observer, so passing a second provider leaves this view
     * observing both. The marker color and footer visibility come from the provider, and
     * updateChart runs at once so the chart is filled right away.
     */
    public void setChartViewModel(LineChartDataProvider viewModel) {
        this.viewModel = viewModel;
        this.viewModel.addObserver(this);
        mChart.setNoDataText(this.viewModel.getNoDataMessage());
        int defaultColor = ContextCompat.getColor(getContext(), this.viewModel.getDefaultColor());
        mChart.setMarker(new CircleMarker(defaultColor));
        // The footer is shown only when the provider supports highlighting.
        mIntSecurityFooterView.setVisibility(this.viewModel.supportsHighlight() ? VISIBLE : GONE);
        updateChart();
    }

    public void setLegendEnabled(boolean legendEnabled) {
        mLegendView.setVisibility(legendEnabled ? VISIBLE : GONE);
    }

    /**
     * Passing null stops forwarding. Internal selection handling continues regardless.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        externalSelectionListener = listener;
    }

    public void setTitleEnabled(boolean titleEnabled) {
        mTitleView.setVisibility(titleEnabled ? VISIBLE : GONE);
    }

    /**
     * Any notification from the provider redraws everything; observable and data are ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        updateChart();
    }
}
