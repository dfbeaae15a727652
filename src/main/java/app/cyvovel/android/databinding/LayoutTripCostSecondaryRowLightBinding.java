/*
 * Wraps a ConstraintLayout-rooted layout with no child fields. inflate builds the tree and bind
 * casts its root for getRoot, so callers reach inner views through that root.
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

public final class LayoutTripCostSecondaryRowLightBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutTripCostSecondaryRowLightBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutTripCostSecondaryRowLightBinding bind(@NonNull View rootView) {
    // Nothing is looked up here; a root that is not a ConstraintLayout throws ClassCastException.
    return new LayoutTripCostSecondaryRowLightBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutTripCostSecondaryRowLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root receives no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripCostSecondaryRowLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with false sets layout params without attaching. addView attaches
    // on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_trip_cost_secondary_row_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
