/*
 * Gives a DocumentSelectionHostFragment the factory it needs to create its view model.
 * injectMembers takes one DocumentSelectionHostViewModel.Factory from the stored provider and
 * passes it to the static injectFactory, which writes the fragment's factory field directly.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection.host;

import com.ixsafen.dagger.MembersInjector;
import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.InjectedFieldSignature;
import com.ixsafen.dagger.internal.QualifierMetadata;
import com.ixsafen.javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class DocumentSelectionHostFragment_MembersInjector implements MembersInjector<DocumentSelectionHostFragment> {
  private final Provider<DocumentSelectionHostViewModel.Factory> factoryProvider;

  public DocumentSelectionHostFragment_MembersInjector(
      Provider<DocumentSelectionHostViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<DocumentSelectionHostFragment> create(
      Provider<DocumentSelectionHostViewModel.Factory> factoryProvider) {
    return new DocumentSelectionHostFragment_MembersInjector(factoryProvider);
  }

  public void injectMembers(DocumentSelectionHostFragment instance) {
    // Unlike the document type injector, this one gives the fragment a resolved Factory object
    // rather than a Provider, so the provider is read exactly once per injection.
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("com.ixsafen.android.sdk.capture.ui.documentselection.host.DocumentSelectionHostFragment.factory")
  public static void injectFactory(DocumentSelectionHostFragment instance,
      DocumentSelectionHostViewModel.Factory factory) {
    instance.factory = factory;
  }
}
