/*
 * Binds a light dialog overlay: a ConstraintLayout root holding a title, secondary title,
 * description, close icon, action button, a ViewStub placeholder, and a fading-edge scroll area
 * with an inner container and a Flow over three summary rows. inflate creates the view tree and
 * passes it to bind. bind finds all twelve ids in a fixed order, wraps each summary row in a
 * LayoutSummaryRowLightBinding right after that row is found, and throws at the first missing id.
 * A returned binding therefore comes from a tree in which every one of those views exists.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.FadingEdgeScrollView;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutDialogOverlayLightBinding {
  private final ConstraintLayout rootView;

  public final LoadingButton button;

  public final ImageView closeIcon;

  public final TextView description;

  /**
   * Holds the ViewStub itself; inflating a ViewStub replaces it in its parent, so after that this
   * reference no longer sits in the layout.
   */
  public final ViewStub placeholder;

  /**
   * The ConstraintLayout inside the scroll area, exposed so callers can work with the scrolled
   * content directly.
   */
  public final ConstraintLayout scrollInnerContainer;

  /**
   * A Flow helper that positions the secondary description views without being their parent.
   */
  public final Flow secondaryDescriptionHolder;

  public final TextView secondaryTitle;

  public final TextView title;

  private LayoutDialogOverlayLightBinding(ConstraintLayout rootView,
      LoadingButton button, ImageView closeIcon,
      TextView description, ViewStub placeholder,
      FadingEdgeScrollView scroll, ConstraintLayout scrollInnerContainer,
      Flow secondaryDescriptionHolder, TextView secondaryTitle,
      TextView title, LayoutSummaryRowLightBinding secondaryRow1,
      LayoutSummaryRowLightBinding secondaryRow2,
      LayoutSummaryRowLightBinding secondaryRow3) {
    this.rootView = rootView;
    this.button = button;
    this.closeIcon = closeIcon;
    this.description = description;
    this.placeholder = placeholder;
    this.scrollInnerContainer = scrollInnerContainer;
    this.secondaryDescriptionHolder = secondaryDescriptionHolder;
    this.secondaryTitle = secondaryTitle;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogOverlayLightBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root parent-appropriate layout params;
    // addView attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_dialog_overlay_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogOverlayLightBinding bind(View rootView) {
    int id;
    // id is set before each search, so a break carries the first missing id out of the block. With
    // the fixed order, a layout lacking both the close icon and row 2 reports only
    // dialog_overlay_light_close.
    missingId: {
      id = R.id.dialog_overlay_light_button;
      LoadingButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_placeholder;
      ViewStub placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_scroll;
      // FadingEdgeScrollView is an app view class and must be present under this id with that
      // type, or the lookup throws ClassCastException.
      FadingEdgeScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_scroll_inner_container;
      ConstraintLayout scrollInnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollInnerContainer == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_secondary_description_holder;
      Flow secondaryDescriptionHolder = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDescriptionHolder == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_secondary_title;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.dialog_overlay_light_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // These three ids lack the dialog_overlay_light_ prefix. A missing row is reported as, for
      // example, "app.cyvovel.android:id/overlay_secondary_row_1".
      id = R.id.overlay_secondary_row_1;
      View secondaryRow1 = ViewBindings.findChildViewById(rootView, id);
      if (secondaryRow1 == null) {
        break missingId;
      }
      // Each row binding is created only after its null check, and before the next row is
      // searched.
      LayoutSummaryRowLightBinding binding_secondaryRow1 = LayoutSummaryRowLightBinding.bind(secondaryRow1);

      id = R.id.overlay_secondary_row_2;
      View secondaryRow2 = ViewBindings.findChildViewById(rootView, id);
      if (secondaryRow2 == null) {
        break missingId;
      }
      LayoutSummaryRowLightBinding binding_secondaryRow2 = LayoutSummaryRowLightBinding.bind(secondaryRow2);

      id = R.id.overlay_secondary_row_3;
      View secondaryRow3 = ViewBindings.findChildViewById(rootView, id);
      if (secondaryRow3 == null) {
        break missingId;
      }
      LayoutSummaryRowLightBinding binding_secondaryRow3 = LayoutSummaryRowLightBinding.bind(secondaryRow3);

      // The root must be a ConstraintLayout; any other type throws ClassCastException after every
      // lookup has passed.
      return new LayoutDialogOverlayLightBinding((ConstraintLayout) rootView, button, closeIcon,
          description, placeholder, scroll, scrollInnerContainer, secondaryDescriptionHolder,
          secondaryTitle, title, binding_secondaryRow1, binding_secondaryRow2, binding_secondaryRow3);
    }
    // Reached only by a break, with id holding the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
