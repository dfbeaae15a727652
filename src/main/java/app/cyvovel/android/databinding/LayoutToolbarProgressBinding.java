package app.cyvovel.android.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only member is its root Toolbar; it holds no child views.
 */
public final class LayoutToolbarProgressBinding implements ViewBinding {
  private Toolbar rootView;

  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
