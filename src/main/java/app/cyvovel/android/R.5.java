package app.cyvovel.android;

/** Application-wide resource ID constants. Do not edit. */
public final class R {

    // region string

    /** The string resource ID constants. */
    public static final class string {
        public static final int vehicle_detail_plan_reservation = 2132019959;
        public static final int vehicle_detail_prepayment = 2132019960;
        public static final int vehicle_detail_pricing_addition = 2132019961;
        public static final int vehicle_detail_pricing_driving_fee_label = 2132019962;
        public static final int vehicle_detail_pricing_label = 2132019963;
        public static final int vehicle_detail_pricing_postfix = 2132019964;
        public static final int vehicle_detail_pricing_summary_label_car = 2132019965;
        public static final int vehicle_detail_pricing_summary_label_car_new = 2132019966;
        public static final int vehicle_detail_pricing_summary_label_kickscooter = 2132019967;
        public static final int vehicle_detail_pricing_summary_label_moped = 2132019968;
        public static final int vehicle_detail_pricing_summary_more_info = 2132019969;
        public static final int vehicle_detail_range_label = 2132019970;
        public static final int vehicle_detail_range_value = 2132019971;
        public static final int vehicle_detail_range_value_label = 2132019972;
        public static final int vehicle_detail_rate_parking_thanks = 2132019973;
        public static final int vehicle_detail_rate_parking_title = 2132019974;
        public static final int vehicle_detail_report_button = 2132019975;
        public static final int vehicle_detail_report_damage_button = 2132019976;
        public static final int vehicle_detail_reserve = 2132019977;
        public static final int vehicle_detail_reserve_error = 2132019978;
        public static final int vehicle_detail_resume = 2132019979;
        public static final int vehicle_detail_review_damages = 2132019980;
        public static final int vehicle_detail_seats_label = 2132019981;
        public static final int vehicle_detail_speed_value_label = 2132019982;
        public static final int vehicle_detail_state_awaiting_document = 2132019983;
        public static final int vehicle_detail_state_awaiting_document_description = 2132019984;
        public static final int vehicle_detail_state_awaiting_license = 2132019985;
        public static final int vehicle_detail_state_awaiting_license_description = 2132019986;
        public static final int vehicle_detail_state_high_risk_profile = 2132019987;
        public static final int vehicle_detail_state_high_risk_profile_button = 2132019988;
        public static final int vehicle_detail_state_high_risk_profile_description = 2132019989;
        public static final int vehicle_detail_state_missing_address = 2132019990;
        public static final int vehicle_detail_state_missing_address_description = 2132019991;
        public static final int vehicle_detail_state_missing_document = 2132019992;
        public static final int vehicle_detail_state_missing_document_description = 2132019993;
        public static final int vehicle_detail_state_missing_license = 2132019994;
        public static final int vehicle_detail_state_missing_license_description = 2132019995;
        public static final int vehicle_detail_state_missing_payment = 2132019996;
        public static final int vehicle_detail_state_missing_payment_description = 2132019997;
        public static final int vehicle_detail_state_no_mature_license = 2132019998;
        public static final int vehicle_detail_state_no_mature_license_description = 2132019999;
        public static final int vehicle_detail_state_no_risk_profile = 2132020000;
        public static final int vehicle_detail_state_no_risk_profile_button = 2132020001;
        public static final int vehicle_detail_state_no_risk_profile_description = 2132020002;
        public static final int vehicle_detail_state_no_risk_profile_pending = 2132020003;
        public static final int vehicle_detail_state_no_risk_profile_pending_button = 2132020004;
        public static final int vehicle_detail_state_no_risk_profile_pending_description = 2132020005;
        public static final int vehicle_detail_state_open_invoice = 2132020006;
        public static final int vehicle_detail_state_open_invoice_description = 2132020007;
        public static final int vehicle_detail_state_out_of_range = 2132020008;
        public static final int vehicle_detail_state_payment_profile_invalid = 2132020009;
        public static final int vehicle_detail_state_payment_verification_required = 2132020010;
        public static final int vehicle_detail_state_pending_payment_verification = 2132020011;
        public static final int vehicle_detail_state_refused_document = 2132020012;
        public static final int vehicle_detail_state_refused_document_description = 2132020013;
        public static final int vehicle_detail_state_refused_license = 2132020014;
        public static final int vehicle_detail_state_refused_license_description = 2132020015;
        public static final int vehicle_detail_state_unavailable = 2132020016;
        public static final int vehicle_detail_state_verifying_payment_profile = 2132020017;
        public static final int vehicle_detail_state_verifying_payment_profile_description = 2132020018;
        public static final int vehicle_detail_tab_info = 2132020019;
        public static final int vehicle_detail_tab_support = 2132020020;
        public static final int vehicle_detail_tab_tariffs = 2132020021;
        public static final int vehicle_detail_unlock = 2132020022;
        public static final int vehicle_detail_unlock_error = 2132020023;
        public static final int vehicle_detail_unlock_unavailable_error = 2132020024;
        public static final int vehicle_details_car_availability_time = 2132020025;
        public static final int vehicle_details_message_battery_is_almost_empty = 2132020026;
        public static final int vehicle_details_message_car_is_charging = 2132020027;
        public static final int vehicle_details_message_car_is_charging_button = 2132020028;
        public static final int vehicle_details_message_car_is_charging_title = 2132020029;
        public static final int vehicle_details_message_general_button = 2132020030;
        public static final int vehicle_details_message_low_battery_button_text = 2132020031;
        public static final int vehicle_details_price_car = 2132020032;
        public static final int vehicle_details_property_helmets_count = 2132020033;
        public static final int vehicle_details_property_speed = 2132020034;
        public static final int vehicle_details_reservation_label = 2132020035;
        public static final int vehicle_discount_active = 2132020036;
        public static final int vehicle_promo_available = 2132020037;
        public static final int vehicle_type_test = 2132020038;
        public static final int verification_code_invalid = 2132020040;
        public static final int verification_code_resend_success = 2132020041;
        public static final int verification_code_resend_success_title = 2132020042;
        public static final int volkswagen_id3 = 2132020047;
        public static final int wallet_block_cash_title = 2132020048;
        public static final int wallet_block_promo_title = 2132020049;
        public static final int wallet_entry_coulance = 2132020050;
        public static final int wallet_entry_discount = 2132020051;
        public static final int wallet_entry_employee = 2132020052;
        public static final int wallet_entry_giveget = 2132020053;
        public static final int wallet_entry_prepayment = 2132020054;
        public static final int wallet_history_block_title = 2132020055;
        public static final int wallet_history_title = 2132020056;
        public static final int wallet_no_referrals_placeholder_text = 2132020057;
        public static final int wallet_referral_button_title = 2132020058;
        public static final int wallet_referrals_section_title = 2132020059;
        public static final int wallet_share_section_title = 2132020060;
        public static final int wallet_sheet_history_title = 2132020061;
        public static final int wallet_sheet_history_view_all = 2132020062;
        public static final int wallet_sheet_title = 2132020063;
        public static final int welcome_email_button = 2132020065;
        public static final int welcome_explore_button = 2132020066;
        public static final int welcome_facebook_logout_continue = 2132020067;
        public static final int welcome_facebook_logout_description = 2132020068;
        public static final int welcome_facebook_logout_external_button = 2132020069;
        public static final int welcome_facebook_logout_external_url = 2132020070;
        public static final int welcome_facebook_logout_title = 2132020071;
        public static final int welcome_last_used = 2132020072;
        public static final int welcome_login_apple_button = 2132020073;
        public static final int welcome_login_button = 2132020074;
        public static final int welcome_login_google_button = 2132020075;
        public static final int welcome_or_label = 2132020076;
        public static final int welcome_register_button = 2132020077;
        public static final int welcome_signup_label = 2132020078;
        public static final int welcome_title = 2132020079;
        public static final int welcome_via_email_login = 2132020080;
        public static final int welcome_via_email_or = 2132020081;
        public static final int welcome_via_email_sign_up = 2132020082;
        public static final int welcome_via_email_title = 2132020083;
        public static final int welcome_view_sign_in_apple = 2132020084;
        public static final int welcome_view_sign_in_email = 2132020085;
        public static final int welcome_view_sign_in_facebook = 2132020086;
        public static final int welcome_view_sign_in_google = 2132020087;
        public static final int widget_end_trip = 2132020088;
        public static final int widget_park_trip = 2132020089;
        public static final int widget_reservation_time = 2132020090;
        public static final int widget_start_trip = 2132020091;
        public static final int widget_trip_time = 2132020092;
        public static final int your_check_pro_benefits_1_description = 2132020093;
        public static final int your_check_pro_benefits_1_title = 2132020094;
        public static final int your_check_pro_benefits_2_description = 2132020095;
        public static final int your_check_pro_benefits_2_title = 2132020096;
        public static final int your_check_pro_benefits_3_description = 2132020097;
        public static final int your_check_pro_benefits_3_title = 2132020098;
        public static final int your_check_pro_benefits_title = 2132020099;
        public static final int your_check_pro_cancel_button = 2132020100;
        public static final int your_check_pro_cancel_close = 2132020101;
        public static final int your_check_pro_cancel_confirm_button = 2132020102;
        public static final int your_check_pro_cancel_description = 2132020103;
        public static final int your_check_pro_cancel_failed_description = 2132020104;
        public static final int your_check_pro_cancel_failed_title = 2132020105;
        public static final int your_check_pro_cancel_title = 2132020106;
        public static final int your_check_pro_expires_soon_title = 2132020107;
        public static final int your_check_pro_expires_title = 2132020108;
        public static final int your_check_pro_renew_button = 2132020109;
        public static final int your_check_pro_renew_failed_description = 2132020110;
        public static final int your_check_pro_renew_failed_title = 2132020111;
        public static final int your_check_pro_renewed_description = 2132020112;
        public static final int your_check_pro_renewed_title = 2132020113;
        public static final int your_check_pro_renews_title = 2132020114;
        public static final int your_check_pro_saved_title = 2132020115;
        public static final int your_check_pro_since_title = 2132020116;
        public static final int your_check_pro_title = 2132020117;
        public static final int your_check_pro_your_plan = 2132020118;
        public static final int your_check_pro_your_plan_amount = 2132020119;
        public static final int your_check_pro_your_plan_trial = 2132020120;
    } // string

