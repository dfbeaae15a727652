/*
 * Binds a ConstraintLayout success panel: a LoadingButton, a close ImageView, a title, a secondary
 * title, a description and three label/value TextView pairs named start, middle and end. inflate
 * builds the tree and passes it to bind. bind resolves eleven child ids in a fixed order and
 * throws for the first one that is absent. The public container field and the private root are the
 * same ConstraintLayout object, so either reaches the whole panel.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutSuccessDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton button;

  @NonNull
  public final ImageView closeButton;

  /**
   * Same object as rootView; bind casts the one root view into both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final TextView endValue;

  @NonNull
  public final TextView middleLabel;

  @NonNull
  public final TextView middleValue;

  @NonNull
  public final TextView secondaryTitle;

  @NonNull
  public final TextView startLabel;

  @NonNull
  public final TextView startValue;

  @NonNull
  public final TextView title;

  private LayoutSuccessDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton button, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout container, @NonNull TextView description, @NonNull TextView endLabel,
      @NonNull TextView endValue, @NonNull TextView middleLabel, @NonNull TextView middleValue,
      @NonNull TextView secondaryTitle, @NonNull TextView startLabel, @NonNull TextView startValue,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.closeButton = closeButton;
    this.container = container;
    this.description = description;
    this.endLabel = endLabel;
    this.endValue = endValue;
    this.middleLabel = middleLabel;
    this.middleValue = middleValue;
    this.secondaryTitle = secondaryTitle;
    this.startLabel = startLabel;
    this.startValue = startValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuccessDefaultBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when every child would be found.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // id records each id just before its lookup, so a break leaves it at the missing one for the
    // message built after the block. With the button and close icon present but no description,
    // the message names the description id, and the eight later ids are never searched.
    int id;
    missingId: {
      id = R.id.success_default_button;
      LoadingButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.success_default_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.success_default_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.success_default_end_label;
      TextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.success_default_end_value;
      TextView endValue = ViewBindings.findChildViewById(rootView, id);
      if (endValue == null) {
        break missingId;
      }

      id = R.id.success_default_middle_label;
      TextView middleLabel = ViewBindings.findChildViewById(rootView, id);
      if (middleLabel == null) {
        break missingId;
      }

      id = R.id.success_default_middle_value;
      TextView middleValue = ViewBindings.findChildViewById(rootView, id);
      if (middleValue == null) {
        break missingId;
      }

      id = R.id.success_default_secondary_title;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.success_default_start_label;
      TextView startLabel = ViewBindings.findChildViewById(rootView, id);
      if (startLabel == null) {
        break missingId;
      }

      id = R.id.success_default_start_value;
      TextView startValue = ViewBindings.findChildViewById(rootView, id);
      if (startValue == null) {
        break missingId;
      }

      id = R.id.success_default_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The second cast of the same root gives rootView, so getRoot and container return one
      // object.
      return new LayoutSuccessDefaultBinding((ConstraintLayout) rootView, button, closeButton,
          container, description, endLabel, endValue, middleLabel, middleValue, secondaryTitle,
          startLabel, startValue, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name from the
    // line above, not as a resource lookup error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutSuccessDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but the inflater does not attach the root. addView attaches
    // it only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.layout_success_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
