package app.cyvovel.android.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only an ImageView root; no child views are bound.
 */
public final class LayoutSingleItemDotBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