    // endregion
    // region style

    /** The style resource ID constants. */
    public static final class style {
        public static final int Animation_TopSheet = 2132082699;
        public static final int AppTheme = 2132082700;
        public static final int AppTheme_Splash = 2132082701;
        public static final int AppTheme_Translucent = 2132082702;
        public static final int BottomSheetDialog = 2132082990;
        public static final int BottomSheetDialog_Dimmable = 2132082991;
        public static final int Braze_InAppMessage = 2132083058;
        public static final int Button = 2132083175;
        public static final int ButtonText = 2132083188;
        public static final int ButtonText_Light = 2132083189;
        public static final int ButtonText_Light_Large = 2132083190;
        public static final int ButtonText_Primary = 2132083191;
        public static final int ButtonText_Primary_Borderless = 2132083192;
        public static final int ButtonText_Primary_Large = 2132083193;
        public static final int Button_Ghost = 2132083176;
        public static final int Button_Ghost_Fab = 2132083177;
        public static final int Button_Light = 2132083178;
        public static final int Button_Light_Ghost = 2132083179;
        public static final int Button_Light_Ghost_Fab = 2132083180;
        public static final int Button_Overlay = 2132083181;
        public static final int Button_Overlay_Fab = 2132083182;
        public static final int Button_Primary = 2132083183;
        public static final int Button_Primary_Fab = 2132083184;
        public static final int Button_Primary_Small = 2132083185;
        public static final int Button_Progress = 2132083186;
        public static final int Button_Progress_Small = 2132083187;
        public static final int CheckBox = 2132083197;
        public static final int CustomDialog = 2132083198;
        public static final int DimmableDarkDialog = 2132083200;
        public static final int Divider = 2132083201;
        public static final int Divider_Light = 2132083202;
        public static final int DropDown = 2132083203;
        public static final int EditText = 2132083204;
        public static final int EditText_Error = 2132083205;
        public static final int EditText_Medium = 2132083206;
        public static final int H1 = 2132083209;
        public static final int H1_Light = 2132083210;
        public static final int H2 = 2132083211;
        public static final int H3 = 2132083212;
        public static final int H3_Light = 2132083213;
        public static final int H5 = 2132083214;
        public static final int H5_Light = 2132083215;
        public static final int ImageButton = 2132083216;
        public static final int ImageButton_Fab = 2132083217;
        public static final int ImageButton_Fab_Primary = 2132083218;
        public static final int ImageButton_Ghost = 2132083219;
        public static final int Indicator = 2132083220;
        public static final int Label = 2132083221;
        public static final int Label_Bold = 2132083222;
        public static final int Label_Focusable = 2132083223;
        public static final int Label_Stone = 2132083224;
        public static final int Label_White = 2132083225;
        public static final int Label_White_Tag = 2132083226;
        public static final int Label_White_Tag_Light = 2132083227;
        public static final int Link = 2132083228;
        public static final int Link_Accent = 2132083229;
        public static final int Link_Alternative = 2132083230;
        public static final int Link_Error = 2132083231;
        public static final int Link_Light = 2132083232;
        public static final int Link_Small = 2132083233;
        public static final int LoadingView = 2132083234;
        public static final int LoadingView_Light = 2132083235;
        public static final int LoadingView_Primary = 2132083236;
        public static final int P = 2132083353;
        public static final int P_Light = 2132083354;
        public static final int P_Light_Small = 2132083355;
        public static final int P_Small = 2132083356;
        public static final int P_Stone = 2132083357;
        public static final int P_Stone_Small = 2132083358;
        public static final int P_Stone_Tiny = 2132083359;
        public static final int P_Tiny = 2132083360;
        public static final int Plate = 2132083366;
        public static final int ProgressText = 2132083381;
        public static final int RadioButton = 2132083382;
        public static final int Sublabel = 2132083462;
        public static final int Switch = 2132083463;
        public static final int Theme_Check = 2132083611;
        public static final int Theme_Check_Splash = 2132083612;
        public static final int ZendeskTheme = 2132084245;
        public static final int ZendeskToolbarTheme = 2132084246;
    } // style

