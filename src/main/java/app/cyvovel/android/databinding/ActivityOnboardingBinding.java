/*
 * Holds typed references to the views of the activity_onboarding layout, so callers use fields
 * instead of repeated id lookups. A caller gets an instance from one of the inflate overloads,
 * which inflate the layout and hand its root to bind, or calls bind directly on a view inflated
 * elsewhere. bind looks up each required child by id in a fixed order and stops at the first one
 * it cannot find, so every public field of a returned instance is non-null. The fields are final
 * and set once in the private constructor.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

/**
 * Binding of activity_onboarding: the pager, its dot indicator, the two close controls and the
 * two bottom buttons.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final LoadingButton nextButton;

  @NonNull
  public final ImageView onboardingCloseBtn;

  @NonNull
  public final LinearLayout onboardingPagerIndicator;

  @NonNull
  public final ViewPager2 onboardingViewpager;

  @NonNull
  public final LoadingButton secondaryButton;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded; it just stores
   * the references it is given.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull View closeButton,
      @NonNull LoadingButton nextButton, @NonNull ImageView onboardingCloseBtn,
      @NonNull LinearLayout onboardingPagerIndicator, @NonNull ViewPager2 onboardingViewpager,
      @NonNull LoadingButton secondaryButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nextButton = nextButton;
    this.onboardingCloseBtn = onboardingCloseBtn;
    this.onboardingPagerIndicator = onboardingPagerIndicator;
    this.onboardingViewpager = onboardingViewpager;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root and not the
    // parent; a parent, when given, still supplies layout params for that root. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so after a break it names the view that was not found; e.g. if
    // onboarding_btn is absent, the lookup of onboarding_close has already succeeded and the
    // message names onboarding_btn.
    missingId: {
      id = R.id.onboarding_close;
      // The close control is bound as a plain View, so a view of any class with this id is
      // accepted.
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.onboarding_btn;
      LoadingButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_close_btn;
      ImageView onboardingCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCloseBtn == null) {
        break missingId;
      }

      id = R.id.onboarding_pager_indicator;
      LinearLayout onboardingPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPagerIndicator == null) {
        break missingId;
      }

      id = R.id.onboarding_viewpager;
      ViewPager2 onboardingViewpager = ViewBindings.findChildViewById(rootView, id);
      if (onboardingViewpager == null) {
        break missingId;
      }

      id = R.id.onboarding_btn_contrast;
      LoadingButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root throws
      // ClassCastException here, after all six lookups have passed.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, closeButton, nextButton,
          onboardingCloseBtn, onboardingPagerIndicator, onboardingViewpager, secondaryButton);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
