/*
 * Declares a class with no properties or methods.
 */
package app.cyvovel.android.domain.features.promo.models

class UserReferral
