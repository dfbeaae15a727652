/*
 * Binds a ConstraintLayout whose children are a main TextView, a subtler TextView and five plain
 * Views named top, bottom, start, end and hole. inflate builds the tree and hands it to bind. bind
 * resolves the seven ids in the order bottom, end, hole, start, subtle text, text, top, and
 * creates the binding only when all seven are present; otherwise it throws, naming the first
 * missing one.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutSuggestionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final View endView;

  @NonNull
  public final View holeView;

  @NonNull
  public final View startView;

  @NonNull
  public final TextView subtleText;

  @NonNull
  public final TextView text;

  @NonNull
  public final View topView;

  private LayoutSuggestionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull View endView, @NonNull View holeView,
      @NonNull View startView, @NonNull TextView subtleText, @NonNull TextView text,
      @NonNull View topView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.endView = endView;
    this.holeView = holeView;
    this.startView = startView;
    this.subtleText = subtleText;
    this.text = text;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestionDialogBinding bind(@NonNull View rootView) {
    // On the first missing id the block is left with id still set to it, so the exception names
    // that view. For example, a layout lacking only the hole view fails after bottom and end were
    // found, and start, both texts and top are never looked up.
    int id;
    missingId: {
      id = R.id.suggestion_dialog_bottom;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.suggestion_dialog_end;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.suggestion_dialog_hole;
      View holeView = ViewBindings.findChildViewById(rootView, id);
      if (holeView == null) {
        break missingId;
      }

      id = R.id.suggestion_dialog_start;
      View startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.suggestion_dialog_subtle_text;
      TextView subtleText = ViewBindings.findChildViewById(rootView, id);
      if (subtleText == null) {
        break missingId;
      }

      id = R.id.suggestion_dialog_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.suggestion_dialog_top;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups. A root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new LayoutSuggestionDialogBinding((ConstraintLayout) rootView, bottomView, endView,
          holeView, startView, subtleText, text, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutSuggestionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, with attaching left to addView. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_suggestion_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
