/*
 * Binds layout_settings_basic_list by keeping just its ConstraintLayout root, with no child
 * fields. bind does no lookups, so its only failure is a ClassCastException for a root of another
 * type.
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

public final class LayoutSettingsBasicListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSettingsBasicListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutSettingsBasicListBinding bind(@NonNull View rootView) {
    return new LayoutSettingsBasicListBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutSettingsBasicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsBasicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind wraps this layout's root rather than the parent.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_settings_basic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
