/*
 * Exposes the active coin row layout only through its ConstraintLayout root, so any child must be
 * found from getRoot() by the caller. inflate optionally attaches the row to a parent and then
 * calls bind, which performs only a cast.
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

public final class LayoutActiveCoinRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

  private LayoutActiveCoinRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutActiveCoinRowBinding bind(@NonNull View rootView) {
    return new LayoutActiveCoinRowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutActiveCoinRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActiveCoinRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_active_coin_row, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
