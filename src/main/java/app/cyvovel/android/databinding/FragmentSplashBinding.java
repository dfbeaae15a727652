/*
 * Holds typed references to the views of the splash fragment layout: a ConstraintLayout root, a
 * plain background View and a StartCropImageView logo. Callers either inflate the layout through
 * inflate, which then calls bind, or pass an existing root to bind directly. Both paths end in the
 * private constructor, so every instance has all three references set.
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
import app.cyvovel.android.presentation.common.views.StartCropImageView;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View splashBackground;

  @NonNull
  public final StartCropImageView splashLogo;

  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull View splashBackground, @NonNull StartCropImageView splashLogo) {
    this.rootView = rootView;
    this.splashBackground = splashBackground;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps the returned root as the layout's own root
    // rather than the parent, while parent still supplies layout params. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view that was not found; if both views are missing, for example, the message names
    // splash_background.
    missingId: {
      id = R.id.splash_background;
      View splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      StartCropImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      return new FragmentSplashBinding((ConstraintLayout) rootView, splashBackground, splashLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
