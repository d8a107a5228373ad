/*
 * Wraps one inflated home card. inflate builds the card from its layout resource and passes the
 * root FrameLayout to bind, which finds nine child views by id and keeps them in final fields.
 * These include the header, content, detail, loading, empty, error and footer views. Either every
 * field is set or bind throws, so code using the binding never sees a missing child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.lorsatia.app.R;
import com.lorsatia.app.application.homescreen.view.HomeCardHeaderView;

public final class HomeCardBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentStub;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final FrameLayout deleteBackground;

  @NonNull
  public final FrameLayout detailView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final HomeCardHeaderView headerView;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  /**
   * Private so that only bind creates instances, after each of its nine lookups has succeeded.
   */
  private HomeCardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentStub,
      @NonNull LinearLayout contentView, @NonNull FrameLayout deleteBackground,
      @NonNull FrameLayout detailView, @NonNull TextView emptyView, @NonNull TextView errorView,
      @NonNull TextView footerView, @NonNull HomeCardHeaderView headerView,
      @NonNull ContentLoadingProgressBar loadingView) {
    this.rootView = rootView;
    this.contentStub = contentStub;
    this.contentView = contentView;
    this.deleteBackground = deleteBackground;
    this.detailView = detailView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.footerView = footerView;
    this.headerView = headerView;
    this.loadingView = loadingView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters while the
    // child lookups in bind still run on the standalone root. Attaching happens only afterwards,
    // and attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.view_home_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first one missing.
    int id;
    // Each lookup stores its id before searching, so on any break id names exactly the child that
    // was not found. The order here decides which id is reported when several are absent, for
    // example content_stub before loading_view.
    missingId: {
      id = R.id.content_stub;
      FrameLayout contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.delete_background;
      FrameLayout deleteBackground = ViewBindings.findChildViewById(rootView, id);
      if (deleteBackground == null) {
        break missingId;
      }

      id = R.id.detail_view;
      FrameLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.header_view;
      // The found view is cast to HomeCardHeaderView on assignment. A header_view of some other
      // view type therefore throws ClassCastException here instead of taking the break.
      HomeCardHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout for this cast to succeed; otherwise it throws
      // ClassCastException after all nine children were found.
      return new HomeCardBinding((FrameLayout) rootView, contentStub, contentView,
          deleteBackground, detailView, emptyView, errorView, footerView, headerView, loadingView);
    }
    // id still holds the failed lookup, and getResourceName converts it to its full resource name
    // so the exception says which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
