/*
 * Holds typed references to the activity_signup views: a coordinator, a ScrollView container, a
 * LoadingView and a toolbar that is exposed through its own nested binding. inflate builds the
 * tree and always ends in bind. bind checks root_view, signup_fragment_container, signup_loader
 * and signup_toolbar in that order and throws at the first one it cannot find. The toolbar's inner
 * views are reached through signupToolbar, not through a plain view field.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingView;

import androidx.viewbinding.ViewBindings;

public final class ActivitySignupBinding {
  private final ConstraintLayout rootLayout;

  public final CoordinatorLayout rootCoordinator;

  public final ScrollView fragmentContainer;

  public final LoadingView loader;

  /**
   * Wraps the view found under signup_toolbar; the raw toolbar view is not kept in a field of its
   * own.
   */
  public final LayoutToolbarProgressBinding signupToolbar;

  private ActivitySignupBinding(ConstraintLayout rootLayout, CoordinatorLayout rootCoordinator,
      ScrollView fragmentContainer, LoadingView loader, LayoutToolbarProgressBinding toolbar) {
    this.rootLayout = rootLayout;
    this.rootCoordinator = rootCoordinator;
    this.fragmentContainer = fragmentContainer;
    this.loader = loader;
    this.signupToolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ActivitySignupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySignupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySignupBinding bind(View rootView) {
    int id;
    // A missing required view breaks out to the error below.
    missingId: {
      // The coordinator is found under the unprefixed id root_view, not a signup_ id, so a rename
      // in the layout must keep that exact id or bind throws naming root_view.
      id = R.id.root_view;
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootCoordinator == null) {
        break missingId;
      }

      id = R.id.signup_fragment_container;
      ScrollView fragmentContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.signup_loader;
      LoadingView loader = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.signup_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Null is checked only for the toolbar's own view; this call runs after that check, and
      // anything it throws propagates out of this bind unchanged.
      LayoutToolbarProgressBinding binding__toolbar = LayoutToolbarProgressBinding.bind(toolbar);

      return new ActivitySignupBinding((ConstraintLayout) rootView, rootCoordinator,
          fragmentContainer, loader, binding__toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
