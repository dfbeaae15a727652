/*
 * Binds layout_signup_text: it casts the root to ConstraintLayout and, in the constructor, looks
 * up a title, a value text and a button LoadingView without null checks. Each field is null if its
 * id is missing from the tree, and bind never throws for that, so callers check before use.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutSignupTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final android.widget.TextView titleText;

  public final android.widget.TextView descriptionText;

  public final app.cyvovel.android.presentation.common.views.LoadingView payButton;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSignupTextBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_text_title);
    // descriptionText comes from signup_text_value and payButton from signup_text_button. A view
    // of the wrong type at either id throws ClassCastException during construction.
    this.descriptionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_text_value);
    this.payButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_text_button);
  }

  @NonNull
  public static LayoutSignupTextBinding bind(@NonNull View rootView) {
    return new LayoutSignupTextBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutSignupTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignupTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_signup_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
