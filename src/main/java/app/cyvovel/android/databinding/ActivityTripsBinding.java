/*
 * Binds the activity_trips layout to three typed fields: a scroll container, a coordinator and a
 * toolbar, each found by id under the root. The inflate overloads inflate the layout and delegate
 * to bind, which can also be used on a view inflated elsewhere. bind checks the ids in field order
 * and throws on the first absent one, so a returned instance never holds a null field.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.DefaultToolbar;

public final class ActivityTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView tripsFragmentContainer;

  @NonNull
  public final CoordinatorLayout tripsRootView;

  @NonNull
  public final DefaultToolbar tripsToolbar;

  /**
   * Private, so instances only come out of bind, where every argument has already been checked
   * against null.
   */
  private ActivityTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView tripsFragmentContainer,
      @NonNull CoordinatorLayout tripsRootView, @NonNull DefaultToolbar tripsToolbar) {
    this.rootView = rootView;
    this.tripsFragmentContainer = tripsFragmentContainer;
    this.tripsRootView = tripsRootView;
    this.tripsToolbar = tripsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params from it without
    // being added to it; addView below does the adding when asked, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // id is reassigned before each lookup, so when control leaves the block it names the view that
    // was being searched for.
    missingId: {
      id = R.id.trips_fragment_container;
      NestedScrollView tripsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.trips_root_view;
      CoordinatorLayout tripsRootView = ViewBindings.findChildViewById(rootView, id);
      if (tripsRootView == null) {
        break missingId;
      }

      id = R.id.trips_toolbar;
      DefaultToolbar tripsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tripsToolbar == null) {
        break missingId;
      }

      // All three lookups passed; the cast still throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new ActivityTripsBinding((ConstraintLayout) rootView, tripsFragmentContainer,
          tripsRootView, tripsToolbar);
    }
    // getResourceName yields "package:type/entry", e.g. "app.cyvovel.android:id/trips_toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
