/*
 * Wraps layout_custom_chooser_dialog, whose root is a RelativeLayout. bind only casts the root and
 * looks up no children, and both inflate overloads end in bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutCustomChooserDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  private LayoutCustomChooserDialogBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutCustomChooserDialogBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given view is not a RelativeLayout, since that is the only
    // check made.
    return new LayoutCustomChooserDialogBinding((RelativeLayout) rootView);
  }

  @NonNull
  public static LayoutCustomChooserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomChooserDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the parent only shapes layout params. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_custom_chooser_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
