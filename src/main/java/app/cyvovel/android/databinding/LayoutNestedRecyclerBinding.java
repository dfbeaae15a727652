/*
 * Wraps the view tree inflated from layout_nested_recycler and exposes its three required children
 * as typed fields. inflate creates the tree and hands it to bind. bind looks up each child by id
 * inside the root, wraps the included recycler layout in its own binding, and builds the instance
 * only when every lookup has succeeded. A missing child stops bind with a NullPointerException
 * naming that id, so a constructed binding holds non-null references.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutNestedRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * A binding for an included layout, not a raw View; bind builds it from the child found under
   * nested_recycler, so the include's own views are bound from that child's subtree.
   */
  @NonNull
  public final LayoutBasicRecyclerBinding nestedRecycler;

  @NonNull
  public final LoadingButton nestedRecyclerButton;

  @NonNull
  public final NestedScrollView nestedRecyclerContainer;

  private LayoutNestedRecyclerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LayoutBasicRecyclerBinding nestedRecycler,
      @NonNull LoadingButton nestedRecyclerButton,
      @NonNull NestedScrollView nestedRecyclerContainer) {
    this.rootLayout = rootLayout;
    this.nestedRecycler = nestedRecycler;
    this.nestedRecyclerButton = nestedRecyclerButton;
    this.nestedRecyclerContainer = nestedRecyclerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutNestedRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the view it was looking
    // for, so the code after the block can name it. When every lookup succeeds, the method returns
    // from inside the block.
    missingId: {
      id = R.id.nested_recycler;
      View nestedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (nestedRecycler == null) {
        break missingId;
      }
      LayoutBasicRecyclerBinding binding_nestedRecycler = LayoutBasicRecyclerBinding.bind(nestedRecycler);

      id = R.id.nested_recycler_button;
      LoadingButton nestedRecyclerButton = ViewBindings.findChildViewById(rootView, id);
      if (nestedRecyclerButton == null) {
        break missingId;
      }

      id = R.id.nested_recycler_container;
      NestedScrollView nestedRecyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestedRecyclerContainer == null) {
        break missingId;
      }

      return new LayoutNestedRecyclerBinding((ConstraintLayout) rootView, binding_nestedRecycler,
          nestedRecyclerButton, nestedRecyclerContainer);
    }
    // Reached only through a break. getResourceName turns the integer id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutNestedRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNestedRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root itself rather than the
    // parent. The parent only supplies layout params, and attaching is done below. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_nested_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
