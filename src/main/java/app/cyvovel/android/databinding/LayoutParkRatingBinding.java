/*
 * Binds layout_park_rating by holding only its ConstraintLayout root. No children are looked up,
 * so bind never throws for a missing id, but casting a view of another type throws
 * ClassCastException.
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

public final class LayoutParkRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutParkRatingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutParkRatingBinding bind(@NonNull View rootView) {
    return new LayoutParkRatingBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutParkRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParkRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflated root stays the return value. When attachToParent is
    // true, the parent must be non-null and is attached separately through addView.
    View root = inflater.inflate(R.layout.layout_park_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
