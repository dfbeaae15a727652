/*
 * Wraps layout_custom_chooser_dialog_button, a layout whose root is a single Button. bind casts
 * that root, and the inflate overloads create it and pass it to bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

public final class LayoutCustomChooserDialogButtonBinding implements ViewBinding {
  private final Button rootView;

  @Override
  public Button getRoot() {
    return rootView;
  }

  private LayoutCustomChooserDialogButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutCustomChooserDialogButtonBinding bind(@NonNull View rootView) {
    // There are no child lookups. The binding is just the root cast to Button, which throws
    // ClassCastException for any other view type.
    return new LayoutCustomChooserDialogButtonBinding((Button) rootView);
  }

  @NonNull
  public static LayoutCustomChooserDialogButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomChooserDialogButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params, then attaches
    // explicitly. A null parent fails when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_chooser_dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
