/*
 * Binds layout_single_item_dot, whose root is a lone ImageView, so there are no child lookups.
 * bind casts the view directly and throws ClassCastException for any other type.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSingleItemDotBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  private LayoutSingleItemDotBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutSingleItemDotBinding bind(@NonNull View rootView) {
    return new LayoutSingleItemDotBinding((ImageView) rootView);
  }

  @NonNull
  public static LayoutSingleItemDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSingleItemDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that bind wraps the ImageView itself. addView runs only when requested
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_single_item_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
