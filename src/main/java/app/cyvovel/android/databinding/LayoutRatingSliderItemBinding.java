/*
 * Binds one rating slider item: a ConstraintLayout root with a single required ImageView. bind
 * looks up rating_slider_item inside the root and throws a NullPointerException naming that id if
 * it is absent. LayoutRatingSliderBinding calls this bind on each of its five included item roots.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutRatingSliderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Found by rating_slider_item anywhere below the root. It is non-null in every constructed
   * instance, because bind throws before construction otherwise.
   */
  @NonNull
  public final ImageView ratingSliderItem;

  private LayoutRatingSliderItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ratingSliderItem) {
    this.rootLayout = rootLayout;
    this.ratingSliderItem = ratingSliderItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutRatingSliderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rating_slider_item;
      ImageView ratingSliderItem = ViewBindings.findChildViewById(rootView, id);
      if (ratingSliderItem == null) {
        break missingId;
      }

      return new LayoutRatingSliderItemBinding((ConstraintLayout) rootView, ratingSliderItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutRatingSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRatingSliderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Because attachToRoot is false, the inflated root, not the parent, reaches bind.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rating_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
