/*
 * Binds layout_route_row by storing its ConstraintLayout root, with no child lookups. bind
 * therefore cannot fail on a missing id; it throws ClassCastException only if the view is not a
 * ConstraintLayout.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutRouteRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutRouteRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutRouteRowBinding bind(@NonNull View rootView) {
    return new LayoutRouteRowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutRouteRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRouteRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false yields the row root for bind. Attaching happens separately
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_route_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
