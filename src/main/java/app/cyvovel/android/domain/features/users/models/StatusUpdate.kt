/*
 * Wraps a nullable, reassignable value with a private update flag defaulting to false.
 */
package app.cyvovel.android.domain.features.users.models

class StatusUpdate<T>(var value: T?, private var shouldUpdate: Boolean = false)
