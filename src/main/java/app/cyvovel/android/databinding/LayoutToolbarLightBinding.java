/*
 * Binds a layout whose root is an appcompat Toolbar containing a navigation ImageView, a shadow
 * View and a title TextView. bind looks up the three ids in that order and throws, naming the
 * first one missing. Both inflate overloads create the tree and then route it through bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutToolbarLightBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView navigationIcon;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView titleText;

  /**
   * Same object as the private rootView; both come from casting the one root view.
   */
  @NonNull
  public final Toolbar toolbar;

  private LayoutToolbarLightBinding(@NonNull Toolbar rootView, @NonNull ImageView navigationIcon,
      @NonNull View shadowView, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.navigationIcon = navigationIcon;
    this.shadowView = shadowView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarLightBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a Toolbar throws ClassCastException first.
    Toolbar toolbar = (Toolbar) rootView;

    // id keeps the last id tried. For example, if the shadow is absent, the message names the
    // shadow id and the title is never searched.
    int id;
    missingId: {
      id = R.id.toolbar_light_navigation_icon;
      ImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_light_shadow;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.toolbar_light_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutToolbarLightBinding((Toolbar) rootView, navigationIcon, shadowView,
          titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutToolbarLightBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; attaching is done by addView, which needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_toolbar_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
