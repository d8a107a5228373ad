/*
 * Gives typed access to the add-card menu, the card list and the toolbar of the home_dashboard
 * layout. inflate inflates the layout and hands its root to bind. bind looks up the three views in
 * turn and stops at the first one missing, turning its id into the text of a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.fab.FloatingActionMenu;

/**
 * Views of home_dashboard, the home tab: toolbar, card list and the add-card menu.
 */
public final class HomeDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionMenu addCardMenu;

  @NonNull
  public final CustomRecyclerView mainContent;

  @NonNull
  public final Toolbar toolbar;

  private HomeDashboardBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionMenu addCardMenu, @NonNull CustomRecyclerView mainContent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addCardMenu = addCardMenu;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // layout attributes from the XML are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If parent is null while attachToParent is true, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.home_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDashboardBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    // Leaving this labelled block with break skips the return, so the code after the block runs
    // only when a lookup has failed.
    missingId: {
      id = R.id.add_card_menu;
      FloatingActionMenu addCardMenu = ViewBindings.findChildViewById(rootView, id);
      if (addCardMenu == null) {
        break missingId;
      }

      id = R.id.main_content;
      CustomRecyclerView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another root type throws ClassCastException
      // here.
      return new HomeDashboardBinding((FrameLayout) rootView, addCardMenu, mainContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing view in the order add_card_menu, main_content, toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
