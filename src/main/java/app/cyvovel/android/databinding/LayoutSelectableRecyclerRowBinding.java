/*
 * Binds a selectable row layout: a ConstraintLayout root with ten required children, including a
 * divider, text views, icons, an end background and a constraint Barrier. inflate creates the tree
 * and calls bind. bind looks up each child by its selectable_row_ id in a fixed order and builds
 * the binding only after all ten are found. The first absent id stops bind with a
 * NullPointerException naming it, so each public field of a constructed instance is non-null. Only
 * the three-argument inflate exists here.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutSelectableRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Held as a plain View, so only View methods such as visibility changes are available without a
   * cast. Its lookup still has to succeed for bind to return.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView endBackground;

  /**
   * A ConstraintLayout helper that positions against the furthest edge of the views it references.
   * It is found and required like the visible children.
   */
  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private LayoutSelectableRecyclerRowBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View bottomDivider, @NonNull TextView description,
      @NonNull ImageView endBackground, @NonNull Barrier endBarrier, @NonNull ImageView endIcon,
      @NonNull TextView endLabel, @NonNull ImageView icon, @NonNull TextView label,
      @NonNull TextView text, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.bottomDivider = bottomDivider;
    this.description = description;
    this.endBackground = endBackground;
    this.endBarrier = endBarrier;
    this.endIcon = endIcon;
    this.endLabel = endLabel;
    this.icon = icon;
    this.label = label;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSelectableRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the row root for bind. parent still supplies
    // layout params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.layout_selectable_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectableRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first miss. For instance, if selectable_row_icon
    // is absent, the six earlier views were found, but the exception names only the icon's id, and
    // the later ids are never checked.
    missingId: {
      id = R.id.selectable_row_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.selectable_row_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.selectable_row_end_background;
      ImageView endBackground = ViewBindings.findChildViewById(rootView, id);
      if (endBackground == null) {
        break missingId;
      }

      id = R.id.selectable_row_end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.selectable_row_end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.selectable_row_end_label;
      TextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.selectable_row_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.selectable_row_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.selectable_row_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.selectable_row_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. Any other type
      // throws ClassCastException here, after all the lookups have passed.
      return new LayoutSelectableRecyclerRowBinding((ConstraintLayout) rootView, bottomDivider,
          description, endBackground, endBarrier, endIcon, endLabel, icon, label, text, title);
    }
    // Only reachable through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
