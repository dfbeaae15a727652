/*
 * Binds the fragment_menu layout to typed fields: ten menu rows, each wrapped in a
 * LayoutMenuItemBinding, a LoadingButton for logout and a TextView for the user email, under a
 * ConstraintLayout root. inflate builds the tree and hands it to bind. bind looks up every
 * required id in a fixed order and wraps each row view as soon as it finds it. It returns the
 * binding only when all ids are present; a missing id ends the lookup at once with a
 * NullPointerException naming it. Only the three-argument inflate exists here, so callers always
 * supply the parent and the attach flag.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentMenuBinding {
  private final ConstraintLayout rootLayout;

  /**
   * Each LayoutMenuItemBinding field wraps one row view found by id in bind; field names do not
   * all match their ids, for example feedbackItem comes from menu_item_app_feedback.
   */
  public final LayoutMenuItemBinding accountItem;

  public final LayoutMenuItemBinding feedbackItem;

  public final LayoutMenuItemBinding completeSignupItem;

  public final LayoutMenuItemBinding contactItem;

  public final LayoutMenuItemBinding faqItem;

  public final LayoutMenuItemBinding parkingItem;

  public final LayoutMenuItemBinding paymentItem;

  public final LayoutMenuItemBinding promocodesItem;

  public final LayoutMenuItemBinding settingsItem;

  public final LayoutMenuItemBinding tripsItem;

  public final LoadingButton logoutButton;

  public final TextView userEmailText;

  /**
   * Takes bottomContainer, background and logo but stores none of them; bind still requires those
   * three views to exist, so removing any of them from the layout makes bind throw.
   */
  private FragmentMenuBinding(ConstraintLayout rootLayout, LinearLayout bottomContainer,
      LayoutMenuItemBinding accountItem, LayoutMenuItemBinding feedbackItem, View background,
      LayoutMenuItemBinding completeSignupItem, LayoutMenuItemBinding contactItem,
      LayoutMenuItemBinding faqItem, LayoutMenuItemBinding parkingItem,
      LayoutMenuItemBinding paymentItem, LayoutMenuItemBinding promocodesItem,
      LayoutMenuItemBinding settingsItem, LayoutMenuItemBinding tripsItem, ImageView logo,
      LoadingButton logoutButton, TextView userEmailText) {
    this.rootLayout = rootLayout;
    this.accountItem = accountItem;
    this.feedbackItem = feedbackItem;
    this.completeSignupItem = completeSignupItem;
    this.contactItem = contactItem;
    this.faqItem = faqItem;
    this.parkingItem = parkingItem;
    this.paymentItem = paymentItem;
    this.promocodesItem = promocodesItem;
    this.settingsItem = settingsItem;
    this.tripsItem = tripsItem;
    this.logoutButton = logoutButton;
    this.userEmailText = userEmailText;
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The parent only shapes the new root's layout parameters, because the inflater is told not to
   * attach; the root is added by hand only when attachToParent is true, which then needs a
   * non-null parent.
   */
  public static FragmentMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMenuBinding bind(View rootView) {
    int id;
    // A missing required view breaks out to the error below.
    missingId: {
      // id is reassigned before each lookup so that the error after the block names the id that
      // failed; if menu_bottom_container and menu_item_account were both absent, only
      // menu_bottom_container would be reported.
      id = R.id.menu_bottom_container;
      LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.menu_item_account;
      View menuItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (menuItemAccount == null) {
        break missingId;
      }
      // Each row is wrapped as soon as it is found, so anything LayoutMenuItemBinding.bind throws
      // for this row surfaces before the later ids are even checked.
      LayoutMenuItemBinding binding__menuItemAccount = LayoutMenuItemBinding.bind(menuItemAccount);

      id = R.id.menu_item_app_feedback;
      View menuItemAppFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuItemAppFeedback == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemAppFeedback = LayoutMenuItemBinding.bind(menuItemAppFeedback);

      // The background view is only required to exist; it is neither cast nor wrapped, so a view
      // of any type with this id passes.
      id = R.id.menu_item_background;
      View menuItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (menuItemBackground == null) {
        break missingId;
      }

      id = R.id.menu_item_complete_signup;
      View menuItemCompleteSignup = ViewBindings.findChildViewById(rootView, id);
      if (menuItemCompleteSignup == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemCompleteSignup = LayoutMenuItemBinding.bind(menuItemCompleteSignup);

      id = R.id.menu_item_contact;
      View menuItemContact = ViewBindings.findChildViewById(rootView, id);
      if (menuItemContact == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemContact = LayoutMenuItemBinding.bind(menuItemContact);

      id = R.id.menu_item_faq;
      View menuItemFaq = ViewBindings.findChildViewById(rootView, id);
      if (menuItemFaq == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemFaq = LayoutMenuItemBinding.bind(menuItemFaq);

      id = R.id.menu_item_parking;
      View menuItemParking = ViewBindings.findChildViewById(rootView, id);
      if (menuItemParking == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemParking = LayoutMenuItemBinding.bind(menuItemParking);

      id = R.id.menu_item_payment;
      View menuItemPayment = ViewBindings.findChildViewById(rootView, id);
      if (menuItemPayment == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemPayment = LayoutMenuItemBinding.bind(menuItemPayment);

      id = R.id.menu_item_promocodes;
      View menuItemPromocodes = ViewBindings.findChildViewById(rootView, id);
      if (menuItemPromocodes == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemPromocodes = LayoutMenuItemBinding.bind(menuItemPromocodes);

      id = R.id.menu_item_settings;
      View menuItemSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSettings == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemSettings = LayoutMenuItemBinding.bind(menuItemSettings);

      id = R.id.menu_item_trips;
      View menuItemTrips = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTrips == null) {
        break missingId;
      }
      LayoutMenuItemBinding binding__menuItemTrips = LayoutMenuItemBinding.bind(menuItemTrips);

      // The last three lookups cast to concrete widget types; a view with the right id but another
      // class throws ClassCastException here instead of the missing-view error.
      id = R.id.menu_logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.menu_logout;
      LoadingButton logoutButton = (LoadingButton) ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.menu_user_email;
      TextView userEmailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userEmailText == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root cast requires the top view of
      // fragment_menu to be a ConstraintLayout.
      return new FragmentMenuBinding((ConstraintLayout) rootView, bottomContainer,
          binding__menuItemAccount, binding__menuItemAppFeedback, menuItemBackground,
          binding__menuItemCompleteSignup, binding__menuItemContact, binding__menuItemFaq,
          binding__menuItemParking, binding__menuItemPayment, binding__menuItemPromocodes,
          binding__menuItemSettings, binding__menuItemTrips, logo, logoutButton, userEmailText);
    }
    // getResourceName gives the package:type/entry form, e.g. app.cyvovel.android:id/menu_logo,
    // so the message names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
