/*
 * Binds layout_signup_info, and unlike the bindings that throw on a missing view, it fills its
 * fields in the constructor with unchecked lookups. title, description and loadingView are each
 * null when their id is not found under the root, so callers must check before use. bind itself
 * only casts the root.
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

public final class LayoutSignupInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final android.widget.TextView title;

  public final android.widget.TextView description;

  public final app.cyvovel.android.presentation.common.views.LoadingView loadingView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSignupInfoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_info_title);
    this.description = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_info_description);
    // loadingView is looked up by the signup_info_primary_button id, so the field name and the id
    // differ. The view found there must be a LoadingView, or the assignment throws
    // ClassCastException.
    this.loadingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_info_primary_button);
  }

  @NonNull
  public static LayoutSignupInfoBinding bind(@NonNull View rootView) {
    return new LayoutSignupInfoBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutSignupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignupInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_signup_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
