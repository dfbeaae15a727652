/*
 * Binds layout_marker_vehicle_speed, a ConstraintLayout whose ten children include plain views,
 * images, a ShadowView, a FrameLayout, a label and a ConstraintLayout Group. The inflate overloads
 * create the root and pass it to bind. bind resolves all ten by id in a fixed order and throws
 * naming the first absent one. On success, every field is non-null and refers to a view inside
 * this one root.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.ShadowView;

public final class LayoutMarkerVehicleSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only base View methods without a cast.
   */
  @NonNull
  public final View markerFillView;

  @NonNull
  public final ImageView markerFullImg;

  @NonNull
  public final ShadowView markerIcon;

  @NonNull
  public final ImageView markerIconUser;

  @NonNull
  public final ImageView markerImg;

  /**
   * Also typed as a plain View; its container is the separate FrameLayout field below.
   */
  @NonNull
  public final View markerInnerIcon;

  @NonNull
  public final FrameLayout markerInnerIconContainer;

  @NonNull
  public final TextView markerLabel;

  @NonNull
  public final View markerLabelBackground;

  /**
   * A constraint Group: setting its visibility applies to the views it references, not to a drawn
   * view of its own.
   */
  @NonNull
  public final Group markerLabelGroup;

  /**
   * Private; instances come only from bind after all ten lookups succeed.
   */
  private LayoutMarkerVehicleSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View markerFillView, @NonNull ImageView markerFullImg,
      @NonNull ShadowView markerIcon, @NonNull ImageView markerIconUser,
      @NonNull ImageView markerImg, @NonNull View markerInnerIcon,
      @NonNull FrameLayout markerInnerIconContainer, @NonNull TextView markerLabel,
      @NonNull View markerLabelBackground, @NonNull Group markerLabelGroup) {
    this.rootView = rootView;
    this.markerFillView = markerFillView;
    this.markerFullImg = markerFullImg;
    this.markerIcon = markerIcon;
    this.markerIconUser = markerIconUser;
    this.markerImg = markerImg;
    this.markerInnerIcon = markerInnerIcon;
    this.markerInnerIconContainer = markerInnerIconContainer;
    this.markerLabel = markerLabel;
    this.markerLabelBackground = markerLabelBackground;
    this.markerLabelGroup = markerLabelGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarkerVehicleSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarkerVehicleSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_marker_vehicle_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarkerVehicleSpeedBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Children are checked in this order. So if markerImg and markerLabel are both absent, the
    // error names marker_img, the first of them reached.
    missingId: {
      id = R.id.marker_fill_view;
      // findChildViewById is generic, so each result is typed by the variable it is assigned to. A
      // view of another type under that id fails with ClassCastException.
      View markerFillView = ViewBindings.findChildViewById(rootView, id);
      if (markerFillView == null) {
        break missingId;
      }

      id = R.id.marker_full_img;
      ImageView markerFullImg = ViewBindings.findChildViewById(rootView, id);
      if (markerFullImg == null) {
        break missingId;
      }

      id = R.id.marker_icon;
      ShadowView markerIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerIcon == null) {
        break missingId;
      }

      id = R.id.marker_icon_user;
      ImageView markerIconUser = ViewBindings.findChildViewById(rootView, id);
      if (markerIconUser == null) {
        break missingId;
      }

      id = R.id.marker_img;
      ImageView markerImg = ViewBindings.findChildViewById(rootView, id);
      if (markerImg == null) {
        break missingId;
      }

      id = R.id.marker_inner_icon;
      View markerInnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerInnerIcon == null) {
        break missingId;
      }

      id = R.id.marker_inner_icon_container;
      FrameLayout markerInnerIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (markerInnerIconContainer == null) {
        break missingId;
      }

      id = R.id.marker_label;
      TextView markerLabel = ViewBindings.findChildViewById(rootView, id);
      if (markerLabel == null) {
        break missingId;
      }

      id = R.id.marker_label_background;
      View markerLabelBackground = ViewBindings.findChildViewById(rootView, id);
      if (markerLabelBackground == null) {
        break missingId;
      }

      id = R.id.marker_label_group;
      // The Group is the last lookup, so reaching the constructor means all ten were found.
      Group markerLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (markerLabelGroup == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new LayoutMarkerVehicleSpeedBinding((ConstraintLayout) rootView, markerFillView,
          markerFullImg, markerIcon, markerIconUser, markerImg, markerInnerIcon,
          markerInnerIconContainer, markerLabel, markerLabelBackground, markerLabelGroup);
    }
    // Maps the numeric id to its package:type/entry name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
