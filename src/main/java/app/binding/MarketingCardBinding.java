/*
 * Wraps an inflated marketing card made of four text views: a title, two lines and one more text
 * view. inflate builds it from its layout, and bind finds those four by id and stores them with
 * the LinearLayout root. A binding exists only when all four were found, so none of its fields is
 * null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.lorsatia.app.R;

public final class MarketingCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyButton;

  @NonNull
  public final TextView emptyLine1;

  @NonNull
  public final TextView emptyLine2;

  @NonNull
  public final TextView emptyTitle;

  private MarketingCardBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyButton,
      @NonNull TextView emptyLine1, @NonNull TextView emptyLine2, @NonNull TextView emptyTitle) {
    this.rootView = rootView;
    this.emptyButton = emptyButton;
    this.emptyLine1 = emptyLine1;
    this.emptyLine2 = emptyLine2;
    this.emptyTitle = emptyTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only lends layout parameters. The view is added
    // afterwards only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_marketing_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingCardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // Checked in order, so the first absent child in this sequence is the one the exception
      // names.
      id = R.id.empty_button;
      TextView emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.empty_line1;
      TextView emptyLine1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyLine1 == null) {
        break missingId;
      }

      id = R.id.empty_line2;
      TextView emptyLine2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyLine2 == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new MarketingCardBinding((LinearLayout) rootView, emptyButton, emptyLine1, emptyLine2,
          emptyTitle);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
