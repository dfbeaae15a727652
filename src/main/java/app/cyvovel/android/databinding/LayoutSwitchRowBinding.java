/*
 * Wraps a ConstraintLayout-rooted layout with no child fields. Both inflate forms end in bind,
 * which casts the root and keeps it for getRoot.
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

public final class LayoutSwitchRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSwitchRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutSwitchRowBinding bind(@NonNull View rootView) {
    // bind does no id lookups; the cast throws ClassCastException for any other view type.
    return new LayoutSwitchRowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutSwitchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent, so no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwitchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is built against parent's layout params but attached only through addView, which
    // fails on a null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_switch_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
