/*
 * Wraps an inflated home card header. inflate builds it from its layout resource, and bind looks
 * up the drag and filter buttons and three lines of text by id, holding them in final fields
 * beside the LinearLayout root. bind either fills all five fields or throws, so no field of a
 * built binding is null.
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
import androidx.viewbinding.ViewBindings;

import com.lorsatia.app.R;

public final class HomeCardHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dragButton;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final TextView secondLineText;

  @NonNull
  public final TextView thirdLineText;

  @NonNull
  public final TextView titleText;

  private HomeCardHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView dragButton,
      @NonNull ImageView filterButton, @NonNull TextView secondLineText,
      @NonNull TextView thirdLineText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dragButton = dragButton;
    this.filterButton = filterButton;
    this.secondLineText = secondLineText;
    this.thirdLineText = thirdLineText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, since attachToRoot is false. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_home_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCardHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // Lookups go in this fixed order, and id is updated before each one. If drag_button and
      // title_text are both missing, the exception names drag_button.
      id = R.id.drag_button;
      ImageView dragButton = ViewBindings.findChildViewById(rootView, id);
      if (dragButton == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.second_line_text;
      TextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      id = R.id.third_line_text;
      TextView thirdLineText = ViewBindings.findChildViewById(rootView, id);
      if (thirdLineText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new HomeCardHeaderBinding((LinearLayout) rootView, dragButton, filterButton,
          secondLineText, thirdLineText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
