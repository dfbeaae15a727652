/*
 * Gives typed access to the login screen's views. inflate builds the tree from
 * R.layout.activity_login, and bind resolves the fragment container, the coordinator and the
 * toolbar by ID. Here the container is a plain ScrollView rather than a NestedScrollView. If any
 * required view is absent, bind stops and throws NullPointerException naming that view's resource,
 * so a layout change that breaks the binding shows up during inflation.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.DefaultToolbar;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView loginFragmentContainer;

  @NonNull
  public final CoordinatorLayout loginRootView;

  @NonNull
  public final DefaultToolbar loginToolbar;

  private ActivityLoginBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ScrollView loginFragmentContainer,
      @NonNull final CoordinatorLayout loginRootView,
      @NonNull final DefaultToolbar loginToolbar) {
    this.rootView = rootView;
    this.loginFragmentContainer = loginFragmentContainer;
    this.loginRootView = loginRootView;
    this.loginToolbar = loginToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater) {
    // Returns a tree that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment happens through addView. With
    // attachToParent true and a null parent, that call throws.
    final View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out with id still holding the searched ID, and that ID becomes the
    // resource name in the exception. Only the first missing view in the order container, root
    // view, toolbar is reported.
    missingId: {
      id = R.id.login_fragment_container;
      final ScrollView loginFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginFragmentContainer == null) {
        break missingId;
      }

      id = R.id.login_root_view;
      final CoordinatorLayout loginRootView = ViewBindings.findChildViewById(rootView, id);
      if (loginRootView == null) {
        break missingId;
      }

      id = R.id.login_toolbar;
      final DefaultToolbar loginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (loginToolbar == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, loginFragmentContainer,
          loginRootView, loginToolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
