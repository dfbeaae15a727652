/*
 * Binds a general onboarding screen inside a ScrollView: a title, secondary title and description,
 * an image, a StyledPlayerView for video, three LoadingButtons arranged by a Flow helper, and a
 * Barrier, Guideline and margin view used for positioning. inflate inflates the layout and
 * delegates to bind. bind requires all twelve ids to be present before it constructs the binding
 * and throws at the first one missing. The public fields are final and set once, so the binding is
 * a fixed set of view references for one inflated tree.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentSimpleOnboardingBinding {
  /**
   * The ScrollView that bind received; getRoot returns it unchanged.
   */
  private final ScrollView rootView;

  public final View barrierMargin;

  public final LoadingButton button;

  public final LoadingButton buttonContrast;

  /**
   * Flow is a ConstraintLayout virtual helper, so it arranges the referenced buttons without being
   * their parent in the view tree.
   */
  public final Flow buttonGroup;

  public final LoadingButton buttonRegular;

  public final TextView description;

  public final ImageView image;

  public final TextView secondaryTitle;

  public final TextView title;

  public final StyledPlayerView video;

  private FragmentSimpleOnboardingBinding(ScrollView rootView,
      Barrier barrier, View barrierMargin, LoadingButton button,
      LoadingButton buttonContrast, Flow buttonGroup,
      LoadingButton buttonRegular, TextView description, ImageView image,
      TextView secondaryTitle, Guideline textGuide, TextView title,
      StyledPlayerView video) {
    this.rootView = rootView;
    this.barrierMargin = barrierMargin;
    this.button = button;
    this.buttonContrast = buttonContrast;
    this.buttonGroup = buttonGroup;
    this.buttonRegular = buttonRegular;
    this.description = description;
    this.image = image;
    this.secondaryTitle = secondaryTitle;
    this.title = title;
    this.video = video;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentSimpleOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false supplies layout params for the root without attaching it;
    // when attachToParent is true, addView does the attaching before bind.
    View root = inflater.inflate(R.layout.fragment_simple_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSimpleOnboardingBinding bind(View rootView) {
    int id;
    // Each step writes its id before searching, so the break hands the first unfound id to the
    // error path below. Because the order is fixed, a layout missing both btn_group and video
    // reports only btn_group.
    missingId: {
      id = R.id.simple_onboarding_barrier;
      // Barrier and Guideline are layout helpers, but bind requires them like any other child, so
      // removing either from the layout makes bind throw.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_barrier_margin;
      View barrierMargin = ViewBindings.findChildViewById(rootView, id);
      if (barrierMargin == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_btn;
      LoadingButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_btn_contrast;
      LoadingButton buttonContrast = ViewBindings.findChildViewById(rootView, id);
      if (buttonContrast == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_btn_group;
      Flow buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_btn_regular;
      LoadingButton buttonRegular = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegular == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_img;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_secondary_title;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_text_guide;
      Guideline textGuide = ViewBindings.findChildViewById(rootView, id);
      if (textGuide == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.simple_onboarding_video;
      // StyledPlayerView comes from ExoPlayer's UI module; this lookup only finds the view and
      // attaches no player to it.
      StyledPlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException, even though every
      // child lookup above has passed.
      return new FragmentSimpleOnboardingBinding((ScrollView) rootView, barrier, barrierMargin,
          button, buttonContrast, buttonGroup, buttonRegular, description, image, secondaryTitle,
          textGuide, title, video);
    }
    // The numeric id becomes a name like "app.cyvovel.android:id/simple_onboarding_video", so
    // the message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
