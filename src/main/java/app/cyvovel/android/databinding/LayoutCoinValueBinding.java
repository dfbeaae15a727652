/*
 * Wraps the layout_coin_value layout, whose root is a single TextView. Callers can inflate it or
 * adopt an existing view, then reach that root through getRoot. Both inflate overloads end in
 * bind, which only casts the root.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutCoinValueBinding implements ViewBinding {
  private final TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }

  private LayoutCoinValueBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutCoinValueBinding bind(@NonNull View rootView) {
    // There are no child lookups. The binding is the root cast to TextView, which throws
    // ClassCastException for any other view type.
    return new LayoutCoinValueBinding((TextView) rootView);
  }

  @NonNull
  public static LayoutCoinValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoinValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params, and attaching happens
    // below. So parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_coin_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
