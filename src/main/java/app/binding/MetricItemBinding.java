/*
 * Gives typed access to the title, value and variation views of the metric_item layout. inflate
 * inflates the layout and passes its root to bind. bind looks up the four children by id, casts
 * the root to LinearLayout and builds the binding, or throws a NullPointerException naming the
 * first child it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsatia.app.R;

/**
 * Views of metric_item, one figure of the connections summary.
 */
public final class MetricItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView variationIcon;

  @NonNull
  public final TextView variationText;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private MetricItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView valueText, @NonNull ImageView variationIcon, @NonNull TextView variationText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
    this.variationIcon = variationIcon;
    this.variationText = variationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetricItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetricItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the result; the parent gets it through
    // addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.metric_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetricItemBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    // Each lookup sets id before it searches, so a break leaves id at the child that failed, ready
    // for the message below.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.variation_icon;
      ImageView variationIcon = ViewBindings.findChildViewById(rootView, id);
      if (variationIcon == null) {
        break missingId;
      }

      id = R.id.variation_text;
      TextView variationText = ViewBindings.findChildViewById(rootView, id);
      if (variationText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new MetricItemBinding((LinearLayout) rootView, titleText, valueText, variationIcon, variationText);
    }
    // The message carries the resource name of the missing view, so a layout that has lost one of
    // the four ids is easy to spot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
