/*
 * Wraps the vehicle reports fragment layout, whose root is a CoordinatorLayout, and exposes no
 * child views. Both inflate overloads inflate the layout, optionally call addView, and then call
 * bind, which only casts the root.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentVehicleReportsBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

  private FragmentVehicleReportsBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static FragmentVehicleReportsBinding bind(@NonNull View rootView) {
    // The root must be a CoordinatorLayout; if the layout's root changed type, this would still
    // compile but throw ClassCastException at runtime.
    return new FragmentVehicleReportsBinding((CoordinatorLayout) rootView);
  }

  @NonNull
  public static FragmentVehicleReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vehicle_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
