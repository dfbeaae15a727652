/*
 * Wraps the root of fragment_current_trip, which is a CoordinatorLayout, not a ConstraintLayout as
 * in most bindings beside it. No child views are exposed; bind only casts the view, and both
 * inflate overloads route through it.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentCurrentTripBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  private FragmentCurrentTripBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static FragmentCurrentTripBinding bind(@NonNull View rootView) {
    // A root of any other class throws ClassCastException; a null root is not rejected and gives a
    // binding whose getRoot returns null.
    return new FragmentCurrentTripBinding((CoordinatorLayout) rootView);
  }

  @NonNull
  public static FragmentCurrentTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_current_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
