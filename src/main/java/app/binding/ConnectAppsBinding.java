/*
 * Gives typed access to the date tab and the list in the connect_apps layout. inflate always ends
 * in bind, which looks up both views by id in a fixed order. If either view is missing, bind
 * throws an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.DateQuickTabView;

/**
 * Views of connect_apps, the body of the Connect Your Apps card.
 */
public final class ConnectAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateQuickTabView dateQuickTab;

  @NonNull
  public final RecyclerView recyclerView;

  private ConnectAppsBinding(@NonNull LinearLayout rootView, @NonNull DateQuickTabView dateQuickTab, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dateQuickTab = dateQuickTab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives the layout's root; it is added to the
    // parent below only when the caller asks.
    View root = inflater.inflate(R.layout.connect_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectAppsBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    // The views are checked in the order written, so when both are absent only the date tab's id
    // appears in the message.
    missingId: {
      id = R.id.date_quick_tab;
      DateQuickTabView dateQuickTab = ViewBindings.findChildViewById(rootView, id);
      if (dateQuickTab == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ConnectAppsBinding((LinearLayout) rootView, dateQuickTab, recyclerView);
    }
    // id still holds the id that was last assigned, which is the view that failed the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