    // endregion
    // region styleable

    /** The styleable resource ID constants. */
    public static final class styleable {
        public static final int CircularProgressView_backgroundColor = 0;
        public static final int CircularProgressView_backgroundProgressColor = 1;
        public static final int CircularProgressView_primaryCapSize = 2;
        public static final int CircularProgressView_primaryCapVisibility = 3;
        public static final int CircularProgressView_progress = 4;
        public static final int CircularProgressView_progressColor = 5;
        public static final int CircularProgressView_secondaryCapSize = 6;
        public static final int CircularProgressView_secondaryCapVisibility = 7;
        public static final int CircularProgressView_secondaryProgress = 8;
        public static final int CircularProgressView_secondaryProgressColor = 9;
        public static final int CircularProgressView_showProgressText = 10;
        public static final int CircularProgressView_strokeWidth = 11;
        public static final int CircularProgressView_textColor = 12;
        public static final int[] CircularProgressView = {
                2130968660,
                2130968666,
                2130969805,
                2130969806,
                2130969807,
                2130969810,
                2130969855,
                2130969856,
                2130969857,
                2130969858,
                2130969895,
                2130969956,
                2130970055
        };

        public static final int FadingEdgeScrollView_fadingEdgeColor = 0;
        public static final int[] FadingEdgeScrollView = {
                2130969085
        };

