/*
 * Wraps a ConstraintLayout-rooted layout that exposes no child views. Both inflate forms end in
 * bind, which casts the root and keeps it for getRoot.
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

public final class LayoutVehicleParkRatingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutVehicleParkRatingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutVehicleParkRatingBinding bind(@NonNull View rootView) {
    // The cast is the only check. A view of another type throws ClassCastException.
    return new LayoutVehicleParkRatingBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutVehicleParkRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent-based layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVehicleParkRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with false sets layout params only; addView attaches when
    // requested, which fails for a null parent.
    View root = inflater.inflate(R.layout.layout_vehicle_park_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
