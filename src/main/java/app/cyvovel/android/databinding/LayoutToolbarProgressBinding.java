/*
 * Binds a Toolbar-rooted layout with navigation and menu ImageButtons, a progress and a centered
 * title TextView, a progress indicator View, four step Views and a divider. bind casts the root
 * and fills every field straight from the id lookups without a missing-id check. A view absent
 * from the layout therefore leaves its field null instead of stopping the bind. inflate creates
 * the tree and then binds it.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the signup toolbar: navigation and menu buttons, the titles, the four progress
 * segments and the divider under it.
 */
public final class LayoutToolbarProgressBinding implements ViewBinding {
  private final Toolbar rootView;

  @NonNull
  public final ImageButton navigationButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final View progressIndicator;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final TextView centeredTitle;

  @NonNull
  public final View progressStep1;

  @NonNull
  public final View progressStep2;

  @NonNull
  public final View progressStep3;

  @NonNull
  public final View progressStep4;

  @NonNull
  public final View divider;

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * Only rootView is annotated here; the child parameters take whatever the lookups in bind
   * return.
   */
  private LayoutToolbarProgressBinding(@NonNull Toolbar rootView, ImageButton navigationButton,
      ImageButton menuButton, View progressIndicator, TextView progressTitle,
      TextView centeredTitle, View progressStep1, View progressStep2, View progressStep3,
      View progressStep4, View divider) {
    this.rootView = rootView;
    this.navigationButton = navigationButton;
    this.menuButton = menuButton;
    this.progressIndicator = progressIndicator;
    this.progressTitle = progressTitle;
    this.centeredTitle = centeredTitle;
    this.progressStep1 = progressStep1;
    this.progressStep2 = progressStep2;
    this.progressStep3 = progressStep3;
    this.progressStep4 = progressStep4;
    this.divider = divider;
  }

  @NonNull
  public static LayoutToolbarProgressBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, one lookup per field. Each generic result is cast to
    // its constructor parameter type, so a view found under one of these ids but of another class
    // throws ClassCastException at this call.
    return new LayoutToolbarProgressBinding((Toolbar) rootView,
        ViewBindings.findChildViewById(rootView, R.id.toolbar_navigation_button),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_menu_button),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_progress_indicator),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_progress_title),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_centered_title),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_progress_step_1),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_progress_step_2),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_progress_step_3),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_progress_step_4),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_divider));
  }

  @NonNull
  public static LayoutToolbarProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root stays detached and gets no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used for layout params; addView attaches only if asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_toolbar_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
