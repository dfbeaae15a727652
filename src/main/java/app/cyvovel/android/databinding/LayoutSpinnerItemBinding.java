/*
 * Wraps a layout whose root is a single TextView and which has no child lookups. inflate creates
 * the view, bind casts it, and getRoot hands back that same TextView.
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

public final class LayoutSpinnerItemBinding implements ViewBinding {
  private final TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }

  private LayoutSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutSpinnerItemBinding bind(@NonNull View rootView) {
    // The cast is the only check. A view that is not a TextView throws ClassCastException.
    return new LayoutSpinnerItemBinding((TextView) rootView);
  }

  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it. Attaching happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
