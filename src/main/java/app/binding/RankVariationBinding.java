/*
 * Holds the views of the rank_variation layout as fields, so callers do not look them up by id.
 * inflate builds the layout without letting the inflater attach it and passes the root to bind.
 * bind finds the icon and the text, and throws a NullPointerException naming the first id it
 * cannot find. TwoLinesItemBinding reaches this class only through bind, on an included view.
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
 * Views of rank_variation, the rank change of a top chart row.
 */
public final class RankVariationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rankVariationIcon;

  @NonNull
  public final TextView rankVariationText;

  private RankVariationBinding(@NonNull LinearLayout rootView, @NonNull ImageView rankVariationIcon, @NonNull TextView rankVariationText) {
    this.rootView = rootView;
    this.rankVariationIcon = rankVariationIcon;
    this.rankVariationText = rankVariationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankVariationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankVariationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout params, while false keeps it from
    // attaching. Attaching is done just below by addView, so it happens once and only when asked.
    View root = inflater.inflate(R.layout.rank_variation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankVariationBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.rank_variation_icon;
      ImageView rankVariationIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankVariationIcon == null) {
        break missingId;
      }

      id = R.id.rank_variation_text;
      TextView rankVariationText = ViewBindings.findChildViewById(rootView, id);
      if (rankVariationText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new RankVariationBinding((LinearLayout) rootView, rankVariationIcon, rankVariationText);
    }
    // Reached only through a break, when id holds the id that failed. getResourceName turns that
    // number into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
