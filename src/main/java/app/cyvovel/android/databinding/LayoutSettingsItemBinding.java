/*
 * Binds one settings row: a ConstraintLayout root with a divider, an arrow image, a number text,
 * an image field named proImage and a title. bind finds them by their settings ids in that order
 * and constructs the binding only when all five exist; otherwise it throws a NullPointerException
 * naming the first missing id. inflate creates the row detached and routes it through bind.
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

public final class LayoutSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Kept as a plain View. bind looks it up first, under settings_divider rather than a
   * settings_item_ id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView proImage;

  @NonNull
  public final TextView title;

  private LayoutSettingsItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
      @NonNull ImageView arrow, @NonNull TextView number, @NonNull ImageView proImage,
      @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.arrow = arrow;
    this.number = number;
    this.proImage = proImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row root, not the parent, because attachToRoot is false, so bind
    // sees the row's own children. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the failing lookup. For example, a row missing settings_item_number
    // reports that id even though the divider and arrow were found.
    missingId: {
      id = R.id.settings_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.settings_item_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.settings_item_number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.settings_item_pro_image;
      ImageView proImage = ViewBindings.findChildViewById(rootView, id);
      if (proImage == null) {
        break missingId;
      }

      id = R.id.settings_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutSettingsItemBinding((ConstraintLayout) rootView, divider, arrow, number,
          proImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
