/*
 * Binds a layout merged directly into a caller's ViewGroup, so the parent itself becomes the root.
 * Beneath it, bind finds a menu TextView, a navigation ImageView, an overflow ImageView, a shadow
 * View and a title TextView. There is no parentless inflate and no attach flag, because the
 * layout's views only exist inside the given parent. bind can also be run on a ViewGroup that
 * already holds these views.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutToolbarDefaultBinding implements ViewBinding {
  /**
   * Typed as View, since it is whatever parent the caller supplied and is never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView toolbarDefaultMenu;

  @NonNull
  public final ImageView navigationIcon;

  @NonNull
  public final ImageView toolbarDefaultOverflowIcon;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView toolbarDefaultTitle;

  private LayoutToolbarDefaultBinding(@NonNull View rootView, @NonNull TextView toolbarDefaultMenu,
      @NonNull ImageView navigationIcon, @NonNull ImageView toolbarDefaultOverflowIcon,
      @NonNull View shadowView, @NonNull TextView toolbarDefaultTitle) {
    this.rootView = rootView;
    this.toolbarDefaultMenu = toolbarDefaultMenu;
    this.navigationIcon = navigationIcon;
    this.toolbarDefaultOverflowIcon = toolbarDefaultOverflowIcon;
    this.shadowView = shadowView;
    this.toolbarDefaultTitle = toolbarDefaultTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite the annotation, so a null parent fails with a NullPointerException naming
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views are added straight to the parent, which then serves as the root.
    inflater.inflate(R.layout.layout_toolbar_default, parent);
    // Binding on parent makes getRoot return the caller's own ViewGroup, not a new view.
    return bind(parent);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LayoutToolbarDefaultBinding bind(@NonNull View rootView) {
    // Lookups run in the order menu, navigation icon, overflow icon, shadow, title. For example,
    // with the overflow icon missing, id is left at its value and the shadow and title are never
    // checked.
    int id;
    missingId: {
      id = R.id.toolbar_default_menu;
      TextView toolbarDefaultMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefaultMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_default_navigation_icon;
      ImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_default_overflow_icon;
      ImageView toolbarDefaultOverflowIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefaultOverflowIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_default_shadow;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.toolbar_default_title;
      TextView toolbarDefaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefaultTitle == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View holding the five ids is accepted.
      return new LayoutToolbarDefaultBinding(rootView, toolbarDefaultMenu, navigationIcon, toolbarDefaultOverflowIcon, shadowView, toolbarDefaultTitle);
    }
    // The numeric id becomes its resource name so the exception text identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
