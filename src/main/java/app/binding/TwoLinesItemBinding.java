/*
 * Binds the two_lines_item row: plain text and image views plus two included layouts. The flag
 * under list_item is wrapped by TwoLinesItemFlagBinding, and the rank change under
 * one_line_variation by RankVariationBinding. bind checks the ids in the same order as the fields
 * and builds each nested binding as soon as its root is found. The first missing id ends the
 * lookup with a NullPointerException naming it.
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
 * Views of two_lines_item, a ranked row on the home cards.
 */
public final class TwoLinesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView changeImage;

  @NonNull
  public final TextView changeRate;

  @NonNull
  public final TextView estimationText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView line1Info;

  /**
   * Wraps the view with id list_item, bound as a two_lines_item_flag layout, so the flag image is
   * reached as listItem.countryFlag.
   */
  @NonNull
  public final TwoLinesItemFlagBinding listItem;

  /**
   * Wraps the view with id one_line_variation; the icon and the text are reached as
   * oneLineVariation.rankVariationIcon and oneLineVariation.rankVariationText.
   */
  @NonNull
  public final RankVariationBinding oneLineVariation;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView title;

  private TwoLinesItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView changeImage, @NonNull TextView changeRate, @NonNull TextView estimationText, @NonNull ImageView leftIcon, @NonNull TextView line1Info, @NonNull TwoLinesItemFlagBinding listItem, @NonNull RankVariationBinding oneLineVariation, @NonNull TextView rank, @NonNull TextView title) {
    this.rootView = rootView;
    this.changeImage = changeImage;
    this.changeRate = changeRate;
    this.estimationText = estimationText;
    this.leftIcon = leftIcon;
    this.line1Info = line1Info;
    this.listItem = listItem;
    this.oneLineVariation = oneLineVariation;
    this.rank = rank;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLinesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoLinesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the row is attached by addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.two_lines_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoLinesItemBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.change_image;
      ImageView changeImage = ViewBindings.findChildViewById(rootView, id);
      if (changeImage == null) {
        break missingId;
      }

      id = R.id.change_rate;
      TextView changeRate = ViewBindings.findChildViewById(rootView, id);
      if (changeRate == null) {
        break missingId;
      }

      id = R.id.estimation_text;
      TextView estimationText = ViewBindings.findChildViewById(rootView, id);
      if (estimationText == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.line1_info;
      TextView line1Info = ViewBindings.findChildViewById(rootView, id);
      if (line1Info == null) {
        break missingId;
      }

      id = R.id.list_item;
      View listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }
      // TwoLinesItemFlagBinding.bind casts this view to FrameLayout and needs country_flag inside
      // it. Its exception names that inner id, not list_item.
      TwoLinesItemFlagBinding binding_listItem = TwoLinesItemFlagBinding.bind(listItem);

      id = R.id.one_line_variation;
      View oneLineVariation = ViewBindings.findChildViewById(rootView, id);
      if (oneLineVariation == null) {
        break missingId;
      }
      // RankVariationBinding.bind casts this view to LinearLayout and needs rank_variation_icon
      // and rank_variation_text inside it. A failure there names those inner ids, not
      // one_line_variation.
      RankVariationBinding binding_oneLineVariation = RankVariationBinding.bind(oneLineVariation);

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TwoLinesItemBinding((LinearLayout) rootView, changeImage, changeRate, estimationText, leftIcon, line1Info, binding_listItem, binding_oneLineVariation, rank, title);
    }
    // id holds the last id assigned before the break, which is the one whose view was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
