package app.cyvovel.android.presentation.features.signup.screen.phonenumber

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * The dialing code of every region the phone number library knows, by ISO region code.
 */
object DialingCodes {
    val countryCodes: Map<String, String> by lazy {
        val util = PhoneNumberUtil.getInstance()
        util.supportedRegions.sorted().associateWith { util.getCountryCodeForRegion(it).toString() }
    }
}
