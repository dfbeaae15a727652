/*
 * Builds typed references for the signup terms layout in its constructor, with the terms row held
 * in a nested TermsRow that looks up its text and checkbox under the row's own root. None of the
 * lookups is checked, so a field whose id is absent stays null rather than failing bind. bind
 * casts the root and constructs; both inflate overloads route through it.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the terms step: title, general-terms row with its checkbox, disclaimer and submit button.
 */
public final class FragmentSignupTermsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final android.widget.TextView title;

  public final TermsRow terms;

  public final android.widget.TextView description;

  public final app.cyvovel.android.presentation.common.views.LoadingView submit;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentSignupTermsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_terms_title);
    // The row root is found first and TermsRow then searches only beneath it, so the row's inner
    // ids are resolved within that row.
    this.terms = new TermsRow(androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_terms_row_general));
    this.description = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_terms_disclaimer);
    this.submit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.signup_terms_button);
  }

  @NonNull
  public static FragmentSignupTermsBinding bind(@NonNull View rootView) {
    return new FragmentSignupTermsBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static FragmentSignupTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_signup_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** The included row of the general terms: its text and its checkbox. */
  public static final class TermsRow {
    /**
     * The row's root, found by id signup_terms_row_general.
     */
    public final View root;

    public final android.widget.TextView termsDescription;

    public final android.widget.CheckBox checkbox;

    /**
     * Package-private, so only code in this package can build a TermsRow; the enclosing binding
     * does so in its constructor.
     */
    TermsRow(View root) {
      this.root = root;
      this.termsDescription = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.signup_terms_row_description);
      this.checkbox = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.signup_terms_row_checkbox);
    }
  }
}
