/*
 * Binds the fragment_account_list layout: a title, a version text, a scroll view, a loading view
 * and six settings rows. Each row is an included layout, so bind finds the row's root view by id
 * and wraps it in a nested LayoutSettingsItemBinding, through which callers reach the row's own
 * views. Lookups run in field order, and the first absent id ends bind with a NullPointerException
 * naming it; on success every field is non-null. The inflate overload always goes through bind, so
 * the same checks apply whether the layout is inflated here or elsewhere.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingView;

public final class FragmentAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included row with id account_choose_app_icon; the other
   * LayoutSettingsItemBinding fields follow the same pattern, each with its own id.
   */
  @NonNull
  public final LayoutSettingsItemBinding accountChooseAppIcon;

  @NonNull
  public final LayoutSettingsItemBinding accountListAddress;

  @NonNull
  public final LayoutSettingsItemBinding accountListDelete;

  @NonNull
  public final LayoutSettingsItemBinding accountListInvoices;

  @NonNull
  public final LayoutSettingsItemBinding accountListLanguage;

  @NonNull
  public final LoadingView accountListLoader;

  @NonNull
  public final LayoutSettingsItemBinding accountListPayment;

  @NonNull
  public final ScrollView accountListScrollView;

  @NonNull
  public final TextView accountListTitle;

  @NonNull
  public final TextView accountListVersion;

  /**
   * Six parameters share the type LayoutSettingsItemBinding, so the compiler cannot catch two of
   * them swapped; the call in bind passes them in the order of the parameters here.
   */
  private FragmentAccountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutSettingsItemBinding accountChooseAppIcon,
      @NonNull LayoutSettingsItemBinding accountListAddress,
      @NonNull LayoutSettingsItemBinding accountListDelete,
      @NonNull LayoutSettingsItemBinding accountListInvoices,
      @NonNull LayoutSettingsItemBinding accountListLanguage,
      @NonNull LoadingView accountListLoader,
      @NonNull LayoutSettingsItemBinding accountListPayment,
      @NonNull ScrollView accountListScrollView, @NonNull TextView accountListTitle,
      @NonNull TextView accountListVersion) {
    this.rootView = rootView;
    this.accountChooseAppIcon = accountChooseAppIcon;
    this.accountListAddress = accountListAddress;
    this.accountListDelete = accountListDelete;
    this.accountListInvoices = accountListInvoices;
    this.accountListLanguage = accountListLanguage;
    this.accountListLoader = accountListLoader;
    this.accountListPayment = accountListPayment;
    this.accountListScrollView = accountListScrollView;
    this.accountListTitle = accountListTitle;
    this.accountListVersion = accountListVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned as it is; attaching happens below only
    // when asked, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // id keeps the id of the lookup in progress; e.g. if account_list_delete is absent, the two
    // rows before it were already found and nested-bound, and the message names
    // account_list_delete.
    missingId: {
      id = R.id.account_choose_app_icon;
      View accountChooseAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountChooseAppIcon == null) {
        break missingId;
      }
      // The row is bound right after its root is found and before the next lookup, so any
      // exception from LayoutSettingsItemBinding.bind propagates from this call and not through
      // the missing-view message below.
      LayoutSettingsItemBinding binding_accountChooseAppIcon = LayoutSettingsItemBinding.bind(accountChooseAppIcon);

      id = R.id.account_list_address;
      View accountListAddress = ViewBindings.findChildViewById(rootView, id);
      if (accountListAddress == null) {
        break missingId;
      }
      LayoutSettingsItemBinding binding_accountListAddress = LayoutSettingsItemBinding.bind(accountListAddress);

      id = R.id.account_list_delete;
      View accountListDelete = ViewBindings.findChildViewById(rootView, id);
      if (accountListDelete == null) {
        break missingId;
      }
      LayoutSettingsItemBinding binding_accountListDelete = LayoutSettingsItemBinding.bind(accountListDelete);

      id = R.id.account_list_invoices;
      View accountListInvoices = ViewBindings.findChildViewById(rootView, id);
      if (accountListInvoices == null) {
        break missingId;
      }
      LayoutSettingsItemBinding binding_accountListInvoices = LayoutSettingsItemBinding.bind(accountListInvoices);

      id = R.id.account_list_language;
      View accountListLanguage = ViewBindings.findChildViewById(rootView, id);
      if (accountListLanguage == null) {
        break missingId;
      }
      LayoutSettingsItemBinding binding_accountListLanguage = LayoutSettingsItemBinding.bind(accountListLanguage);

      id = R.id.account_list_loader;
      // Unlike the rows, the loader is used directly as a LoadingView, with no nested binding.
      LoadingView accountListLoader = ViewBindings.findChildViewById(rootView, id);
      if (accountListLoader == null) {
        break missingId;
      }

      id = R.id.account_list_payment;
      View accountListPayment = ViewBindings.findChildViewById(rootView, id);
      if (accountListPayment == null) {
        break missingId;
      }
      LayoutSettingsItemBinding binding_accountListPayment = LayoutSettingsItemBinding.bind(accountListPayment);

      id = R.id.account_list_scroll_view;
      ScrollView accountListScrollView = ViewBindings.findChildViewById(rootView, id);
      if (accountListScrollView == null) {
        break missingId;
      }

      id = R.id.account_list_title;
      TextView accountListTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountListTitle == null) {
        break missingId;
      }

      id = R.id.account_list_version;
      TextView accountListVersion = ViewBindings.findChildViewById(rootView, id);
      if (accountListVersion == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a root of another class is only reported, as a
      // ClassCastException, after all ten lookups have passed.
      return new FragmentAccountListBinding((ConstraintLayout) rootView,
          binding_accountChooseAppIcon, binding_accountListAddress, binding_accountListDelete,
          binding_accountListInvoices, binding_accountListLanguage, accountListLoader,
          binding_accountListPayment, accountListScrollView, accountListTitle, accountListVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
