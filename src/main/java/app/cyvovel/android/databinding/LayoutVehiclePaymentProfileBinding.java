/*
 * Wraps a layout whose root is a ConstraintLayout and which has no bound children. inflate builds
 * the tree, bind casts its root, and getRoot returns that root for reaching inner views.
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

public final class LayoutVehiclePaymentProfileBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutVehiclePaymentProfileBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutVehiclePaymentProfileBinding bind(@NonNull View rootView) {
    // No lookups run. A view that is not a ConstraintLayout throws ClassCastException.
    return new LayoutVehiclePaymentProfileBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutVehiclePaymentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVehiclePaymentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent provides the root's layout params but does not receive it here; addView attaches it
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_vehicle_payment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
