/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.ixsafen.api.client

object BuildConfig {
}
