/*
 * Wraps a ConstraintLayout-rooted layout with no child fields. inflate builds the tree and hands
 * it to bind, which keeps the cast root for getRoot.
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

public final class LayoutVehicleInfoRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutVehicleInfoRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutVehicleInfoRowBinding bind(@NonNull View rootView) {
    // No id lookups take place. A view that is not a ConstraintLayout throws ClassCastException.
    return new LayoutVehicleInfoRowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutVehicleInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVehicleInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used for layout params only; the root is attached by addView on request, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_vehicle_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
