package app.cyvovel.android.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that keeps no child views and exposes only its ConstraintLayout root.
 */
public final class LayoutTripCostSecondaryRowLightBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
