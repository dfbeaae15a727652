/*
 * Wraps a layout rooted at a ConstraintLayout with no bound children. inflate creates the view,
 * bind casts it, and getRoot is the way into the rest of the tree.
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

public final class LayoutVehicleInfoWindowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutVehicleInfoWindowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutVehicleInfoWindowBinding bind(@NonNull View rootView) {
    // bind resolves no ids. Its single cast throws ClassCastException for any view that is not a
    // ConstraintLayout.
    return new LayoutVehicleInfoWindowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutVehicleInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and no parent layout params
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVehicleInfoWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params without attaching; addView attaches on request and needs
    // parent to be non-null then.
    View root = inflater.inflate(R.layout.layout_vehicle_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