        public static final int PulseView_centerColor = 0;
        public static final int PulseView_centerSize = 1;
        public static final int PulseView_pulseGap = 2;
        public static final int PulseView_pulseWidth = 3;
        public static final int[] PulseView = {
                2130968774,
                2130968776,
                2130969811,
                2130969812
        };

        public static final int ShadowView_amplitude = 0;
        public static final int ShadowView_animate = 1;
        public static final int ShadowView_animationDuration = 2;
        public static final int ShadowView_bottomLeftRadius = 3;
        public static final int ShadowView_bottomRightRadius = 4;
        public static final int ShadowView_clickAfterAnimation = 5;
        public static final int ShadowView_clickTransferable = 6;
        public static final int ShadowView_color = 7;
        public static final int ShadowView_frequency = 8;
        public static final int ShadowView_fromXScale = 9;
        public static final int ShadowView_fromYScale = 10;
        public static final int ShadowView_gradientAngle = 11;
        public static final int ShadowView_gradientCenterColor = 12;
        public static final int ShadowView_gradientEndColor = 13;
        public static final int ShadowView_gradientStartColor = 14;
        public static final int ShadowView_gradientType = 15;
        public static final int ShadowView_interpolate = 16;
        public static final int ShadowView_onclickColor = 17;
        public static final int ShadowView_pX = 18;
        public static final int ShadowView_pY = 19;
        public static final int ShadowView_radius = 20;
        public static final int ShadowView_selfClickable = 21;
        public static final int ShadowView_shadow = 22;
        public static final int ShadowView_shadowAlphaValue = 23;
        public static final int ShadowView_shadowColor = 24;
        public static final int ShadowView_shadowPosition = 25;
        public static final int ShadowView_shadowSpread = 26;
        public static final int ShadowView_shape = 27;
        public static final int ShadowView_toXScale = 28;
        public static final int ShadowView_toYScale = 29;
        public static final int ShadowView_topLeftRadius = 30;
        public static final int ShadowView_topRightRadius = 31;
        public static final int[] ShadowView = {
                2130968632,
                2130968633,
                2130968639,
                2130968711,
                2130968713,
                2130968824,
                2130968825,
                2130968849,
                2130969147,
                2130969148,
                2130969149,
                2130969153,
                2130969154,
                2130969155,
                2130969156,
                2130969157,
                2130969215,
                2130969665,
                2130969756,
                2130969757,
                2130969820,
                2130969864,
                2130969866,
                2130969867,
                2130969868,
                2130969869,
                2130969870,
                2130969871,
                2130970122,
                2130970123,
                2130970134,
                2130970135
        };
    } // styleable

    // endregion
    // region xml

    /** The xml resource ID constants. */
    public static final class xml {
        public static final int backup_descriptor = 2132213761;
        public static final int network_security_config = 2132213764;
        public static final int provider_paths = 2132213766;
        public static final int remote_config_defaults = 2132213767;
    } // xml
    // endregion

}
