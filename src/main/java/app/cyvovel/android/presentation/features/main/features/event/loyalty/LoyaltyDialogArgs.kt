/*
 * Packages the content of a loyalty dialog as a Parcelable value that can be passed between
 * Android components. fromEvent turns an event type and the user's LoyaltySettings into a filled
 * args object, taking its texts from string resources. writeToParcel and CREATOR.createFromParcel
 * encode the fields in one fixed order and must stay in step. Booleans are written as ints, and
 * each nullable Int is written as a presence flag followed, when present, by its value.
 */
package app.cyvovel.android.presentation.features.main.features.event.loyalty

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.presentation.common.base.SerializableClickListener
import app.cyvovel.android.presentation.common.ext.getClickableText
import app.cyvovel.android.presentation.common.ext.getFormattedString
import app.cyvovel.android.presentation.common.ext.getString
import app.cyvovel.android.presentation.common.ext.showAlertDialog

/**
 * Holds the text, coin counts and listeners the dialog displays. Every property has a default, so
 * fromEvent sets only the ones each event needs. Both listeners are SerializableClickListener
 * values, which writeToParcel stores with writeParcelable.
 */
data class LoyaltyDialogArgs(
    val title: String? = null,
    val checkTitle: Boolean = false,
    val secondaryTitle: String? = null,
    val description: Spannable? = null,
    val secondaryDescriptions: List<String> = emptyList(),
    val buttonText: String? = null,
    val currentCoinAmount: Int? = null,
    val maxCoinAmount: Int? = null,
    val celebratoryAnimation: Boolean = false,
    val buttonClickListener: SerializableClickListener? = null,
    val onDismissListener: SerializableClickListener? = null,
) : Parcelable {
    /**
     * Holds the event-based factory and the CREATOR that Android's Parcelable machinery needs.
     */
    companion object {
        /**
         * Creates a new [LoyaltyDialogArgs] instance for a loyalty event.
         *
         * @param context The context to use for building the clickable description and showing dialogs.
         * @param eventType A string representing the type of event that triggered the dialog. Only
         * "loyalty_coin_expiry_reminder" and "loyalty_reward_assigned" are handled.
         * @param loyaltySettings The [LoyaltySettings] object containing information about the user's loyalty settings and progress.
         * @param onButtonClick A lambda invoked through the dialog's dismiss listener for the reward event.
         *
         * @return A new [LoyaltyDialogArgs] instance with properties populated from the given [LoyaltySettings] object, if the [eventType] is handled.
         *         Otherwise, returns null.
         */
        fun fromEvent(
            context: Context,
            eventType: String?,
            loyaltySettings: LoyaltySettings,
            onButtonClick: (() -> Unit)?
        ): LoyaltyDialogArgs? {
            // When eventType is null or matches neither known string, the else branch returns
            // null, so callers must be ready to show nothing.
            return when (eventType) {
                "loyalty_coin_expiry_reminder" -> {
                    // The map pairs the "days" key with the day count and is passed to
                    // getFormattedString along with the chosen resource.
                    val days = mapOf("days" to loyaltySettings.daysToExpiry.toString())
                    // Only a value of exactly 1 selects the singular string. Any other value, for
                    // example 0, 3 or a negative number, selects the plural one.
                    val description = when (loyaltySettings.daysToExpiry) {
                        1 -> R.string.coin_notification_expire_description_singular
                        else -> R.string.coin_notification_expire_description
                    }

                    // Create and return the LoyaltyDialogArgs.
                    LoyaltyDialogArgs(
                        title = getString(R.string.coin_notification_expire_title),
                        checkTitle = true,
                        description = SpannableString.valueOf(
                            getFormattedString(
                                description,
                                days
                            )
                        ),
                        buttonText = getString(R.string.coin_notification_confirm),
                        currentCoinAmount = loyaltySettings.currentCoinAmount,
                        maxCoinAmount = loyaltySettings.maxCoinAmount,
                    )
                }
                "loyalty_reward_assigned" -> {
                    // These maps are handed to getFormattedString and getClickableText together
                    // with the resources that use their keys.
                    val coins = mapOf(
                        "current_coins" to loyaltySettings.maxCoinAmount.toString(),
                        "total_coins" to loyaltySettings.maxCoinAmount.toString(),
                    )
                    val rewardMap = mapOf("reward_at_amount" to loyaltySettings.maxCoinAmount.toString())
                    val helpDescriptionMap =
                        mapOf("min_minutes" to loyaltySettings.minMinutes.toString())

                    val title =
                        getFormattedString(R.string.coin_notification_reached_goal_title, coins)
                    val secondaryTitle = getString(R.string.coin_notification_help_title)
                    // The lambda runs each time the clickable part is used and opens an alert
                    // whose body is formatted with rewardValue. The "~" string and the white color
                    // resource are passed to getClickableText as it stands.
                    val description = getClickableText(
                        context,
                        R.string.coin_notification_reached_goal_description,
                        rewardMap,
                        {
                            showAlertDialog(
                                context,
                                getString(R.string.coin_notification_reached_goal_terms_title),
                                getFormattedString(
                                    R.string.coin_notification_reached_goal_terms_description,
                                    mapOf("reward_value" to loyaltySettings.rewardValue)
                                ),
                                getString(R.string.general_check),
                                {}
                            )
                        },
                        "~",
                        R.color.white,
                    )
                    // Every hyphen is removed and the text is then split on newlines, one entry
                    // per line. For example, "- a\n- b" becomes [" a", " b"], keeping the leading
                    // spaces. An empty formatted string gives a list holding one empty string.
                    val secondaryDescription = getFormattedString(
                        R.string.coin_notification_help_description,
                        helpDescriptionMap
                    ).replace("-", "")
                        .split("\n")
                    val buttonText = getString(R.string.coin_notification_confirm)

                    // Create and return the LoyaltyDialogArgs.
                    LoyaltyDialogArgs(
                        title = title,
                        checkTitle = true,
                        secondaryTitle = secondaryTitle,
                        description = description,
                        secondaryDescriptions = secondaryDescription,
                        buttonText = buttonText,
                        celebratoryAnimation = true,
                        onDismissListener = object : SerializableClickListener {
                            // Runs the caller's lambda when the dialog is dismissed. If
                            // onButtonClick is null, nothing happens. buttonClickListener is left
                            // null in both branches.
                            override fun onClick() {
                                onButtonClick?.invoke()
                            }
                        }
                    )
                }
                else -> null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyDialogArgs> = object : Parcelable.Creator<LoyaltyDialogArgs> {
            override fun createFromParcel(parcel: Parcel): LoyaltyDialogArgs {
                // The arguments are read in the same order writeToParcel writes them. Reordering
                // either side would make later fields read the wrong bytes.
                return LoyaltyDialogArgs(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readValue(LoyaltyDialogArgs::class.java.classLoader) as Spannable?,
                    parcel.createStringArrayList()!!,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readInt() != 0,
                    parcel.readParcelable(LoyaltyDialogArgs::class.java.classLoader),
                    parcel.readParcelable(LoyaltyDialogArgs::class.java.classLoader),
                )
            }

            // Returns an array of nulls of the requested length, which Parcel fills when it
            // restores arrays of this type.
            override fun newArray(size: Int): Array<LoyaltyDialogArgs?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 declares that no file descriptors are included in the parcelled data.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(if (checkTitle) 1 else 0)
        parcel.writeString(secondaryTitle)
        // writeValue records a type tag before the value, so createFromParcel reads it back with
        // readValue and casts it to Spannable?. A null description is stored as a null value.
        parcel.writeValue(description)
        parcel.writeStringList(secondaryDescriptions)
        parcel.writeString(buttonText)

        // Write null check
        if (currentCoinAmount == null) {
            // A 0 flag with no value after it marks null, and the reader then skips the value
            // read.
            parcel.writeInt(0)
        } else {
            // A present value is written as two ints. For example, 5 is written as 1 and then 5.
            parcel.writeInt(1)
            parcel.writeInt(currentCoinAmount)
        }
        // Write null check
        if (maxCoinAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxCoinAmount)
        }

        // The reader treats any nonzero int as true.
        parcel.writeInt(if (celebratoryAnimation) 1 else 0)
        // writeParcelable records a null marker for a missing listener, and readParcelable then
        // returns null for it.
        parcel.writeParcelable(buttonClickListener, flags)
        parcel.writeParcelable(onDismissListener, flags)
    }
}
