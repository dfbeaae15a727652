/*
 * Wraps the inflated report-vehicle layout, a CoordinatorLayout root holding six topic rows, each
 * wrapped in its own LayoutSupportTopicItemBinding. Callers get an instance from inflate, which
 * inflates the layout and hands its root to bind, or call bind directly on a view inflated
 * elsewhere. bind looks up each required child by id in a fixed order and builds each row's nested
 * binding as soon as that row is found. It throws at the first absent id, so a returned binding
 * only exists once all six rows and the item wrapper were found.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class FragmentReportVehicleBinding {
  /**
   * Reachable only through getRoot; it is the same view bind received, cast to CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final LayoutSupportTopicItemBinding contact;

  public final LayoutSupportTopicItemBinding damages;

  public final LayoutSupportTopicItemBinding emergencyPhone;

  public final LayoutSupportTopicItemBinding faq;

  public final LayoutSupportTopicItemBinding helmet;

  public final LayoutSupportTopicItemBinding issue;

  private FragmentReportVehicleBinding(CoordinatorLayout rootView,
      LayoutSupportTopicItemBinding contact, LayoutSupportTopicItemBinding damages,
      LayoutSupportTopicItemBinding emergencyPhone,
      LayoutSupportTopicItemBinding faq, LayoutSupportTopicItemBinding helmet,
      LayoutSupportTopicItemBinding issue,
      LinearLayout itemWrapper, CoordinatorLayout root) {
    this.rootView = rootView;
    this.contact = contact;
    this.damages = damages;
    this.emergencyPhone = emergencyPhone;
    this.faq = faq;
    this.helmet = helmet;
    this.issue = issue;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentReportVehicleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that suit
    // parent, while attaching happens in the next step; with attachToParent true the view is added
    // once, before bind runs.
    View root = inflater.inflate(R.layout.fragment_report_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReportVehicleBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id in id, so leaving this block, whether by a failed nested if
    // or by the break below, carries the id of the first view not found. Checks run in the order
    // written: if damages and faq are both missing, only damages is reported.
    missingId: {
      id = R.id.report_vehicle_contact;
      View contact = ViewBindings.findChildViewById(rootView, id);
      if (contact != null) {
        // The row's own binding is built before the next id is searched, so anything it throws
        // surfaces ahead of the later lookups.
        LayoutSupportTopicItemBinding binding_contact = LayoutSupportTopicItemBinding.bind(contact);
        id = R.id.report_vehicle_damages;
        View damages = ViewBindings.findChildViewById(rootView, id);
        if (damages != null) {
          LayoutSupportTopicItemBinding binding_damages = LayoutSupportTopicItemBinding.bind(damages);
          id = R.id.report_vehicle_emergency_phone;
          View emergencyPhone = ViewBindings.findChildViewById(rootView, id);
          if (emergencyPhone != null) {
            LayoutSupportTopicItemBinding binding_emergencyPhone = LayoutSupportTopicItemBinding.bind(emergencyPhone);
            id = R.id.report_vehicle_faq;
            View faq = ViewBindings.findChildViewById(rootView, id);
            if (faq != null) {
              LayoutSupportTopicItemBinding binding_faq = LayoutSupportTopicItemBinding.bind(faq);
              id = R.id.report_vehicle_helmet;
              View helmet = ViewBindings.findChildViewById(rootView, id);
              if (helmet != null) {
                LayoutSupportTopicItemBinding binding_helmet = LayoutSupportTopicItemBinding.bind(helmet);
                id = R.id.report_vehicle_issue;
                View issue = ViewBindings.findChildViewById(rootView, id);
                if (issue != null) {
                  LayoutSupportTopicItemBinding binding_issue = LayoutSupportTopicItemBinding.bind(issue);
                  id = R.id.report_vehicle_item_wrapper;
                  // findChildViewById is generic, so a view with this id that is not a
                  // LinearLayout fails with ClassCastException here instead of yielding null.
                  LinearLayout itemWrapper = ViewBindings.findChildViewById(rootView, id);
                  if (itemWrapper == null) {
                    break missingId;
                  }

                  // A root that is not a CoordinatorLayout throws ClassCastException; the same
                  // reference is then passed as both the rootView and the root argument.
                  CoordinatorLayout root = (CoordinatorLayout) rootView;

                  return new FragmentReportVehicleBinding(root,
                      binding_contact, binding_damages, binding_emergencyPhone, binding_faq,
                      binding_helmet, binding_issue, itemWrapper, root);
                }
              }
            }
          }
        }
      }
    }
    // Turns the numeric id into its resource name, for example
    // "app.cyvovel.android:id/report_vehicle_faq", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
