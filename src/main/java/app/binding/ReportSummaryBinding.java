/*
 * Binds the report_summary layout: a date tab view and three metric rows, each row an included
 * layout wrapped by its own MetricItemBinding. bind looks up the children in the order ad spend,
 * date tab, downloads, revenue. It binds each metric row as soon as that row is found, so an
 * exception from MetricItemBinding.bind comes before the later ids are checked. inflate never lets
 * the inflater attach the root; it attaches by addView only when attachToParent is true.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.DateQuickTabView;

/**
 * Views of report_summary, the body of the connections summary card.
 */
public final class ReportSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MetricItemBinding adSpendItem;

  @NonNull
  public final DateQuickTabView dateQuickTab;

  @NonNull
  public final MetricItemBinding downloadsItem;

  @NonNull
  public final MetricItemBinding revenueItem;

  private ReportSummaryBinding(@NonNull LinearLayout rootView, @NonNull MetricItemBinding adSpendItem, @NonNull DateQuickTabView dateQuickTab, @NonNull MetricItemBinding downloadsItem, @NonNull MetricItemBinding revenueItem) {
    this.rootView = rootView;
    this.adSpendItem = adSpendItem;
    this.dateQuickTab = dateQuickTab;
    this.downloadsItem = downloadsItem;
    this.revenueItem = revenueItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportSummaryBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.ad_spend_item;
      // The included row is looked up as a plain View because only its root carries this id;
      // MetricItemBinding.bind resolves the views inside it from that root.
      View adSpendItem = ViewBindings.findChildViewById(rootView, id);
      if (adSpendItem == null) {
        break missingId;
      }
      // Binding here, not at the end, means any exception thrown by MetricItemBinding.bind for
      // this row comes before date_quick_tab is looked for.
      MetricItemBinding binding_adSpendItem = MetricItemBinding.bind(adSpendItem);

      id = R.id.date_quick_tab;
      // findChildViewById is generic, so its result is assigned straight to DateQuickTabView; a
      // view of another class under this id fails with a ClassCastException at this assignment.
      DateQuickTabView dateQuickTab = ViewBindings.findChildViewById(rootView, id);
      if (dateQuickTab == null) {
        break missingId;
      }

      id = R.id.downloads_item;
      View downloadsItem = ViewBindings.findChildViewById(rootView, id);
      if (downloadsItem == null) {
        break missingId;
      }
      MetricItemBinding binding_downloadsItem = MetricItemBinding.bind(downloadsItem);

      id = R.id.revenue_item;
      View revenueItem = ViewBindings.findChildViewById(rootView, id);
      if (revenueItem == null) {
        break missingId;
      }
      MetricItemBinding binding_revenueItem = MetricItemBinding.bind(revenueItem);

      // The root is cast to LinearLayout, the type that getRoot returns.
      return new ReportSummaryBinding((LinearLayout) rootView, binding_adSpendItem, dateQuickTab, binding_downloadsItem, binding_revenueItem);
    }
    // id still holds the id whose lookup failed, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
