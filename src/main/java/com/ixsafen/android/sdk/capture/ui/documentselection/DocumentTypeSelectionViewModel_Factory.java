/*
 * Builds a DocumentTypeSelectionViewModel from a SupportedDocumentsRepository. get pulls a
 * repository from the stored provider and passes it to newInstance, which is where the view model
 * constructor is called. create just wraps a provider in a new factory.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection;

import com.ixsafen.android.sdk.capture.internal.ui.countryselection.SupportedDocumentsRepository;
import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.Factory;
import com.ixsafen.dagger.internal.QualifierMetadata;
import com.ixsafen.dagger.internal.ScopeMetadata;
import com.ixsafen.javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DocumentTypeSelectionViewModel_Factory implements Factory<DocumentTypeSelectionViewModel> {
  private final Provider<SupportedDocumentsRepository> supportedDocumentsRepositoryProvider;

  public DocumentTypeSelectionViewModel_Factory(
      Provider<SupportedDocumentsRepository> supportedDocumentsRepositoryProvider) {
    this.supportedDocumentsRepositoryProvider = supportedDocumentsRepositoryProvider;
  }

  @Override
  public DocumentTypeSelectionViewModel get() {
    // The provider is asked again on every get and a new view model is returned each time, so this
    // factory keeps and reuses no instance.
    return newInstance(supportedDocumentsRepositoryProvider.get());
  }

  public static DocumentTypeSelectionViewModel_Factory create(
      Provider<SupportedDocumentsRepository> supportedDocumentsRepositoryProvider) {
    return new DocumentTypeSelectionViewModel_Factory(supportedDocumentsRepositoryProvider);
  }

  /**
   * Usable directly when a repository is already in hand, skipping the provider lookup that get
   * performs.
   */
  public static DocumentTypeSelectionViewModel newInstance(
      SupportedDocumentsRepository supportedDocumentsRepository) {
    return new DocumentTypeSelectionViewModel(supportedDocumentsRepository);
  }
}
