/*
 * Binds the fragment_login layout: two HintedEditText fields for username and password, a confirm
 * button, two text views and an included block of social buttons. bind looks each up by id in
 * field order and stops at the first absent one with a NullPointerException naming it; the
 * social-buttons block is wrapped in its own LayoutSocialButtonsBinding as soon as its root is
 * found. A returned instance therefore has every field non-null.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.CustomFloatingActionButton;
import app.cyvovel.android.presentation.common.views.HintedEditText;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFloatingActionButton loginConfirmButton;

  @NonNull
  public final TextView loginOtherLoginLabel;

  @NonNull
  public final HintedEditText loginPassword;

  @NonNull
  public final TextView loginPasswordForgot;

  /**
   * Nested binding of the included layout; callers reach its own views through it, not through
   * this class.
   */
  @NonNull
  public final LayoutSocialButtonsBinding loginSocialButtons;

  @NonNull
  public final HintedEditText loginUsername;

  /**
   * Private: only bind constructs this, and only after all six lookups have succeeded.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFloatingActionButton loginConfirmButton,
      @NonNull TextView loginOtherLoginLabel, @NonNull HintedEditText loginPassword,
      @NonNull TextView loginPasswordForgot,
      @NonNull LayoutSocialButtonsBinding loginSocialButtons,
      @NonNull HintedEditText loginUsername) {
    this.rootView = rootView;
    this.loginConfirmButton = loginConfirmButton;
    this.loginOtherLoginLabel = loginOtherLoginLabel;
    this.loginPassword = loginPassword;
    this.loginPasswordForgot = loginPasswordForgot;
    this.loginSocialButtons = loginSocialButtons;
    this.loginUsername = loginUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout root is returned; when attachToParent is true the
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // id is set before every lookup, so a break leaves it on the failing id; e.g. a layout without
    // login_password_forgot fails after the first three views were found, and the message names
    // login_password_forgot.
    missingId: {
      id = R.id.login_confirm_button;
      CustomFloatingActionButton loginConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (loginConfirmButton == null) {
        break missingId;
      }

      id = R.id.login_other_login_label;
      TextView loginOtherLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginOtherLoginLabel == null) {
        break missingId;
      }

      id = R.id.login_password;
      HintedEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_password_forgot;
      TextView loginPasswordForgot = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordForgot == null) {
        break missingId;
      }

      id = R.id.login_social_buttons;
      View loginSocialButtons = ViewBindings.findChildViewById(rootView, id);
      if (loginSocialButtons == null) {
        break missingId;
      }
      // Any exception from LayoutSocialButtonsBinding.bind propagates from this line instead of
      // going through the missing-view path below.
      LayoutSocialButtonsBinding binding_loginSocialButtons = LayoutSocialButtonsBinding.bind(loginSocialButtons);

      id = R.id.login_username;
      HintedEditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ConstraintLayout) rootView, loginConfirmButton,
          loginOtherLoginLabel, loginPassword, loginPasswordForgot, binding_loginSocialButtons,
          loginUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
