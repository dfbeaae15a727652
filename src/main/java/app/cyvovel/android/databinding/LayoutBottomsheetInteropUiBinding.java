/*
 * Gathers eight views of a layout under a ConstraintLayout root: a NestedScrollView bottom sheet,
 * a CoordinatorLayout, four ComposeView panels, a Barrier and an inner ConstraintLayout. Their ids
 * all share the vehicle_detail_interop_ prefix, while the fields use short names. bind resolves
 * the views in a fixed order and passes them positionally to the private constructor. The
 * constructor's parameter order differs from the field declaration order but assigns each value by
 * name, so the fields stay correct as long as bind's argument order matches the constructor.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutBottomsheetInteropUiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView aboveTopPanel;

  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final ComposeView bottomPanel;

  @NonNull
  public final ComposeView topPanel;

  @NonNull
  public final CoordinatorLayout container;

  /**
   * A Barrier is a ConstraintLayout helper positioned at an edge of the views it references; it is
   * bound here like the other views, so the layout must keep it under this id.
   */
  @NonNull
  public final Barrier peekHelper;

  @NonNull
  public final ConstraintLayout scrollContainer;

  @NonNull
  public final ComposeView stickyBottomPanel;

  /**
   * The parameter list puts bottomSheet before aboveTopPanel, unlike the fields. Four parameters
   * are ComposeView, so reordering those in either this list or the call in bind compiles but
   * swaps the panels.
   */
  private LayoutBottomsheetInteropUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView bottomSheet, @NonNull ComposeView aboveTopPanel,
      @NonNull ComposeView bottomPanel, @NonNull ComposeView topPanel,
      @NonNull CoordinatorLayout container, @NonNull Barrier peekHelper,
      @NonNull ConstraintLayout scrollContainer, @NonNull ComposeView stickyBottomPanel) {
    this.rootView = rootView;
    this.aboveTopPanel = aboveTopPanel;
    this.bottomSheet = bottomSheet;
    this.bottomPanel = bottomPanel;
    this.topPanel = topPanel;
    this.container = container;
    this.peekHelper = peekHelper;
    this.scrollContainer = scrollContainer;
    this.stickyBottomPanel = stickyBottomPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomsheetInteropUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottomsheet_interop_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomsheetInteropUiBinding bind(@NonNull View rootView) {
    int id;
    // bottomSheet is looked up first, matching the constructor order rather than the field order;
    // whichever view is missing first is the one named in the exception.
    missingId: {
      id = R.id.vehicle_detail_interop_bottomsheet;
      NestedScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_interop_bottomsheet_above_top_panel;
      ComposeView aboveTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (aboveTopPanel == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_interop_bottomsheet_bottom_panel;
      ComposeView bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_interop_bottomsheet_top_panel;
      ComposeView topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_interop_container;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_interop_peek_helper;
      Barrier peekHelper = ViewBindings.findChildViewById(rootView, id);
      if (peekHelper == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_interop_scroll_container;
      ConstraintLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_interop_sticky_bottom_panel;
      ComposeView stickyBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (stickyBottomPanel == null) {
        break missingId;
      }

      return new LayoutBottomsheetInteropUiBinding((ConstraintLayout) rootView, bottomSheet,
          aboveTopPanel, bottomPanel, topPanel, container, peekHelper, scrollContainer,
          stickyBottomPanel);
    }
    // The message carries the resource name of id; if the bottom-panel lookup fails, for example,
    // the name ends in vehicle_detail_interop_bottomsheet_bottom_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
