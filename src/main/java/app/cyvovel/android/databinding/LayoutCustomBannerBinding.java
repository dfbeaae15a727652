/*
 * Binds the layout_custom_banner layout: a ConstraintLayout root with a navigation ImageView, a
 * ViewStub placeholder and a text view. inflate hands the new root to bind. bind resolves the
 * three children by id and throws if any is absent, so a returned binding always has all three
 * fields set.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutCustomBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customBannerNavigationIcon;

  /**
   * This is a ViewStub until it is inflated. Once ViewStub.inflate replaces the stub in the
   * hierarchy, this reference still points at the stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub customBannerPlaceholder;

  @NonNull
  public final TextView customBannerText;

  private LayoutCustomBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customBannerNavigationIcon, @NonNull ViewStub customBannerPlaceholder,
      @NonNull TextView customBannerText) {
    this.rootView = rootView;
    this.customBannerNavigationIcon = customBannerNavigationIcon;
    this.customBannerPlaceholder = customBannerPlaceholder;
    this.customBannerText = customBannerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by addView. So a null parent
    // with attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_custom_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomBannerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Lookup order sets which id is reported. With both the icon and the text missing, the message
    // names custom_banner_navigation_icon.
    missingId: {
      id = R.id.custom_banner_navigation_icon;
      ImageView customBannerNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (customBannerNavigationIcon == null) {
        break missingId;
      }

      id = R.id.custom_banner_placeholder;
      ViewStub customBannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (customBannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.custom_banner_text;
      TextView customBannerText = ViewBindings.findChildViewById(rootView, id);
      if (customBannerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutCustomBannerBinding((ConstraintLayout) rootView, customBannerNavigationIcon,
          customBannerPlaceholder, customBannerText);
    }
    // Turns the numeric id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
