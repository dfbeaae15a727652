/*
 * Declares an interface with no members, usable only as a marker type.
 */
package app.cyvovel.android.domain.features.promo.models

interface PromotionalUi
