/*
 * Binds layout_rating_slider, a ConstraintLayout holding five included slider items. bind finds
 * each item root by id in the order 1 to 5 and immediately wraps it with
 * LayoutRatingSliderItemBinding.bind, so the five fields are item bindings rather than views. The
 * instance is built only after all five lookups succeed; the first missing id ends the search with
 * a NullPointerException naming it. Only the three-argument inflate exists here, so callers must
 * supply the parent and the attach flag.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutRatingSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Item bindings for the five slider positions, numbered in the same order that bind looks them
   * up. Each gives access to that item's ImageView through ratingSliderItem.
   */
  @NonNull
  public final LayoutRatingSliderItemBinding ratingSlider1;

  @NonNull
  public final LayoutRatingSliderItemBinding ratingSlider2;

  @NonNull
  public final LayoutRatingSliderItemBinding ratingSlider3;

  @NonNull
  public final LayoutRatingSliderItemBinding ratingSlider4;

  @NonNull
  public final LayoutRatingSliderItemBinding ratingSlider5;

  private LayoutRatingSliderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LayoutRatingSliderItemBinding ratingSlider1,
      @NonNull LayoutRatingSliderItemBinding ratingSlider2,
      @NonNull LayoutRatingSliderItemBinding ratingSlider3,
      @NonNull LayoutRatingSliderItemBinding ratingSlider4,
      @NonNull LayoutRatingSliderItemBinding ratingSlider5) {
    this.rootLayout = rootLayout;
    this.ratingSlider1 = ratingSlider1;
    this.ratingSlider2 = ratingSlider2;
    this.ratingSlider3 = ratingSlider3;
    this.ratingSlider4 = ratingSlider4;
    this.ratingSlider5 = ratingSlider5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutRatingSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the slider root. Attaching happens only through
    // addView when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_rating_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRatingSliderBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the slider that was missing. For example, if slider 3 is absent,
    // sliders 1 and 2 have already been bound but are discarded, and the message names
    // rating_slider_3.
    missingId: {
      id = R.id.rating_slider_1;
      View ratingSlider1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingSlider1 == null) {
        break missingId;
      }
      LayoutRatingSliderItemBinding binding_ratingSlider1 = LayoutRatingSliderItemBinding.bind(ratingSlider1);

      id = R.id.rating_slider_2;
      View ratingSlider2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingSlider2 == null) {
        break missingId;
      }
      LayoutRatingSliderItemBinding binding_ratingSlider2 = LayoutRatingSliderItemBinding.bind(ratingSlider2);

      id = R.id.rating_slider_3;
      View ratingSlider3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingSlider3 == null) {
        break missingId;
      }
      LayoutRatingSliderItemBinding binding_ratingSlider3 = LayoutRatingSliderItemBinding.bind(ratingSlider3);

      id = R.id.rating_slider_4;
      View ratingSlider4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingSlider4 == null) {
        break missingId;
      }
      LayoutRatingSliderItemBinding binding_ratingSlider4 = LayoutRatingSliderItemBinding.bind(ratingSlider4);

      id = R.id.rating_slider_5;
      View ratingSlider5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingSlider5 == null) {
        break missingId;
      }
      LayoutRatingSliderItemBinding binding_ratingSlider5 = LayoutRatingSliderItemBinding.bind(ratingSlider5);

      return new LayoutRatingSliderBinding((ConstraintLayout) rootView, binding_ratingSlider1,
          binding_ratingSlider2, binding_ratingSlider3, binding_ratingSlider4,
          binding_ratingSlider5);
    }
    // Only reached through a break. Converts the failing id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
