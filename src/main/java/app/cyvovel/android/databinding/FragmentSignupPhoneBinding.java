/*
 * Binds the fragment_signup_phone layout to seven child views, found by id in the constructor: two
 * texts, two text inputs with one input layout, a spinner and a continue control. No lookup result
 * is checked, so a field whose id is not in the layout stays null instead of failing bind. bind
 * only casts the root and calls the constructor; both inflate overloads route through it.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSignupPhoneBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final android.widget.TextView fragmentSignupPhoneTitle;

  public final android.widget.TextView fragmentSignupPhoneDescription;

  /**
   * Field names differ from the ids they are read from, e.g. fragmentSignupPhonePrefixInput comes
   * from signup_phone_prefix_field; the constructor holds the mapping.
   */
  public final com.google.android.material.textfield.TextInputEditText fragmentSignupPhonePrefixInput;

  public final com.google.android.material.textfield.TextInputEditText fragmentSignupPhoneNumberInput;

  public final com.google.android.material.textfield.TextInputLayout fragmentSignupPhoneNumberInputLayout;

  public final android.widget.Spinner fragmentSignupPhoneSpinner;

  public final app.cyvovel.android.presentation.common.views.LoadingView fragmentSignupPhoneButton;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentSignupPhoneBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // Each result is cast to the field's declared type on assignment, so a view of another class
    // under the id throws ClassCastException here.
    this.fragmentSignupPhoneTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_phone_title);
    this.fragmentSignupPhoneDescription = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_phone_description);
    this.fragmentSignupPhonePrefixInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_phone_prefix_field);
    this.fragmentSignupPhoneNumberInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_phone_field);
    this.fragmentSignupPhoneNumberInputLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_phone_field_layout);
    this.fragmentSignupPhoneSpinner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_phone_prefix_spinner);
    this.fragmentSignupPhoneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_phone_continue_button);
  }

  @NonNull
  public static FragmentSignupPhoneBinding bind(@NonNull View rootView) {
    return new FragmentSignupPhoneBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static FragmentSignupPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_signup_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
