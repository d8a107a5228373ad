/*
 * Binds LoginActivity's two input fields, progress bar, sign-in button, two clear buttons,
 * forgot-password and create-account views, and root layout to views found by ID. Debouncing click
 * listeners call attemptLogin, onForgotPasswordButtonClick and onCreateAccountButtonClick. unbind
 * nulls all nine fields and leaves the listeners on the views.
 */
package com.lorsatia.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error when a required view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailView'");
    target.mEmailView = finder.castView(view, R.id.email, "field 'mEmailView'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.password, "field 'mPasswordView'");
    // The progress bar and both clear buttons are stored as plain View, so these three need no
    // cast.
    view = finder.findRequiredView(source, R.id.login_progress_bar, "field 'mLoginProgressBar'");
    target.mLoginProgressBar = view;
    // The sign-in button is both a field and a click target; its handler takes no argument, while
    // the two handlers below receive the clicked view.
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'mLoginButton' and method 'attemptLogin'");
    target.mLoginButton = finder.castView(view, R.id.sign_in_button, "field 'mLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.attemptLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.email_del, "field 'mEmailClearBtn'");
    target.mEmailClearBtn = view;
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordClearBtn'");
    target.mPasswordClearBtn = view;
    view = finder.findRequiredView(source, R.id.login_screen_forgot_password, "field 'mForgetPasswordView' and method 'onForgotPasswordButtonClick'");
    target.mForgetPasswordView = finder.castView(view, R.id.login_screen_forgot_password, "field 'mForgetPasswordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onForgotPasswordButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_screen_create_account, "field 'mRegisterView' and method 'onCreateAccountButtonClick'");
    target.mRegisterView = finder.castView(view, R.id.login_screen_create_account, "field 'mRegisterView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCreateAccountButtonClick(p0);
      }
    });
    // The root layout is bound last; LoginActivity uses it as the anchor for messages shown by
    // showError.
    view = finder.findRequiredView(source, R.id.login_form, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.login_form, "field 'mRootView'");
  }

  @Override public void unbind(T target) {
    target.mEmailView = null;
    target.mPasswordView = null;
    target.mLoginProgressBar = null;
    target.mLoginButton = null;
    target.mEmailClearBtn = null;
    target.mPasswordClearBtn = null;
    target.mForgetPasswordView = null;
    target.mRegisterView = null;
    target.mRootView = null;
  }
}
