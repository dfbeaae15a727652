/*
 * Requests the document list from the user API, returning the Retrofit response unchanged for the
 * caller to check.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserDocumentEntity

import retrofit2.Response

suspend fun UserRepositoryImpl.getLicenseDocumentsRequest(): Response<List<UserDocumentEntity>> =
    userApi.getDocumentsAsync()
