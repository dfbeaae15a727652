/*
 * Wraps a layout whose root is a ConstraintLayout and exposes no child views. inflate creates it,
 * bind casts it and getRoot returns it.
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

public final class LayoutSummaryRowLightBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSummaryRowLightBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutSummaryRowLightBinding bind(@NonNull View rootView) {
    // No ids are checked. The only failure is ClassCastException when the view is not a
    // ConstraintLayout.
    return new LayoutSummaryRowLightBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutSummaryRowLightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSummaryRowLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; the root is attached by addView when asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_summary_row_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
