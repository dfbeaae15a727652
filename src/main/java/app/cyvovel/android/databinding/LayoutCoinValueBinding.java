package app.cyvovel.android.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a lone TextView; it exposes no child view fields.
 */
public final class LayoutCoinValueBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
