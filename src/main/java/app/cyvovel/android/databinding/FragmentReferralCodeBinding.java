/*
 * Wraps the root of fragment_referral_code and exposes no child views. bind only casts the given
 * view to ConstraintLayout, so it never throws a missing-view error; a root of another class
 * throws ClassCastException. Both inflate overloads end in bind, the one-argument form with no
 * parent.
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

public final class FragmentReferralCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentReferralCodeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static FragmentReferralCodeBinding bind(@NonNull View rootView) {
    return new FragmentReferralCodeBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static FragmentReferralCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_referral_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
