/*
 * Wraps a layout whose root is a ConstraintLayout and which has no bound child views. inflate
 * creates the view, bind casts it and getRoot returns it.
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

public final class LayoutTripDetailItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutTripDetailItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutTripDetailItemBinding bind(@NonNull View rootView) {
    // The cast is the whole bind. A view that is not a ConstraintLayout throws ClassCastException.
    return new LayoutTripDetailItemBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutTripDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout params; addView attaches the root when asked, and fails if
    // parent is null.
    View root = inflater.inflate(R.layout.layout_trip_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
