/*
 * Binds a layout of two login ImageButtons, each with a small text view, all inside a
 * ConstraintLayout root. bind finds the two buttons first and then the two texts by their
 * social_buttons ids, and builds the binding only when all four are present; otherwise it throws a
 * NullPointerException naming the first missing id. inflate creates the layout detached and passes
 * it to bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutSocialButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton facebookLoginButton;

  @NonNull
  public final ImageButton googleLoginButton;

  /**
   * Each subtle text view is a separate child from its button and is looked up after both buttons.
   * So a layout missing both a button and a text reports the button's id.
   */
  @NonNull
  public final TextView facebookSubtleText;

  @NonNull
  public final TextView googleSubtleText;

  private LayoutSocialButtonsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton facebookLoginButton, @NonNull ImageButton googleLoginButton,
      @NonNull TextView facebookSubtleText, @NonNull TextView googleSubtleText) {
    this.rootLayout = rootLayout;
    this.facebookLoginButton = facebookLoginButton;
    this.googleLoginButton = googleLoginButton;
    this.facebookSubtleText = facebookSubtleText;
    this.googleSubtleText = googleSubtleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSocialButtonsBinding bind(@NonNull View rootView) {
    int id;
    // A break sends control past the return, with id still naming the failed lookup.
    missingId: {
      id = R.id.social_buttons_login_facebook;
      ImageButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.social_buttons_login_google;
      ImageButton googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.social_buttons_subtle_text_facebook;
      TextView facebookSubtleText = ViewBindings.findChildViewById(rootView, id);
      if (facebookSubtleText == null) {
        break missingId;
      }

      id = R.id.social_buttons_subtle_text_google;
      TextView googleSubtleText = ViewBindings.findChildViewById(rootView, id);
      if (googleSubtleText == null) {
        break missingId;
      }

      return new LayoutSocialButtonsBinding((ConstraintLayout) rootView, facebookLoginButton,
          googleLoginButton, facebookSubtleText, googleSubtleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutSocialButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSocialButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the returned view stays this layout's root. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_social_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
