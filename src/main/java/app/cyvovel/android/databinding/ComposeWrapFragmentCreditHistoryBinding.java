package app.cyvovel.android.databinding;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that exposes only the root container, returned by getRoot as held.
 */
public final class ComposeWrapFragmentCreditHistoryBinding implements ViewBinding {
  private FragmentContainerView rootView;

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }
}
