/*
 * Binds the signup address form, a ConstraintLayout root with text fields for company, street,
 * house number, addition, zip code, city and country, a country Spinner, a title and a
 * LoadingButton for confirming. inflate builds the view tree from the layout and passes it to
 * bind. bind resolves all ten views by id and returns a binding only when every one is present;
 * otherwise it throws, naming the first absent id. The binding holds nothing but final view
 * references set once in the constructor.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.HintedEditText;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class FragmentSignupAddressBinding {
  /**
   * The form's root, exposed through getRoot so a fragment can return it as its view.
   */
  private final ConstraintLayout rootView;

  public final HintedEditText addition;

  public final HintedEditText city;

  public final HintedEditText companyName;

  public final LoadingButton confirmButton;

  public final HintedEditText country;

  public final Spinner countrySpinner;

  public final HintedEditText houseNumber;

  public final HintedEditText street;

  public final TextView title;

  public final HintedEditText zipCode;

  private FragmentSignupAddressBinding(ConstraintLayout rootView,
      HintedEditText addition, HintedEditText city,
      HintedEditText companyName, LoadingButton confirmButton,
      HintedEditText country, Spinner countrySpinner,
      HintedEditText houseNumber, HintedEditText street,
      TextView title, HintedEditText zipCode) {
    this.rootView = rootView;
    this.addition = addition;
    this.city = city;
    this.companyName = companyName;
    this.confirmButton = confirmButton;
    this.country = country;
    this.countrySpinner = countrySpinner;
    this.houseNumber = houseNumber;
    this.street = street;
    this.title = title;
    this.zipCode = zipCode;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSignupAddressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params matching parent; the
    // optional addView then attaches it exactly once.
    View root = inflater.inflate(R.layout.fragment_signup_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSignupAddressBinding bind(View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it pointing at the view that failed.
    // Lookups run in the written order, and only the first missing id is reported even when
    // several are absent.
    missingId: {
      id = R.id.signup_address_addition;
      // The generic lookup infers HintedEditText from the assignment; a view with this id but
      // another class throws ClassCastException rather than breaking out.
      HintedEditText addition = ViewBindings.findChildViewById(rootView, id);
      if (addition == null) {
        break missingId;
      }

      id = R.id.signup_address_city;
      HintedEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.signup_address_company_name;
      HintedEditText companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.signup_address_confirm_button;
      LoadingButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.signup_address_country;
      HintedEditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.signup_address_country_spinner;
      // The country text field is checked before this spinner, so a layout that drops only the
      // spinner fails here and is reported as signup_address_country_spinner.
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.signup_address_housenumber;
      HintedEditText houseNumber = ViewBindings.findChildViewById(rootView, id);
      if (houseNumber == null) {
        break missingId;
      }

      id = R.id.signup_address_street;
      HintedEditText street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      id = R.id.signup_address_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.signup_address_zipcode;
      HintedEditText zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // every child lookup has already succeeded.
      return new FragmentSignupAddressBinding((ConstraintLayout) rootView, addition, city,
          companyName, confirmButton, country, countrySpinner, houseNumber, street, title,
          zipCode);
    }
    // Builds a message such as "Missing required view with ID:
    // app.cyvovel.android:id/signup_address_city".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
