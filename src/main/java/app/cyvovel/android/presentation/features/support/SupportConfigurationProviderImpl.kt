/*
 * Implements the empty provider interface with an empty class body.
 */
package app.cyvovel.android.presentation.features.support

class SupportConfigurationProviderImpl : SupportConfigurationProvider {

}
