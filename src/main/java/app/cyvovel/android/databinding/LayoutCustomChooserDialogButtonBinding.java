package app.cyvovel.android.databinding;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is itself a Button, with no child fields.
 */
public final class LayoutCustomChooserDialogButtonBinding implements ViewBinding {
  private Button rootView;

  @Override
  public Button getRoot() {
    return rootView;
  }
}
