/*
 * Gives typed access to the message screen's views. inflate builds the tree from
 * R.layout.activity_message and passes its root to bind. bind finds the scrolling fragment
 * container and the coordinator directly. The toolbar is an included layout, so bind finds its
 * root and wraps it in LayoutToolbarLightBinding. A missing required view makes bind throw
 * NullPointerException naming that view's resource.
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

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView messageFragmentContainer;

  @NonNull
  public final CoordinatorLayout messageRootView;

  @NonNull
  public final LayoutToolbarLightBinding messageToolbar;

  private ActivityMessageBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final NestedScrollView messageFragmentContainer,
      @NonNull final CoordinatorLayout messageRootView,
      @NonNull final LayoutToolbarLightBinding messageToolbar) {
    this.rootView = rootView;
    this.messageFragmentContainer = messageFragmentContainer;
    this.messageRootView = messageRootView;
    this.messageToolbar = messageToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull final LayoutInflater inflater) {
    // Returns a tree that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout parameters, and attachment is done by addView below. With
    // attachToParent true and a null parent, that call throws.
    final View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to the ID that was searched, so the exception
    // names the first missing view in the order container, root view, toolbar.
    missingId: {
      id = R.id.message_fragment_container;
      final NestedScrollView messageFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageFragmentContainer == null) {
        break missingId;
      }

      id = R.id.message_root_view;
      final CoordinatorLayout messageRootView = ViewBindings.findChildViewById(rootView, id);
      if (messageRootView == null) {
        break missingId;
      }

      id = R.id.message_toolbar;
      // The toolbar is looked up as a plain View, because the included layout's own binding, not
      // this class, decides its root type.
      final View messageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (messageToolbar == null) {
        break missingId;
      }
      // If the included toolbar layout lacks one of its own required views, the nested bind throws
      // its own error before this class's constructor runs.
      final LayoutToolbarLightBinding binding_messageToolbar = LayoutToolbarLightBinding.bind(messageToolbar);

      return new ActivityMessageBinding((ConstraintLayout) rootView, messageFragmentContainer,
          messageRootView, binding_messageToolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
