/*
 * Binds the signup input layout by casting its root and, in the constructor, looking up eight
 * children by their signup_input ids. These include a text input layout with its edit field, a
 * return button and a continue LoadingView. None of the lookups are checked, so any field is null
 * when its id is absent from the inflated tree, and callers must guard against that. inflate
 * creates the layout detached and passes it through bind.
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

public final class LayoutSignupInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final android.widget.TextView subtitleTextView;

  public final android.widget.TextView errorTextView;

  public final android.widget.ImageView lockImageView;

  public final android.widget.Button returnButton;

  public final android.widget.TextView titleTextView;

  public final com.google.android.material.textfield.TextInputLayout inputLayout;

  public final com.google.android.material.textfield.TextInputEditText inputEditText;

  public final app.cyvovel.android.presentation.common.views.LoadingView continueButton;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSignupInputBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.subtitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_subtitle);
    // errorTextView and lockImageView are read from the description and description_icon ids, so
    // these field names differ from the ids they map to.
    this.errorTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_description);
    this.lockImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_description_icon);
    this.returnButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_return_button);
    this.titleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_title);
    this.inputLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_field_layout);
    this.inputEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_field);
    // continueButton resolves to a LoadingView under the continue_button id. If the view there has
    // another type, construction throws ClassCastException.
    this.continueButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_input_continue_button);
  }

  @NonNull
  public static LayoutSignupInputBinding bind(@NonNull View rootView) {
    return new LayoutSignupInputBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutSignupInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignupInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that bind gets this layout's root. Attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_signup_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
