/*
 * Gives typed access to the views of the activity_report layout: a NestedScrollView, a
 * CoordinatorLayout and a DefaultToolbar, all under a ConstraintLayout root. Either inflate
 * overload builds the tree and ends in bind, and bind can also be called on a tree inflated
 * elsewhere. bind checks the three ids in a fixed order and stops at the first one that is absent.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.DefaultToolbar;

import androidx.viewbinding.ViewBindings;

public final class ActivityReportBinding {
  private final ConstraintLayout rootLayout;

  public final NestedScrollView fragmentContainer;

  public final CoordinatorLayout rootCoordinator;

  public final DefaultToolbar toolbar;

  private ActivityReportBinding(ConstraintLayout rootLayout, NestedScrollView fragmentContainer,
      CoordinatorLayout rootCoordinator, DefaultToolbar toolbar) {
    this.rootLayout = rootLayout;
    this.fragmentContainer = fragmentContainer;
    this.rootCoordinator = rootCoordinator;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ActivityReportBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with attach false, so the tree is built detached and parent.addView is
    // never reached.
    return inflate(inflater, null, false);
  }

  public static ActivityReportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityReportBinding bind(View rootView) {
    int id;
    // A missing required view breaks out to the error below.
    missingId: {
      id = R.id.report_fragment_container;
      // Each found view is cast to its declared type; a view with this id but another class throws
      // ClassCastException rather than taking the missing-view path.
      NestedScrollView fragmentContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.report_root_view;
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootCoordinator == null) {
        break missingId;
      }

      id = R.id.report_toolbar;
      DefaultToolbar toolbar = (DefaultToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityReportBinding((ConstraintLayout) rootView, fragmentContainer,
          rootCoordinator, toolbar);
    }
    // id still holds the last id tried, which is the one that came back null, so the message names
    // exactly the first missing view; with report_fragment_container present and report_root_view
    // absent, it names report_root_view and never reaches the toolbar check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
