/*
 * Declares an empty interface with no members to implement.
 */
package app.cyvovel.android.presentation.features.support

interface SupportConfigurationProvider {

}
