/*
 * Binds the two_lines_item_flag layout, whose FrameLayout root holds one ImageView, country_flag.
 * TwoLinesItemBinding calls bind on its list_item view. inflate builds the layout on its own and
 * attaches it to parent only when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsatia.app.R;

/**
 * Views of two_lines_item_flag, the flag of a two-lines row.
 */
public final class TwoLinesItemFlagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView countryFlag;

  private TwoLinesItemFlagBinding(@NonNull FrameLayout rootView, @NonNull ImageView countryFlag) {
    this.rootView = rootView;
    this.countryFlag = countryFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLinesItemFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoLinesItemFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching happens once, by addView, when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.two_lines_item_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoLinesItemFlagBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.country_flag;
      ImageView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout must keep a FrameLayout root or this throws
      // a ClassCastException.
      return new TwoLinesItemFlagBinding((FrameLayout) rootView, countryFlag);
    }
    // id holds country_flag, the only id checked, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
