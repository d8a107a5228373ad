/*
 * Wraps one inflated connect-apps row. inflate builds the view tree from its layout resource and
 * hands the root to bind, which finds the seven child views by id and stores them in final fields
 * beside the LinearLayout root. A binding exists only when every one of those children was found,
 * so callers can use the fields without null checks. getRoot returns the top view for adding to a
 * list or container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.lorsatia.app.R;

public final class ConnectAppsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final AppCompatTextView downloadChangeRateText;

  @NonNull
  public final AppCompatTextView downloadText;

  @NonNull
  public final ImageView marketIcon;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final AppCompatTextView revenueChangeRateText;

  @NonNull
  public final AppCompatTextView revenueText;

  /**
   * Private so that instances come only through bind, which has already checked every argument for
   * null.
   */
  private ConnectAppsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
      @NonNull AppCompatTextView downloadChangeRateText,
      @NonNull AppCompatTextView downloadText, @NonNull ImageView marketIcon,
      @NonNull TextView positionText, @NonNull AppCompatTextView revenueChangeRateText,
      @NonNull AppCompatTextView revenueText) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.downloadChangeRateText = downloadChangeRateText;
    this.downloadText = downloadText;
    this.marketIcon = marketIcon;
    this.positionText = positionText;
    this.revenueChangeRateText = revenueChangeRateText;
    this.revenueText = revenueText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectAppsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters. The view is
    // added afterwards only when asked, and attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_connect_apps_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectAppsItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // The checks run in a fixed order, so when several children are missing the error names the
      // first. With both app_icon and market_icon absent, for example, the message reports
      // app_icon.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.download_change_rate_text;
      AppCompatTextView downloadChangeRateText = ViewBindings.findChildViewById(rootView, id);
      if (downloadChangeRateText == null) {
        break missingId;
      }

      id = R.id.download_text;
      AppCompatTextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.market_icon;
      ImageView marketIcon = ViewBindings.findChildViewById(rootView, id);
      if (marketIcon == null) {
        break missingId;
      }

      id = R.id.position_text;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.revenue_change_rate_text;
      AppCompatTextView revenueChangeRateText = ViewBindings.findChildViewById(rootView, id);
      if (revenueChangeRateText == null) {
        break missingId;
      }

      id = R.id.revenue_text;
      AppCompatTextView revenueText = ViewBindings.findChildViewById(rootView, id);
      if (revenueText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ConnectAppsItemBinding((LinearLayout) rootView, appIcon, downloadChangeRateText,
          downloadText, marketIcon, positionText, revenueChangeRateText, revenueText);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // that id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
