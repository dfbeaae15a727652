/*
 * Binds the composable_wrapper_trips layout, whose root is itself the fragment container, so
 * getRoot and fragmentContainer return the same FragmentContainerView. Only the three-argument
 * inflate exists here; it delegates to bind, which does no id lookups.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.cyvovel.android.R;

public final class ComposableWrapperTripsBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ComposableWrapperTripsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposableWrapperTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.composable_wrapper_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposableWrapperTripsBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a null root would yield a binding
    // whose two fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView view = (FragmentContainerView) rootView;

    return new ComposableWrapperTripsBinding((FragmentContainerView) rootView, view);
  }
}
