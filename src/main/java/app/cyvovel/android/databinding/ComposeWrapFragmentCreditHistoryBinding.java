/*
 * Wraps the root of compose_wrap_fragment_credit_history, a FragmentContainerView, and exposes no
 * child fields. bind only casts the given view, so a null rootView yields a binding whose getRoot
 * returns null, and a view of another class throws ClassCastException. Both inflate overloads end
 * in bind; the one-argument form passes no parent and never attaches.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ComposeWrapFragmentCreditHistoryBinding implements ViewBinding {
  private final FragmentContainerView rootView;

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }

  private ComposeWrapFragmentCreditHistoryBinding(@NonNull FragmentContainerView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ComposeWrapFragmentCreditHistoryBinding bind(@NonNull View rootView) {
    return new ComposeWrapFragmentCreditHistoryBinding((FragmentContainerView) rootView);
  }

  @NonNull
  public static ComposeWrapFragmentCreditHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeWrapFragmentCreditHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false; when attachToParent is true the parent must be non-null for addView
    // below.
    View root = inflater.inflate(R.layout.compose_wrap_fragment_credit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
