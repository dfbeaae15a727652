/*
 * Declares a class generic over KEY with no body or members.
 */
package app.cyvovel.android.data.common

class RateLimiter<KEY>
