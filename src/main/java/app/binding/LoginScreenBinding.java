/*
 * Gives typed access to the nine child views of the login_screen layout and to its root. Both
 * inflate overloads end in bind, which looks up each child by id in the order written. If a child
 * is missing, bind throws an exception with that child's resource name. The root is exposed twice,
 * as getRoot and as loginContainer, and both refer to the same FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsatia.app.R;

/**
 * Views of login_screen, the sign-in screen. The root is the login container.
 */
public final class LoginScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView createAccountText;

  @NonNull
  public final EditText email;

  @NonNull
  public final ImageView emailDelete;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final ProgressBar loginProgressBar;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordDelete;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView stagingServerText;

  /**
   * This is the same object as rootView: bind passes the root twice instead of looking up a child.
   */
  @NonNull
  public final FrameLayout loginContainer;

  private LoginScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView createAccountText,
      @NonNull EditText email,
      @NonNull ImageView emailDelete,
      @NonNull TextView forgotPasswordText,
      @NonNull ProgressBar loginProgressBar,
      @NonNull EditText password,
      @NonNull ImageView passwordDelete,
      @NonNull Button signInButton,
      @NonNull TextView stagingServerText,
      @NonNull FrameLayout loginContainer) {
    this.rootView = rootView;
    this.createAccountText = createAccountText;
    this.email = email;
    this.emailDelete = emailDelete;
    this.forgotPasswordText = forgotPasswordText;
    this.loginProgressBar = loginProgressBar;
    this.password = password;
    this.passwordDelete = passwordDelete;
    this.signInButton = signInButton;
    this.stagingServerText = stagingServerText;
    this.loginContainer = loginContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the layout's root comes back; it is attached
    // just below only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.login_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginScreenBinding bind(@NonNull View rootView) {
    // Looks up each view with an id; breaks out with the id of the first one missing.
    int id;
    // A break out of this block skips the return, so the code after the block runs only for a
    // missing view, with id set to that view's id.
    missingId: {
      id = R.id.create_account_text;
      TextView createAccountText = ViewBindings.findChildViewById(rootView, id);
      if (createAccountText == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_delete;
      ImageView emailDelete = ViewBindings.findChildViewById(rootView, id);
      if (emailDelete == null) {
        break missingId;
      }

      id = R.id.forgot_password_text;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.login_progress_bar;
      ProgressBar loginProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressBar == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_delete;
      ImageView passwordDelete = ViewBindings.findChildViewById(rootView, id);
      if (passwordDelete == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.staging_server_text;
      TextView stagingServerText = ViewBindings.findChildViewById(rootView, id);
      if (stagingServerText == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and has no failure branch. The
      // cast fails with ClassCastException if the root is not a FrameLayout.
      FrameLayout loginContainer = (FrameLayout) rootView;

      // Arguments follow the constructor order exactly; swapping two views of the same type, such
      // as the two EditTexts, would compile but bind the wrong fields.
      return new LoginScreenBinding((FrameLayout) rootView, createAccountText, email, emailDelete, forgotPasswordText, loginProgressBar, password, passwordDelete, signInButton, stagingServerText, loginContainer);
    }
    // Only the first missing id in lookup order is reported, even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
