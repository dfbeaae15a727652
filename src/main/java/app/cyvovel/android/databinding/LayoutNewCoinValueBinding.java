/*
 * Binds layout_new_coin_value, whose root is a single TextView, and looks up no children. bind
 * only casts the given view, so a root of any other type fails with ClassCastException.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNewCoinValueBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private LayoutNewCoinValueBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutNewCoinValueBinding bind(@NonNull View rootView) {
    return new LayoutNewCoinValueBinding((TextView) rootView);
  }

  @NonNull
  public static LayoutNewCoinValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewCoinValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind receives the TextView itself. parent may be null only when
    // attachToParent is false; otherwise addView fails.
    View root = inflater.inflate(R.layout.layout_new_coin_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
