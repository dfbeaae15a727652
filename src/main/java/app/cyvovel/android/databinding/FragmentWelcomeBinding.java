/*
 * Binds the welcome screen, a ConstraintLayout root with login and signup controls, a logo, a
 * scooter image, an overflow icon, a label and an included block of social login buttons. inflate
 * builds the tree from the layout and calls bind. bind finds each child by id in a fixed order,
 * wraps the included block in its own LayoutSocialButtonsBinding, and throws on the first absent
 * id.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.EndCropImageView;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class FragmentWelcomeBinding {
  private final ConstraintLayout rootView;

  public final TextView loginButton;

  public final TextView otherLoginLabel;

  public final ImageView overflowIcon;

  public final LoadingButton signupButton;

  /**
   * A nested binding rather than a single view, so callers reach the individual social buttons
   * through it.
   */
  public final LayoutSocialButtonsBinding socialButtons;

  private FragmentWelcomeBinding(ConstraintLayout rootView,
      TextView loginButton, ImageView logo,
      TextView otherLoginLabel, ImageView overflowIcon,
      EndCropImageView scooterImg, LoadingButton signupButton,
      LayoutSocialButtonsBinding socialButtons) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.otherLoginLabel = otherLoginLabel;
    this.overflowIcon = overflowIcon;
    this.signupButton = signupButton;
    this.socialButtons = socialButtons;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWelcomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent without being attached; when attachToParent is true,
    // addView attaches it once before binding.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWelcomeBinding bind(View rootView) {
    int id;
    // Every lookup writes its id first, so a break reports the first missing view in the written
    // order.
    missingId: {
      id = R.id.welcome_login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.welcome_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.welcome_other_login_label;
      TextView otherLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginLabel == null) {
        break missingId;
      }

      id = R.id.welcome_overflow_icon;
      ImageView overflowIcon = ViewBindings.findChildViewById(rootView, id);
      if (overflowIcon == null) {
        break missingId;
      }

      id = R.id.welcome_scooter_img;
      // EndCropImageView is an app view class; a view under this id of another class throws
      // ClassCastException instead of breaking out.
      EndCropImageView scooterImg = ViewBindings.findChildViewById(rootView, id);
      if (scooterImg == null) {
        break missingId;
      }

      id = R.id.welcome_signup_button;
      LoadingButton signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.welcome_social_buttons;
      // The included layout is found as a plain View, and its nested binding is built only after
      // the null check, so bind never reaches the nested bind with a missing view.
      View socialButtons = ViewBindings.findChildViewById(rootView, id);
      if (socialButtons == null) {
        break missingId;
      }
      LayoutSocialButtonsBinding binding_socialButtons = LayoutSocialButtonsBinding.bind(socialButtons);

      // A root that is not a ConstraintLayout fails this cast after all seven lookups have
      // succeeded.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, loginButton, logo,
          otherLoginLabel, overflowIcon, scooterImg, signupButton, binding_socialButtons);
    }
    // For example, "app.cyvovel.android:id/welcome_logo" names a missing logo in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
