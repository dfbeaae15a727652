/*
 * Gives typed access to the account screen's views. inflate builds the view tree from
 * R.layout.activity_account and hands its root to bind. bind looks up the fragment container, the
 * coordinator and the toolbar by ID. If a layout edit drops or renames one of these views, bind
 * throws NullPointerException naming the missing ID, so the problem shows up when the screen is
 * inflated.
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

public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView accountFragmentContainer;

  @NonNull
  public final CoordinatorLayout accountRootView;

  @NonNull
  public final DefaultToolbar accountToolbar;

  private ActivityAccountBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final NestedScrollView accountFragmentContainer,
      @NonNull final CoordinatorLayout accountRootView,
      @NonNull final DefaultToolbar accountToolbar) {
    this.rootView = rootView;
    this.accountFragmentContainer = accountFragmentContainer;
    this.accountRootView = accountRootView;
    this.accountToolbar = accountToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull final LayoutInflater inflater) {
    // Builds a detached tree, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater gets the parent only so it can create layout parameters; the view is attached
    // by hand below. If attachToParent is true and parent is null, parent.addView throws.
    final View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When a lookup fails, control breaks out of this block with id still holding the ID that was
    // searched, so the message below names exactly that view. For example, a missing
    // account_toolbar is reported by its resource name. If several views are missing, only the
    // first in this order is reported.
    missingId: {
      id = R.id.account_fragment_container;
      final NestedScrollView accountFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountFragmentContainer == null) {
        break missingId;
      }

      id = R.id.account_root_view;
      final CoordinatorLayout accountRootView = ViewBindings.findChildViewById(rootView, id);
      if (accountRootView == null) {
        break missingId;
      }

      id = R.id.account_toolbar;
      final DefaultToolbar accountToolbar = ViewBindings.findChildViewById(rootView, id);
      if (accountToolbar == null) {
        break missingId;
      }

      return new ActivityAccountBinding((ConstraintLayout) rootView, accountFragmentContainer,
          accountRootView, accountToolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
