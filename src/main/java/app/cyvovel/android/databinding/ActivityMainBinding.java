/*
 * Gives typed access to the main screen's views: a coordinator, an inner frame container, a
 * message list, two fragment containers and three included layouts. inflate builds the tree from
 * R.layout.activity_main and passes its root to bind. bind finds every view by ID. For the
 * included layouts, bind finds each root view first and then wraps it with that layout's own
 * binding class, so the field holds a nested binding rather than a raw view. A missing ID makes
 * bind throw NullPointerException naming the resource. Unlike the other screens, this class offers
 * only the three-argument inflate.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutBottomDialogBinding mainBottomDialog;

  @NonNull
  public final CoordinatorLayout mainCoordinator;

  @NonNull
  public final LayoutCustomMessageBinding mainCustomMessage;

  @NonNull
  public final FrameLayout mainFragmentInnerContainer;

  @NonNull
  public final RecyclerView mainMessageRecycler;

  @NonNull
  public final FragmentContainerView mainNavHostFragment;

  @NonNull
  public final FragmentContainerView mainNavSecondaryFragment;

  @NonNull
  public final LayoutToastFloatingBinding mainToastFloating;

  private ActivityMainBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final LayoutBottomDialogBinding mainBottomDialog,
      @NonNull final CoordinatorLayout mainCoordinator,
      @NonNull final LayoutCustomMessageBinding mainCustomMessage,
      @NonNull final FrameLayout mainFragmentInnerContainer,
      @NonNull final RecyclerView mainMessageRecycler,
      @NonNull final FragmentContainerView mainNavHostFragment,
      @NonNull final FragmentContainerView mainNavSecondaryFragment,
      @NonNull final LayoutToastFloatingBinding mainToastFloating) {
    this.rootView = rootView;
    this.mainBottomDialog = mainBottomDialog;
    this.mainCoordinator = mainCoordinator;
    this.mainCustomMessage = mainCustomMessage;
    this.mainFragmentInnerContainer = mainFragmentInnerContainer;
    this.mainMessageRecycler = mainMessageRecycler;
    this.mainNavHostFragment = mainNavHostFragment;
    this.mainNavSecondaryFragment = mainNavSecondaryFragment;
    this.mainToastFloating = mainToastFloating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout parameters, and the view is attached below by hand. Passing
    // attachToParent true with a null parent makes addView throw.
    final View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out with id holding the ID just tried, so the exception names the
    // first missing view in the order the fields are listed.
    missingId: {
      id = R.id.main_bottom_dialog;
      // An included layout is found as a plain View, because its root type is handled by the
      // nested binding, not by this class.
      final View mainBottomDialog = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomDialog == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup. If the included layout lacks one of its own
      // required views, its exception is thrown here, even though a later view in this layout may
      // also be missing.
      final LayoutBottomDialogBinding binding_mainBottomDialog = LayoutBottomDialogBinding.bind(mainBottomDialog);

      id = R.id.main_coordinator;
      final CoordinatorLayout mainCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (mainCoordinator == null) {
        break missingId;
      }

      id = R.id.main_custom_message;
      final View mainCustomMessage = ViewBindings.findChildViewById(rootView, id);
      if (mainCustomMessage == null) {
        break missingId;
      }
      // The same two-step pattern is used here: find the included root, then bind it. Any failure
      // inside the nested binding is reported by that class, not through the missingId block.
      final LayoutCustomMessageBinding binding_mainCustomMessage = LayoutCustomMessageBinding.bind(mainCustomMessage);

      id = R.id.main_fragment_inner_container;
      final FrameLayout mainFragmentInnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentInnerContainer == null) {
        break missingId;
      }

      id = R.id.main_message_recycler;
      final RecyclerView mainMessageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mainMessageRecycler == null) {
        break missingId;
      }

      id = R.id.main_nav_host_fragment;
      final FragmentContainerView mainNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHostFragment == null) {
        break missingId;
      }

      id = R.id.main_nav_secondary_fragment;
      final FragmentContainerView mainNavSecondaryFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainNavSecondaryFragment == null) {
        break missingId;
      }

      id = R.id.main_toast_floating;
      final View mainToastFloating = ViewBindings.findChildViewById(rootView, id);
      if (mainToastFloating == null) {
        break missingId;
      }
      // This is the last nested binding. Only when all eight lookups have succeeded is the
      // constructor reached with the three nested bindings and five plain views.
      final LayoutToastFloatingBinding binding_mainToastFloating = LayoutToastFloatingBinding.bind(mainToastFloating);

      return new ActivityMainBinding((ConstraintLayout) rootView, binding_mainBottomDialog,
          mainCoordinator, binding_mainCustomMessage, mainFragmentInnerContainer, mainMessageRecycler,
          mainNavHostFragment, mainNavSecondaryFragment, binding_mainToastFloating);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
