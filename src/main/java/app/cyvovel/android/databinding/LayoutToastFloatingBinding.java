/*
 * Binds a ConstraintLayout toast with an icon, a text, a value, a TextView used as a button, a
 * Chronometer and a constraint Barrier. bind resolves all six ids in that order and throws, naming
 * the first one absent. Both inflate overloads end in bind; the one-argument form uses no parent
 * and never attaches.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutToastFloatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  /**
   * A Barrier is a ConstraintLayout helper placed by the views it references. It still must exist
   * under this id, or bind fails like any missing child.
   */
  @NonNull
  public final Barrier timeBarrier;

  @NonNull
  public final TextView value;

  private LayoutToastFloatingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button,
      @NonNull Chronometer chronometer, @NonNull ImageView icon, @NonNull TextView text,
      @NonNull Barrier timeBarrier, @NonNull TextView value) {
    this.rootView = rootView;
    this.button = button;
    this.chronometer = chronometer;
    this.icon = icon;
    this.text = text;
    this.timeBarrier = timeBarrier;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastFloatingBinding bind(@NonNull View rootView) {
    // If the chronometer id is absent, id stays at that value after the button was found, so the
    // message names the chronometer. The icon, text, barrier and value are then never looked up.
    int id;
    missingId: {
      id = R.id.toast_floating_button;
      // findChildViewById is generic, so its result is cast to the declared type here. A view with
      // this id but of another type throws ClassCastException rather than the missing-view error.
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.toast_floating_chrono;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.toast_floating_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.toast_floating_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toast_floating_time_barrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeBarrier == null) {
        break missingId;
      }

      id = R.id.toast_floating_value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast last, so a non-ConstraintLayout root is reported only after every child
      // lookup succeeded.
      return new LayoutToastFloatingBinding((ConstraintLayout) rootView, button, chronometer, icon,
          text, timeBarrier, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutToastFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastFloatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent gives the root its layout params without attaching; addView attaches it on request,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_toast_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
