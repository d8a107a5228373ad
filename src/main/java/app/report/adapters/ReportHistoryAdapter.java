/*
 * Lists saved sales reports. When a picked row is tapped, the report's id is returned to the
 * hosting activity as an OK result and the activity finishes. Until setReportInfo receives a
 * non-null info, the list is empty. Once the report list is set but has no entries, one
 * empty-state row is shown in its place. Each row's view type follows whether there are reports at
 * all, not its position.
 */
package app.report.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReportInfo;
import com.lorsatia.app.framework.view.CommonEmptyView;
import com.lorsatia.app.framework.view.CommonListItemViewHolder;
import com.lorsatia.app.framework.view.EmptyViewHolder;

import java.util.List;

public class ReportHistoryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<SalesReportInfo.Report> reports;

    /**
     * Ignores views whose tag is not a Report. Otherwise it shows the row's right icon, puts the
     * id under the "com.lorsatia.app.REPORT_ID" extra and finishes the activity.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof SalesReportInfo.Report)) {
                return;
            }

            v.findViewById(R.id.right_icon).setVisibility(View.VISIBLE);
            SalesReportInfo.Report report = (SalesReportInfo.Report) v.getTag();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("com.lorsatia.app.REPORT_ID", report.id));
            activity.finish();
        }
    };

    public ReportHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    public boolean hasReports() {
        return reports != null && reports.size() > 0;
    }

    /**
     * A null info is ignored and the current list is kept. A null reports field in a non-null info
     * makes the count 0.
     */
    public void setReportInfo(SalesReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }

        this.reports = reportInfo.reports;
        notifyDataSetChanged();
    }

    /**
     * A null list gives 0 rows, an empty list gives 1 empty-state row, and otherwise there is one
     * row per report.
     */
    @Override
    public int getItemCount() {
        if (reports == null) {
            return 0;
        } else {
            return hasReports() ? reports.size() : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 0 for report rows, 1 for the empty state.
        return hasReports() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check keeps the empty-state holder from being treated as a report row; it
        // needs no binding.
        if (hasReports() && holder instanceof CommonListItemViewHolder) {
            CommonListItemViewHolder viewHolder = (CommonListItemViewHolder) holder;
            SalesReportInfo.Report report = reports.get(position);
            viewHolder.bindReport(activity, report);

            // The click listener reads the report back from this tag.
            viewHolder.itemView.setTag(report);
            viewHolder.itemView.setOnClickListener(reportClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 come from getItemViewType, so the null return is not reached by this
        // adapter's own types.
        switch (viewType) {
            case 0:
                return new CommonListItemViewHolder(activity.getLayoutInflater().inflate(R.layout.common_list_item, parent, false));
            case 1:
                CommonEmptyView commonEmptyLayout = new CommonEmptyView(parent.getContext());
                EmptyViewHolder emptyViewHolder = new EmptyViewHolder(commonEmptyLayout);
                emptyViewHolder.setEmptyUrl(null);
                emptyViewHolder.setEmptyTitleRes(R.string.report_history_empty_title);
                emptyViewHolder.setEmptyLine1Res(R.string.report_history_empty_line1);
                emptyViewHolder.setEmptyLine2Res(R.string.report_history_empty_line2);
                emptyViewHolder.setEmptyButtonRes(0);
                return emptyViewHolder;
        }

        return null;
    }
}
