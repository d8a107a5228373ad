/*
 * Gives typed access to the one required view of the activity_loading layout. Both inflate
 * overloads inflate the layout and then go through bind, which looks the view up by id, casts the
 * root and builds the binding. If the view is missing, bind throws an exception that names the id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.LoadingProgressBar;

/**
 * Views of activity_loading, the loading screen.
 */
public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingProgressBar loadingScreenProgressBar;

  private ActivityLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingProgressBar loadingScreenProgressBar) {
    this.rootView = rootView;
    this.loadingScreenProgressBar = loadingScreenProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the returned View is the layout's own root rather
    // than the parent. The view is attached by hand below; a true flag with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.loading_screen_progress_bar;
      LoadingProgressBar loadingScreenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreenProgressBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityLoadingBinding((FrameLayout) rootView, loadingScreenProgressBar);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
