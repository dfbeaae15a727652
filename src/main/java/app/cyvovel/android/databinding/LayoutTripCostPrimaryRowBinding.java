/*
 * Wraps a layout whose root is a ConstraintLayout and which has no bound children. inflate creates
 * the tree, bind casts its root, and getRoot returns it.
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

public final class LayoutTripCostPrimaryRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutTripCostPrimaryRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutTripCostPrimaryRowBinding bind(@NonNull View rootView) {
    // The cast is the only check. Any view that is not a ConstraintLayout throws
    // ClassCastException.
    return new LayoutTripCostPrimaryRowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutTripCostPrimaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripCostPrimaryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params without attaching; the addView step below attaches on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_trip_cost_primary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
