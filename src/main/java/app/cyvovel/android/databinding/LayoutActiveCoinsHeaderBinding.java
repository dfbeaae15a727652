/*
 * Binding for the active coins header layout, holding only the ConstraintLayout root. bind never
 * fails for a missing child because it looks none up; its only check is the cast of the root.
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

public final class LayoutActiveCoinsHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

  private LayoutActiveCoinsHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutActiveCoinsHeaderBinding bind(@NonNull View rootView) {
    return new LayoutActiveCoinsHeaderBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutActiveCoinsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActiveCoinsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_active_coins_header, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same tree as letting the inflater attach, but the
      // returned value stays the header's own root rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
