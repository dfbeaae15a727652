/*
 * Wraps a ConstraintLayout-rooted layout that has no child fields. inflate builds the view and
 * passes it to bind, which stores the cast root returned by getRoot.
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

public final class LayoutTripCostPrimaryRowLightBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutTripCostPrimaryRowLightBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutTripCostPrimaryRowLightBinding bind(@NonNull View rootView) {
    // No ids are resolved, so the only failure is ClassCastException for a view that is not a
    // ConstraintLayout.
    return new LayoutTripCostPrimaryRowLightBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutTripCostPrimaryRowLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root keeps its own layout params only.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripCostPrimaryRowLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater uses parent for layout params but does not attach. addView does that when
    // asked, which fails on a null parent.
    View root = inflater.inflate(R.layout.layout_trip_cost_primary_row_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
