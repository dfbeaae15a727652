/*
 * Declares a fixed set of Tracking.Event instances. Each one is an anonymous object whose name
 * getter returns a constant snake_case string. One factory at the end turns any string into an
 * event. All fixed entries are created together the first time TrackingEvent is accessed, in
 * declaration order, and the same instances are handed to every caller for the rest of the
 * process. No entry reads another, and the object holds no mutable state. Because none of the
 * anonymous objects overrides equals, two events compare equal only when they are the same
 * instance, not when their names match.
 */
package app.cyvovel.android.presentation.common.analytics

/**
 * As a Kotlin object, TrackingEvent runs its property initialisers once, under the JVM
 * class-initialisation lock, so every thread sees the same instances. Declaration order only
 * decides initialisation order. Since no initialiser reads another property, reordering or
 * inserting entries changes no value.
 */
object TrackingEvent {
    /**
     * Every entry follows one pattern: a property declared as Tracking.Event that holds an
     * anonymous object whose only override is name. The explicit type means callers see only
     * Tracking.Event members, never the anonymous class.
     */
    val welcomeScreen: Tracking.Event = object : Tracking.Event {
        // name is a getter with no backing field, so the literal is evaluated on every read. JVM
        // string literals are interned, so each read returns the same String instance. The
        // property name is the camelCase form of the literal, as in welcomeScreen and
        // welcome_screen, which makes it easy to find an entry from a name string.
        override val name: String get() = "welcome_screen"
    }
    /**
     * Entries with the welcome_ prefix run through welcomeExploreCta. The ending (_screen, _cta
     * and so on) is part of the literal, so welcome_register_cta and welcome_login_cta differ only
     * in their middle word.
     */
    val welcomeRegisterCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "welcome_register_cta"
    }
    val welcomeLoginCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "welcome_login_cta"
    }
    /**
     * Worked example of the mapping: welcomeLoginPrivacyCta splits at each capital into welcome,
     * login, privacy and cta, which are joined with underscores to give welcome_login_privacy_cta.
     */
    val welcomeLoginPrivacyCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "welcome_login_privacy_cta"
    }
    /**
     * Private, so only members of TrackingEvent can refer to it by name. It is still built during
     * object initialisation, together with the public entries.
     */
    private val welcomeExploreCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "welcome_explore_cta"
    }
    /**
     * The screen event is login_screen, and its controls use the longer prefix login_screen_. A
     * starts-with match on login_screen therefore returns the screen entry and all of its
     * controls.
     */
    val loginScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_screen"
    }
    /**
     * The _int ending is kept in the literal exactly as written. The Int in the property name is
     * only a name segment and has nothing to do with the Kotlin Int type.
     */
    val loginScreenEmailInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_screen_email_int"
    }
    val loginScreenPasswordInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_screen_password_int"
    }
    val loginScreenCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_screen_cta"
    }
    /**
     * Every word is kept as its own segment: loginScreenForgotPasswordCta becomes
     * login_screen_forgot_password_cta, five words joined by four underscores.
     */
    val loginScreenForgotPasswordCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_screen_forgot_password_cta"
    }
    /**
     * This return event ends in _return_cta, while the signup steps below end in a bare _return.
     * The two forms are different strings and never compare equal.
     */
    val loginScreenReturnCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_screen_return_cta"
    }
    /**
     * Each signup step is a block of entries sharing one prefix. signup_first_name_ has exactly
     * four: screen, int, cta and return, declared from signupFirstNameScreen to
     * signupFirstNameReturn.
     */
    val signupFirstNameScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_first_name_screen"
    }
    val signupFirstNameInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_first_name_int"
    }
    val signupFirstNameCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_first_name_cta"
    }
    val signupFirstNameReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_first_name_return"
    }
    /**
     * signup_last_name_ repeats the first-name block with only the middle segment changed, again
     * four entries ending in screen, int, cta and return.
     */
    val signupLastNameScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_last_name_screen"
    }
    val signupLastNameInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_last_name_int"
    }
    val signupLastNameCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_last_name_cta"
    }
    val signupLastNameReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_last_name_return"
    }
    /**
     * The email block has five entries instead of four: it adds signupEmailDenied
     * (signup_email_denied) to the usual screen, int, cta and return.
     */
    val signupEmailScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_email_screen"
    }
    val signupEmailInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_email_int"
    }
    val signupEmailCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_email_cta"
    }
    val signupEmailReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_email_return"
    }
    val signupEmailDenied: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_email_denied"
    }
    /**
     * The password block has six entries: screen, int, cta, visible_toggle, denied and return. It
     * is the largest signup step before the terms step.
     */
    val signupPasswordScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_password_screen"
    }
    val signupPasswordInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_password_int"
    }
    val signupPasswordCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_password_cta"
    }
    /**
     * The literal keeps visible and toggle as separate segments, giving
     * signup_password_visible_toggle.
     */
    val signupPasswordVisibleToggle: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_password_visible_toggle"
    }
    val signupPasswordDenied: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_password_denied"
    }
    val signupPasswordReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_password_return"
    }
    /**
     * The terms entries run from signupTermsScreen to signupTermsReturn and mix public and private
     * members. Visibility changes neither the name string nor when the instance is created.
     */
    val signupTermsScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_screen"
    }
    /**
     * The word terms appears twice, because the group prefix signup_terms_ is followed by the item
     * segment terms_of_use. Writing it once would produce a different string.
     */
    val signupTermsTermsOfUseToggle: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_terms_of_use_toggle"
    }
    private val signupTermsPrivacyToggle: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_privacy_toggle"
    }
    private val signupTermsMarketingToggle: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_marketing_toggle"
    }
    /**
     * The details entries add details_cta after the item segment, for example
     * signup_terms_privacy_details_cta. They stay distinct from the _toggle entries for the same
     * item.
     */
    val signupTermsTermsOfUseDetailsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_terms_of_use_details_cta"
    }
    val signupTermsPrivacyDetailsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_privacy_details_cta"
    }
    private val signupTermsMarketingDetailsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_marketing_details_cta"
    }
    val signupTermsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_cta"
    }
    val signupTermsReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_terms_return"
    }
    /**
     * This group uses the singular prefix promocode_. The promocodes management group further down
     * uses promocodes_, so an exact comparison never matches one prefix against the other.
     */
    val promocodeSignupScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocode_signup_screen"
    }
    val promocodeSignupCodeInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocode_signup_code_int"
    }
    /**
     * The word promocode appears twice, first as the group and then inside the action, giving
     * promocode_signup_promocode_collect_cta.
     */
    val promocodeSignupPromocodeCollectCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocode_signup_promocode_collect_cta"
    }
    val promocodeSignupSkipCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocode_signup_skip_cta"
    }
    /**
     * payment_screen is the entry screen, and payment_screen_return_cta is its return.
     * Method-specific steps follow under payment_creditcard_, payment_sepa_bank_ and
     * payment_sepa_address_. The payment_sepa_iban_ and payment_sepa_mandate_ blocks are declared
     * further down.
     */
    val paymentScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_screen"
    }
    private val paymentScreenSepaCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_screen_sepa_cta"
    }
    private val paymentScreenCreditcardCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_screen_creditcard_cta"
    }
    val paymentScreenReturnCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_screen_return_cta"
    }
    /**
     * creditcard is one segment, so the literals read payment_creditcard_ and not
     * payment_credit_card_. The block has seven entries: screen, one _int each for number, name,
     * expiration and cvc, then cta and return.
     */
    private val paymentCreditcardScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_creditcard_screen"
    }
    private val paymentCreditcardNumberInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_creditcard_number_int"
    }
    private val paymentCreditcardNameInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_creditcard_name_int"
    }
    private val paymentCreditcardExpirationInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_creditcard_expiration_int"
    }
    private val paymentCreditcardCvcInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_creditcard_cvc_int"
    }
    private val paymentCreditcardCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_creditcard_cta"
    }
    private val paymentCreditcardReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_creditcard_return"
    }
    /**
     * The bank step has screen, int, accept_toggle, cta and return, all under payment_sepa_bank_.
     */
    private val paymentSepaBankScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_bank_screen"
    }
    private val paymentSepaBankInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_bank_int"
    }
    private val paymentSepaBankAcceptToggle: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_bank_accept_toggle"
    }
    val paymentSepaBankCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_bank_cta"
    }
    val paymentSepaBankReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_bank_return"
    }
    /**
     * The address step has one _int per field: street, postcode, city, housenumber, addition and
     * country. That gives six input events under payment_sepa_address_, plus screen, cta and
     * return.
     */
    val paymentSepaAddressScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_screen"
    }
    val paymentSepaAddressStreetInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_street_int"
    }
    val paymentSepaAddressPostcodeInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_postcode_int"
    }
    val paymentSepaAddressCityInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_city_int"
    }
    /**
     * housenumber is one segment, which the property name marks with a lower-case n. The literal
     * therefore reads housenumber and not house_number.
     */
    val paymentSepaAddressHousenumberInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_housenumber_int"
    }
    val paymentSepaAddressAdditionInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_addition_int"
    }
    val paymentSepaAddressCountryInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_country_int"
    }
    val paymentSepaAddressCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_cta"
    }
    val paymentSepaAddressReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_address_return"
    }
    /**
     * The drivers_license_ prefix covers both the info group and the verification group. The
     * document_other_ entries sit between the two groups and share no prefix with them.
     */
    val driversLicenseInfoScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_info_screen"
    }
    val driversLicenseInfoCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_info_cta"
    }
    private val driversLicenseInfoOtherCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_info_other_cta"
    }
    /**
     * The add-later action exists in two places, drivers_license_info_add_later_cta and
     * document_other_add_later_cta. Which name is recorded depends on which entry the caller
     * passes.
     */
    val driversLicenseInfoAddLaterCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_info_add_later_cta"
    }
    val driversLicenseInfoReturnCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_info_return_cta"
    }
    /**
     * The document_other_ block has four entries: screen, id_cta, return and add_later_cta. Its
     * return event has no _cta ending.
     */
    val documentOtherScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "document_other_screen"
    }
    val documentOtherIdCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "document_other_id_cta"
    }
    val documentOtherReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "document_other_return"
    }
    val documentOtherAddLaterCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "document_other_add_later_cta"
    }
    /**
     * After drivers_license_verification_screen, the rest of this group drops verification from
     * the prefix, for example drivers_license_search_scooter_cta.
     */
    val driversLicenseVerificationScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_verification_screen"
    }
    val driversLicenseSearchScooterCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_search_scooter_cta"
    }
    private val driversLicenseAllowNotificationsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_allow_notifications_cta"
    }
    /**
     * Accepted and declined outcomes are separate entries, with names ending in _notification.
     * These objects override only name, so an outcome cannot be carried any other way than by
     * choosing a different entry.
     */
    private val driversLicenseAcceptedNotification: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_accepted_notification"
    }
    private val driversLicenseResultInfoDismiss: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_result_info_dismiss"
    }
    private val driversLicenseAcceptedRideCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_accepted_ride_cta"
    }
    private val driversLicenseDeclinedNotification: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_declined_notification"
    }
    private val driversLicenseDeclinedRetryCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "drivers_license_declined_retry_cta"
    }
    /**
     * map_screen starts the map group. Later entries such as map_scooter_details_* and map_ride_*
     * extend the map_ prefix and are spread over several places in the object.
     */
    val mapScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_screen"
    }
    val mapSettingsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_settings_cta"
    }
    /**
     * map_scooter_details_cta is itself a prefix of several later literals, such as
     * map_scooter_details_unlock_cta. A starts-with check on it matches the whole family.
     */
    val mapScooterDetailsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_details_cta"
    }
    private val mapScooterDetailsEasterEgg: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_details_easter_egg"
    }
    val mapScooterDetailsUnlockCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_details_unlock_cta"
    }
    /**
     * The IBAN block shares the payment_sepa_ prefix but is declared after the map entries.
     * Declaration order does not group names, so a search by prefix must cover the whole object.
     */
    private val paymentSepaIbanScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_iban_screen"
    }
    /**
     * iban appears twice because the field segment follows the group segment, giving
     * payment_sepa_iban_iban_int.
     */
    private val paymentSepaIbanIbanInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_iban_iban_int"
    }
    private val paymentSepaIbanNameInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_iban_name_int"
    }
    private val paymentSepaIbanCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_iban_cta"
    }
    private val paymentSepaIbanReturnCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_iban_return_cta"
    }
    /**
     * The mandate block has three entries: screen, cta and return_cta. Like the IBAN return, its
     * return ends in _return_cta.
     */
    val paymentSepaMandateScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_mandate_screen"
    }
    val paymentSepaMandateCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_mandate_cta"
    }
    val paymentSepaMandateReturnCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_sepa_mandate_return_cta"
    }
    val mapMyLocation: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_my_location"
    }
    /**
     * Most settings entries end in _cta, one per menu row. settingsInvoiceCta is declared far
     * below, next to the invoice entries, so this block does not hold every settings_ name.
     */
    val settingsScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_screen"
    }
    val settingsCloseCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_close_cta"
    }
    val settingsMyRidesCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_my_rides_cta"
    }
    val settingsAccountCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_account_cta"
    }
    private val settingsPaymentCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_payment_cta"
    }
    /**
     * settings_payment_add_cta extends settings_payment_cta by one segment. An exact match keeps
     * them apart, but a starts-with check on settings_payment_ matches both.
     */
    val settingsPaymentAddCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_payment_add_cta"
    }
    val settingsPromocodesCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_promocodes_cta"
    }
    val settingsFaqCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_faq_cta"
    }
    val settingsContactCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_contact_cta"
    }
    val settingsContinueRegistrationCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_continue_registration_cta"
    }
    val settingsLogoutCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_logout_cta"
    }
    /**
     * From here on, several literals end in an upper-case CTA, such as
     * my_rides_overview_details_CTA. The case is part of the string, so String.equals against the
     * lower-case form returns false.
     */
    val myRidesOverviewScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "my_rides_overview_screen"
    }
    /**
     * This literal begins my_ride_, while its neighbours begin my_rides_. A my_rides_ prefix
     * search therefore does not return it.
     */
    val myRideSearchScooterCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "my_ride_search_scooter_CTA"
    }
    val myRidesOverviewDetailsCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "my_rides_overview_details_CTA"
    }
    val myRidesOverviewCloseCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "my_rides_overview_close_CTA"
    }
    val myRidesTripDetailScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "my_rides_trip_detail_screen"
    }
    val myRidesTripDetailCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "my_rides_trip_detail_CTA"
    }
    /**
     * The contact entries mix endings under one prefix. contact_chat_screen is lower case, while
     * contact_overview_question_CTA ends in upper-case CTA.
     */
    private val contactOverviewScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_overview_screen"
    }
    val contactOverviewQuestionCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_overview_question_CTA"
    }
    private val contactOverviewProblemRideCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_overview_problem_ride_CTA"
    }
    private val contactOverviewMyContactCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_overview_my_contact_CTA"
    }
    private val contactOverviewProblemLastRideCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_overview_problem_last_ride_CTA"
    }
    val contactChatScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_chat_screen"
    }
    private val contactProblemRideScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_problem_ride_screen"
    }
    private val contactProblemRideCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_problem_ride_CTA"
    }
    /**
     * The literal ends in loaded, not in _screen, _cta or _int. The ending alone cannot be relied
     * on to classify an entry.
     */
    val mapVehiclesLoaded: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_vehicles_loaded"
    }
    /**
     * Reserve and cancel-reservation are separate entries under map_scooter_details_. The cancel
     * literal adds cancel_ before reservation.
     */
    val mapScooterDetailsReserveCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_details_reserve_cta"
    }
    val mapScooterDetailsCancelReservationCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_details_cancel_reservation_cta"
    }
    val mapScooterDetailsHelpCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_details_help_cta"
    }
    /**
     * map_ride_navigation_int and map_ride_navigation_start_cta share map_ride_navigation_. A
     * starts-with check on that prefix matches both.
     */
    private val mapRideNavigationInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_ride_navigation_int"
    }
    val mapRideNavigationStartCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_ride_navigation_start_cta"
    }
    /**
     * The ride actions park, end, report_issue and known_issues each get their own map_ride_ entry
     * ending in _cta.
     */
    val mapRideParkCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_ride_park_cta"
    }
    val mapRideEndCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_ride_end_cta"
    }
    val mapRideReportIssueCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_ride_report_issue_cta"
    }
    private val mapRideKnownIssuesCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_ride_known_issues_cta"
    }
    /**
     * After parking, the end and resume actions move to the map_parked_ prefix. The end action
     * here is therefore a different string from map_ride_end_cta.
     */
    val mapParkedEndCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_parked_end_cta"
    }
    val mapParkedResumeCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_parked_resume_cta"
    }
    /**
     * promocodes appears twice because the group prefix promocodes_ is followed by the section
     * segment promocodes, giving promocodes_promocodes_screen.
     */
    private val promocodesPromocodesScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_promocodes_screen"
    }
    val promocodesPromocodesCollectCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_promocodes_collect_CTA"
    }
    private val promocodesPromocodesCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_promocodes_CTA"
    }
    /**
     * The invite-friends section has screen, CTA and share_CTA entries, all ending in upper-case
     * CTA except the screen.
     */
    val promocodesInviteFriendsScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_invite_friends_screen"
    }
    private val promocodesInviteFriendsCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_invite_friends_CTA"
    }
    val promocodesInviteFriendsShareCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_invite_friends_share_CTA"
    }
    /**
     * The collect and success sections each pair a _screen entry with an upper-case _CTA entry.
     */
    val promocodesCollectScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_collect_screen"
    }
    val promocodesCollectCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_collect_CTA"
    }
    val promocodesSuccessScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_success_screen"
    }
    val promocodesSuccessCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_success_CTA"
    }
    val mapCityCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_city_cta"
    }
    /**
     * Verification-code entries exist under two prefixes, login_verification_code_ and
     * signup_verification_code_. Each has screen, int, cta and return. The signup set also has a
     * resend entry, declared after the map phone popup entries.
     */
    val loginVerificationCodeScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_verification_code_screen"
    }
    val loginVerificationCodeInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_verification_code_int"
    }
    val loginVerificationCodeCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_verification_code_cta"
    }
    val loginVerificationCodeReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "login_verification_code_return"
    }
    /**
     * The phone-number step has two input events, one for the number and one for its prefix, so
     * this block has five entries instead of four.
     */
    val signupPhoneNumberScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_phone_number_screen"
    }
    val signupPhoneNumberInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_phone_number_int"
    }
    /**
     * signup_phone_number_prefix_int starts with the same text as signup_phone_number_int up to
     * number_. Only an exact match tells them apart.
     */
    val signupPhoneNumberPrefixInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_phone_number_prefix_int"
    }
    val signupPhoneNumberCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_phone_number_cta"
    }
    val signupPhoneNumberReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_phone_number_return"
    }
    val signupVerificationCodeScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_verification_code_screen"
    }
    val signupVerificationCodeInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_verification_code_int"
    }
    val signupVerificationCodeCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_verification_code_cta"
    }
    val signupVerificationCodeReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_verification_code_return"
    }
    /**
     * The popup entries form a screen plus verify and cancel actions under
     * map_phone_verification_popup_.
     */
    private val mapPhoneVerificationPopupScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_phone_verification_popup_screen"
    }
    private val mapPhoneVerificationPopupVerifyCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_phone_verification_popup_verify_cta"
    }
    private val mapPhoneVerificationPopupCancelCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_phone_verification_popup_cancel_cta"
    }
    /**
     * Declared apart from the other signup_verification_code_ entries, but its literal uses the
     * same prefix.
     */
    val signupVerificationCodeResend: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_verification_code_resend"
    }
    /**
     * Some literals here put screen inside the name, such as password_forgot_screen_email_int, and
     * others do not, such as password_forgot_return_cta. The entries share no prefix longer than
     * password_forgot_.
     */
    val passwordForgotScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_screen"
    }
    val passwordForgotScreenEmailInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_screen_email_int"
    }
    val passwordForgotScreenCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_screen_cta"
    }
    val passwordForgotReturnCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_return_cta"
    }
    val passwordForgotVerifyScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_verify_screen"
    }
    /**
     * No field segment comes before _int here, so the literal is
     * password_forgot_verify_screen_int. The next entry names its field:
     * password_forgot_verify_screen_password_int.
     */
    val passwordForgotVerifyScreenInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_verify_screen_int"
    }
    val passwordForgotVerifyScreenPasswordInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_verify_screen_password_int"
    }
    val passwordForgotVerifyScreenCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_verify_screen_cta"
    }
    val passwordForgotVerifyScreenReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "password_forgot_verify_screen_return"
    }
    /**
     * The property name contains To but the literal does not: mapDtsBetween200To400 maps to
     * map_dts_between_200_400. This literal cannot be found by splitting the property name at
     * capitals.
     */
    val mapDtsBetween200To400: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_dts_between_200_400"
    }
    /**
     * The invoice overview has screen, return_cta and detail_cta entries. The settings row that
     * opens it, settingsInvoiceCta, follows just after.
     */
    val invoicesOverviewScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "invoices_overview_screen"
    }
    val invoicesOverviewReturnCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "invoices_overview_return_cta"
    }
    val invoicesOverviewDetailCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "invoices_overview_detail_cta"
    }
    val settingsInvoiceCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "settings_invoice_cta"
    }
    /**
     * The contact promo entries extend contact_overview_ and add a contact_promo_ pair, all using
     * the upper-case CTA ending.
     */
    private val contactOverviewPromoCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_overview_promo_CTA"
    }
    private val contactPromoScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_promo_screen"
    }
    private val contactPromoStartCTA: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_promo_start_CTA"
    }
    /**
     * The literal starts with map_screen_, which is mapScreen's full name plus an underscore. A
     * starts-with check on map_screen therefore also matches this entry.
     */
    val mapScreenLoyaltyFreeTrip: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_screen_loyalty_free_trip"
    }
    /**
     * Two coins entries are private and one is public. They share promocodes_coins_, and
     * visibility changes nothing about the name string.
     */
    private val promocodesCoinsRewardCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_coins_reward_cta"
    }
    private val promocodesCoinsScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_coins_screen"
    }
    val promocodesCoinsAboutCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "promocodes_coins_about_cta"
    }
    /**
     * These literals start directly with parked_ and carry no map_ prefix, unlike
     * map_parked_end_cta and map_parked_resume_cta above.
     */
    val parkedGoodCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "parked_good_cta"
    }
    val parkedBadCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "parked_bad_cta"
    }
    private val coinMeterCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "coin_meter_cta"
    }
    /**
     * Open-saddle events exist under two prefixes, map_ride_ and map_scooter_details_. The same
     * action gets a different name depending on which entry is passed.
     */
    val mapRideOpenSaddleCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_ride_open_saddle_cta"
    }
    val mapScooterDetailsOpenSaddleCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_details_open_saddle_cta"
    }
    /**
     * Both map entries start with map_, while the scanner entries that follow use qr_code_.
     * map_qr_code_cta is therefore not matched by a qr_code_ prefix search.
     */
    private val mapFilterInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_filter_int"
    }
    private val mapQrCodeCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_qr_code_cta"
    }
    /**
     * The qr_code_ group has ten entries: screen, flashlight, manual and found, the manual_screen,
     * manual_int and manual_continue steps, two permission outcomes and found_match.
     */
    val qrCodeScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_screen"
    }
    val qrCodeFlashlightCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_flashlight_cta"
    }
    val qrCodeManualCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_manual_cta"
    }
    val qrCodeFound: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_found"
    }
    val qrCodeManualScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_manual_screen"
    }
    val qrCodeManualInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_manual_int"
    }
    val qrCodeManualContinueCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_manual_continue_cta"
    }
    /**
     * Permission outcomes are separate entries, granted and denied, because these objects override
     * only name and have nowhere to carry a result value.
     */
    val qrCodePermissionGranted: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_permission_granted"
    }
    val qrCodePermissionDenied: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_permission_denied"
    }
    /**
     * qr_code_found_match differs from qr_code_found only by the trailing _match. A starts-with
     * check on qr_code_found matches both.
     */
    val qrCodeFoundMatch: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "qr_code_found_match"
    }
    /**
     * signup_input_nsbc_ and signup_input_shuttel_ are parallel four-entry blocks: screen, int,
     * cta and return. The segment after signup_input_ is kept exactly as spelled in the literal.
     */
    val signupInputNsbcScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_nsbc_screen"
    }
    val signupInputNsbcInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_nsbc_int"
    }
    val signupInputNsbcCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_nsbc_cta"
    }
    val signupInputNsbcReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_nsbc_return"
    }
    val signupInputShuttelScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_shuttel_screen"
    }
    val signupInputShuttelInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_shuttel_int"
    }
    val signupInputShuttelCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_shuttel_cta"
    }
    val signupInputShuttelReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "signup_input_shuttel_return"
    }
    /**
     * trip_detail_no_charge has no _screen or _cta ending. Its name records a state, not a screen
     * or a control.
     */
    val tripDetailNoCharge: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "trip_detail_no_charge"
    }
    val mapScooterOnboardingCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_scooter_onboarding_cta"
    }
    private val contactOnboardingsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "contact_onboardings_cta"
    }
    /**
     * The two helmet entries differ only by the multi_ segment, and both sit under
     * report_vehicle_issue_.
     */
    private val reportVehicleIssueMultiHelmetMissingCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "report_vehicle_issue_multi_helmet_missing_cta"
    }
    private val reportVehicleIssueHelmetMissingCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "report_vehicle_issue_helmet_missing_cta"
    }
    /**
     * Damage entries span three prefixes: vehicle_detail_damage_ for the entry points,
     * damage_review_ for the review list, and damage_report_ for the steps of the report.
     */
    val vehicleDetailDamageAddCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_damage_add_cta"
    }
    val vehicleDetailDamageReviewCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_damage_review_cta"
    }
    val damageReviewScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_review_screen"
    }
    /**
     * damage_review_int and damage_review_item_int differ by the item_ segment. An exact match is
     * needed to tell them apart.
     */
    val damageReviewInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_review_int"
    }
    val damageReviewDownCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_review_down_cta"
    }
    val damageReviewNextCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_review_next_cta"
    }
    val damageReviewReportCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_review_report_cta"
    }
    val damageReviewItemInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_review_item_int"
    }
    /**
     * The driveable answer is split into positive and negative entries instead of one entry
     * carrying a value.
     */
    val damageReportDriveablePositiveCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_driveable_positive_cta"
    }
    val damageReportDriveableNegativeCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_driveable_negative_cta"
    }
    /**
     * The position step has four entries: screen, int, return and next_cta. The forward action
     * ends in _next_cta and the return has no _cta ending.
     */
    val damageReportPositionScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_position_screen"
    }
    val damageReportPositionInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_position_int"
    }
    val damageReportPositionReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_position_return"
    }
    val damageReportPositionNextCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_position_next_cta"
    }
    /**
     * The type step repeats the position step's four-entry shape, with type as the middle segment.
     */
    val damageReportTypeScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_type_screen"
    }
    val damageReportTypeInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_type_int"
    }
    val damageReportTypeReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_type_return"
    }
    val damageReportTypeNextCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_type_next_cta"
    }
    /**
     * The submit step has six entries: screen, three picture actions (choose, take, delete),
     * finish and return. damageReportPictureInt sits outside it, under damage_report_picture_.
     */
    val damageReportSubmitScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_submit_screen"
    }
    val damageReportSubmitChoosePictureCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_submit_choose_picture_cta"
    }
    val damageReportSubmitTakePictureCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_submit_take_picture_cta"
    }
    val damageReportSubmitDeletePictureCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_submit_delete_picture_cta"
    }
    val damageReportSubmitFinishCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_submit_finish_cta"
    }
    val damageReportSubmitReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_submit_return"
    }
    val damageReportPictureInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "damage_report_picture_int"
    }
    /**
     * The tab entries add tab_ after vehicle_detail_, which keeps vehicle_detail_tab_damage_int
     * apart from vehicle_detail_damage_add_cta.
     */
    val vehicleDetailTabDamageInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_tab_damage_int"
    }
    private val vehicleDetailTabDamageScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_tab_damage_screen"
    }
    private val vehicleDetailTabInfoScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_tab_info_screen"
    }
    /**
     * The vehicle detail actions pricing_view_all, charging_info and lock each get one entry under
     * vehicle_detail_.
     */
    val vehicleDetailPricingViewAllCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_pricing_view_all_cta"
    }
    val vehicleDetailChargingInfoCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_charging_info_cta"
    }
    val vehicleDetailLockInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_lock_int"
    }
    /**
     * The current_trip_ group covers lock, damage report and cleanliness first. The
     * charging-required, package and destination entries follow later under the same prefix.
     */
    val currentTripLockCommandInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_lock_command_int"
    }
    val currentTripDamageReportCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_damage_report_cta"
    }
    val currentTripCleanlinessInt: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_cleanliness_int"
    }
    /**
     * The charging-required step has exactly three entries: screen, end_cta and return.
     */
    val currentTripChargingRequiredScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_charging_required_screen"
    }
    val currentTripChargingRequiredEndCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_charging_required_end_cta"
    }
    val currentTripChargingRequiredReturn: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_charging_required_return"
    }
    /**
     * Both literals contain charging_point, but one is map_charging_point_cta and the other
     * charging_point_maps_cta, with maps in the plural at the end.
     */
    val mapChargingPointCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "map_charging_point_cta"
    }
    val chargingPointMapsCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "charging_point_maps_cta"
    }
    /**
     * The five phone_verification_ entries are private. They are created along with the others
     * when TrackingEvent initialises.
     */
    private val phoneVerificationScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "phone_verification_screen"
    }
    private val phoneVerificationCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "phone_verification_cta"
    }
    private val phoneVerificationCodeScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "phone_verification_code_screen"
    }
    private val phoneVerificationCodeCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "phone_verification_code_cta"
    }
    private val phoneVerificationResendCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "phone_verification_resend_cta"
    }
    /**
     * The menu_ prefix appears only on these two entries, parking_score_cta and referral_code_cta.
     */
    val menuParkingScoreCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "menu_parking_score_cta"
    }
    private val menuReferralCodeCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "menu_referral_code_cta"
    }
    /**
     * The parking reviews group is a screen plus an item_cta for tapping an item.
     */
    val parkingReviewsScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "parking_reviews_screen"
    }
    val parkingReviewsItemCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "parking_reviews_item_cta"
    }
    /**
     * The payment verification group has pay and cancel actions and a success screen, all under
     * payment_verification_.
     */
    val paymentVerificationScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_verification_screen"
    }
    val paymentVerificationPayCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_verification_pay_cta"
    }
    val paymentVerificationCancelCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_verification_cancel_cta"
    }
    private val paymentVerificationSuccessScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "payment_verification_success_screen"
    }
    /**
     * Destination input has screen and navigate_cta entries. The result and current-trip
     * destination entries follow under other prefixes.
     */
    private val destinationInputScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "destination_input_screen"
    }
    private val destinationInputNavigateCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "destination_input_navigate_cta"
    }
    /**
     * Safety lock has two confirm/cancel pairs, one under safety_lock_ and one under
     * safety_lock_unlock_. safety_lock_cancel_cta and safety_lock_unlock_cancel_cta differ only by
     * unlock_.
     */
    val safetyLockScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "safety_lock_screen"
    }
    val safetyLockCancelCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "safety_lock_cancel_cta"
    }
    val safetyLockConfirmCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "safety_lock_confirm_cta"
    }
    val safetyLockUnlockScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "safety_lock_unlock_screen"
    }
    val safetyLockUnlockConfirmCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "safety_lock_unlock_confirm_cta"
    }
    val safetyLockUnlockCancelCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "safety_lock_unlock_cancel_cta"
    }
    /**
     * safety_lock_share_cta belongs to neither confirm/cancel pair and has no unlock_ segment.
     */
    val safetyLockShareCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "safety_lock_share_cta"
    }
    /**
     * The packages group moves from a slider entry through overview to select, which has a
     * separate confirm entry. The current_trip_package_ entries sit next to it.
     */
    val packagesSliderCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "packages_slider_cta"
    }
    val packagesOverviewScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "packages_overview_screen"
    }
    val packagesOverviewCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "packages_overview_cta"
    }
    val packagesSelectScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "packages_select_screen"
    }
    val packagesSelectCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "packages_select_cta"
    }
    val packagesSelectConfirmCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "packages_select_confirm_cta"
    }
    val currentTripPackageCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_package_cta"
    }
    val currentTripPackageScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_package_screen"
    }
    /**
     * The destination result group has three actions: search_again, find_check and close.
     */
    val destinationResultSearchAgainCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "destination_result_search_again_cta"
    }
    val destinationResultFindCheckCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "destination_result_find_check_cta"
    }
    val destinationResultCloseCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "destination_result_close_cta"
    }
    /**
     * current_trip_destination_cta ends in _cta, while the private
     * current_trip_destination_navigate has no such ending.
     */
    val currentTripDestinationCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_destination_cta"
    }
    private val currentTripDestinationNavigate: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "current_trip_destination_navigate"
    }
    /**
     * The discount flow starts from vehicle_detail_discount_cta and continues under
     * vehicle_discount_, without the detail segment.
     */
    val vehicleDetailDiscountCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_detail_discount_cta"
    }
    val vehicleDiscountScreen: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_discount_screen"
    }
    val vehicleDiscountItemCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_discount_item_cta"
    }
    val vehicleDiscountConfirmCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_discount_confirm_cta"
    }
    val vehicleDiscountCloseCta: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "vehicle_discount_close_cta"
    }
    /**
     * The literal ends in shown, another ending besides _screen, _cta and _int.
     */
    val appReviewPopupShown: Tracking.Event = object : Tracking.Event {
        override val name: String get() = "app_review_popup_shown"
    }

    /** Builds an event for the given payment method. */
    fun getPaymentMethodEvent(method: String): Tracking.Event = object : Tracking.Event {
        // The name is the method argument exactly as given, with no prefix added, so
        // getPaymentMethodEvent("card") gives an event named card. The object captures method, and
        // each call builds a new instance. Because equality is by identity, two calls with the
        // same string give events that are not equal. A string equal to a fixed literal, such as
        // map_screen, gives a matching name but a different object from that entry.
        override val name: String get() = method
    }
}
