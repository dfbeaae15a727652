/*
 * Wraps a layout rooted at a ConstraintLayout that exposes no children. Both inflate forms end in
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

public final class LayoutTripCostSecondaryRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutTripCostSecondaryRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutTripCostSecondaryRowBinding bind(@NonNull View rootView) {
    // bind performs no lookups. A view of any other type than ConstraintLayout throws
    // ClassCastException.
    return new LayoutTripCostSecondaryRowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutTripCostSecondaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripCostSecondaryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent provides layout params only; attaching is left to addView, which requires parent to
    // be non-null when the flag is true.
    View root = inflater.inflate(R.layout.layout_trip_cost_secondary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
