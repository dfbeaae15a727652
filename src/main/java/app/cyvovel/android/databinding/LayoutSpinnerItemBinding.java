package app.cyvovel.android.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding that exposes only its root TextView and holds no child views.
 */
public final class LayoutSpinnerItemBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
