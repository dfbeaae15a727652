/*
 * Binds a ConstraintLayout section holding a RecyclerView, a LoadingButton, a LoadingView and an
 * included empty-state layout, and exposes each as a final field. inflate builds the tree and
 * passes it to bind. bind looks up every child by id and either builds the binding or throws,
 * naming the first id it did not find. Only the three-argument inflate exists, so callers always
 * pass a parent (or null) and the attach flag.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;
import app.cyvovel.android.presentation.common.views.LoadingView;

public final class LayoutStickyButtonRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton actionButton;

  @NonNull
  public final LayoutEmptyStateBinding emptyState;

  @NonNull
  public final LoadingView loader;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutStickyButtonRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton actionButton, @NonNull LayoutEmptyStateBinding emptyState,
      @NonNull LoadingView loader, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.emptyState = emptyState;
    this.loader = loader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickyButtonRecyclerBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it still holds the missing view's id,
    // and lookups stop at the first miss. For example, if the recycler is found but the action
    // button is not, the message names the action button id, and the empty state and loader are
    // never looked up.
    int id;
    missingId: {
      id = R.id.sticky_button_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sticky_button_recycler_action_button;
      LoadingButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.sticky_button_recycler_empty_state;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // The included layout is found as a plain View and wrapped by LayoutEmptyStateBinding.bind,
      // so its own children are resolved by that class, not here.
      LayoutEmptyStateBinding binding_emptyState = LayoutEmptyStateBinding.bind(emptyState);

      id = R.id.sticky_button_recycler_loader;
      LoadingView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A root that is not a
      // ConstraintLayout then throws ClassCastException rather than the missing-view error.
      return new LayoutStickyButtonRecyclerBinding((ConstraintLayout) rootView, actionButton,
          binding_emptyState, loader, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutStickyButtonRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached by addView when requested,
    // which fails on a null parent.
    View root = inflater.inflate(R.layout.layout_sticky_button_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
