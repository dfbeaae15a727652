/*
 * Hands a DocumentTypeSelectionFragment the Provider of its view model instead of a built view
 * model. injectMembers passes the stored provider itself, not the result of calling get on it, to
 * the static injectViewModelProvider, which assigns it to the fragment's field.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection;

import com.ixsafen.dagger.MembersInjector;
import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.InjectedFieldSignature;
import com.ixsafen.dagger.internal.QualifierMetadata;
import com.ixsafen.javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class DocumentTypeSelectionFragment_MembersInjector implements MembersInjector<DocumentTypeSelectionFragment> {
  private final Provider<DocumentTypeSelectionViewModel> viewModelProvider;

  public DocumentTypeSelectionFragment_MembersInjector(
      Provider<DocumentTypeSelectionViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DocumentTypeSelectionFragment> create(
      Provider<DocumentTypeSelectionViewModel> viewModelProvider) {
    return new DocumentTypeSelectionFragment_MembersInjector(viewModelProvider);
  }

  public void injectMembers(DocumentTypeSelectionFragment instance) {
    // No view model is created here; each later get on this provider decides when, and how many
    // times, one is built.
    injectViewModelProvider(instance, viewModelProvider);
  }

  @InjectedFieldSignature("com.ixsafen.android.sdk.capture.ui.documentselection.DocumentTypeSelectionFragment.viewModelProvider")
  public static void injectViewModelProvider(DocumentTypeSelectionFragment instance,
      Provider<DocumentTypeSelectionViewModel> viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
