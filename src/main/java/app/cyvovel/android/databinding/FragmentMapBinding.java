/*
 * Binds the fragment_map layout, whose root is itself the map wrapper: getRoot and mapWrapper
 * return the same ConstraintLayout. bind does no id lookups, only a null check and a cast.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cyvovel.android.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mapWrapper;

  private FragmentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mapWrapper) {
    this.rootView = rootView;
    this.mapWrapper = mapWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so without this check a null root would yield a binding with both
    // fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    ConstraintLayout view = (ConstraintLayout) rootView;

    return new FragmentMapBinding((ConstraintLayout) rootView, view);
  }
}
