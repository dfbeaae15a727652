/*
 * Binds the fragment_signup_payment_method layout to five child views, all looked up in the
 * constructor. Nothing tests the lookup results, so a field whose id is absent from the layout is
 * left null rather than causing an exception, and callers must allow for that. bind only casts the
 * root and constructs; both inflate overloads route through it.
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

public final class FragmentSignupPaymentMethodBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final android.widget.TextView title;

  public final android.widget.TextView description;

  public final app.cyvovel.android.presentation.common.views.LoadingView loadingView;

  public final android.widget.Spinner spinner;

  public final android.widget.LinearLayout paymentMethodButtonContainer;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentSignupPaymentMethodBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // Each lookup result is cast to the field's type on assignment, so a view of another class
    // under that id throws ClassCastException during construction.
    this.title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.payment_method_title);
    this.description = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.payment_method_description);
    this.loadingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.payment_method_secondary_button);
    this.spinner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.payment_method_other_spinner);
    this.paymentMethodButtonContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.payment_method_button_container);
  }

  @NonNull
  public static FragmentSignupPaymentMethodBinding bind(@NonNull View rootView) {
    // The cast is the only check before the constructor runs its lookups.
    return new FragmentSignupPaymentMethodBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static FragmentSignupPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_signup_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
