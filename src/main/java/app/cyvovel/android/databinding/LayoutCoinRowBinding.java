/*
 * Holds only the ConstraintLayout root of the coin row layout and exposes no child views. The
 * one-argument inflate passes a null parent and does not attach, while the three-argument form may
 * attach; both hand the result to bind, which just casts it.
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

public final class LayoutCoinRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

  private LayoutCoinRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutCoinRowBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException if the given view is not a ConstraintLayout.
    return new LayoutCoinRowBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutCoinRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoinRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_coin_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
