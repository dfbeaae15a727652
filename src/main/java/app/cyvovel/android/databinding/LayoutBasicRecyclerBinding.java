/*
 * Collects the views of a reusable list layout: a RecyclerView, a title TextView, two LoadingView
 * instances and an included empty-state layout, which is exposed as its own
 * LayoutEmptyStateBinding. inflate creates the tree and passes it to bind. bind looks up the five
 * children in a fixed order and either returns a fully populated binding or throws, naming the
 * first id it could not find. Callers reach the empty state's views through
 * basicRecyclerEmptyState rather than through this class.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingView;

public final class LayoutBasicRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView basicRecycler;

  /**
   * Holds a binding of the included empty-state layout rather than its raw view.
   */
  @NonNull
  public final LayoutEmptyStateBinding basicRecyclerEmptyState;

  /**
   * The two loaders share a type and are told apart only by id, basic_recycler_list_loader versus
   * basic_recycler_loader, so swapping the lookups or the constructor arguments would still
   * compile.
   */
  @NonNull
  public final LoadingView basicRecyclerListLoader;

  @NonNull
  public final LoadingView basicRecyclerLoader;

  @NonNull
  public final TextView basicRecyclerTitle;

  private LayoutBasicRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView basicRecycler,
      @NonNull LayoutEmptyStateBinding basicRecyclerEmptyState,
      @NonNull LoadingView basicRecyclerListLoader, @NonNull LoadingView basicRecyclerLoader,
      @NonNull TextView basicRecyclerTitle) {
    this.rootView = rootView;
    this.basicRecycler = basicRecycler;
    this.basicRecyclerEmptyState = basicRecyclerEmptyState;
    this.basicRecyclerListLoader = basicRecyclerListLoader;
    this.basicRecyclerLoader = basicRecyclerLoader;
    this.basicRecyclerTitle = basicRecyclerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBasicRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_basic_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBasicRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.basic_recycler;
      RecyclerView basicRecycler = ViewBindings.findChildViewById(rootView, id);
      if (basicRecycler == null) {
        break missingId;
      }

      id = R.id.basic_recycler_empty_state;
      View basicRecyclerEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerEmptyState == null) {
        break missingId;
      }
      // The empty-state view is wrapped by LayoutEmptyStateBinding.bind only after it is found, so
      // a missing include is reported here under its own id. Any exception raised inside that call
      // propagates unchanged instead of passing through the missingId path.
      LayoutEmptyStateBinding binding_basicRecyclerEmptyState = LayoutEmptyStateBinding.bind(basicRecyclerEmptyState);

      id = R.id.basic_recycler_list_loader;
      LoadingView basicRecyclerListLoader = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerListLoader == null) {
        break missingId;
      }

      id = R.id.basic_recycler_loader;
      LoadingView basicRecyclerLoader = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerLoader == null) {
        break missingId;
      }

      id = R.id.basic_recycler_title;
      TextView basicRecyclerTitle = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerTitle == null) {
        break missingId;
      }

      return new LayoutBasicRecyclerBinding((ConstraintLayout) rootView, basicRecycler,
          binding_basicRecyclerEmptyState, basicRecyclerListLoader, basicRecyclerLoader,
          basicRecyclerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
