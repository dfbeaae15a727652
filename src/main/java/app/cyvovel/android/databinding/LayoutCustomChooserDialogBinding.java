package app.cyvovel.android.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a RelativeLayout, with no child view fields.
 */
public final class LayoutCustomChooserDialogBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
