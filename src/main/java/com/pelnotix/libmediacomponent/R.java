package com.pelnotix.libmediacomponent;

public final class R {
  public static final class attr {
    public static int actionBarDivider = 2130968576;

    public static int actionBarItemBackground = 2130968577;

    public static int actionBarPopupTheme = 2130968578;

    public static int actionBarSize = 2130968579;

    public static int actionBarSplitStyle = 2130968580;

    public static int actionBarStyle = 2130968581;

    public static int actionBarTabBarStyle = 2130968582;

    public static int actionBarTabStyle = 2130968583;

    public static int actionBarTabTextStyle = 2130968584;

    public static int actionBarTheme = 2130968585;

    public static int actionBarWidgetTheme = 2130968586;

    public static int actionButtonStyle = 2130968587;

    public static int actionDropDownStyle = 2130968588;

    public static int actionLayout = 2130968589;

    public static int actionMenuTextAppearance = 2130968590;

    public static int actionMenuTextColor = 2130968591;

    public static int actionModeBackground = 2130968592;

    public static int actionModeCloseButtonStyle = 2130968593;

    public static int actionModeCloseDrawable = 2130968595;

    public static int actionModeCopyDrawable = 2130968596;

    public static int actionModeCutDrawable = 2130968597;

    public static int actionModeFindDrawable = 2130968598;

    public static int actionModePasteDrawable = 2130968599;

    public static int actionModePopupWindowStyle = 2130968600;

    public static int actionModeSelectAllDrawable = 2130968601;

    public static int actionModeShareDrawable = 2130968602;

    public static int actionModeSplitBackground = 2130968603;

    public static int actionModeStyle = 2130968604;

    public static int actionModeWebSearchDrawable = 2130968606;

    public static int actionOverflowButtonStyle = 2130968607;

    public static int actionOverflowMenuStyle = 2130968608;

    public static int actionProviderClass = 2130968609;

    public static int actionViewClass = 2130968611;

    public static int activityChooserViewStyle = 2130968612;

    public static int alertDialogButtonGroupStyle = 2130968613;

    public static int alertDialogCenterButtons = 2130968614;

    public static int alertDialogStyle = 2130968615;

    public static int alertDialogTheme = 2130968616;

    public static int allowStacking = 2130968617;

    public static int alpha = 2130968618;

    public static int alphabeticModifiers = 2130968619;

    public static int always_hide_bar = 2130968621;

    public static int arrowHeadLength = 2130968684;

    public static int arrowShaftLength = 2130968685;

    public static int autoCompleteTextViewStyle = 2130968688;

    public static int autoSizeMaxTextSize = 2130968689;

    public static int autoSizeMinTextSize = 2130968690;

    public static int autoSizePresetSizes = 2130968691;

    public static int autoSizeStepGranularity = 2130968692;

    public static int autoSizeTextType = 2130968693;

    public static int auto_hide_bar = 2130968695;

    public static int background = 2130968696;

    public static int backgroundSplit = 2130968703;

    public static int backgroundStacked = 2130968704;

    public static int backgroundTint = 2130968705;

    public static int backgroundTintMode = 2130968706;

    public static int barColor = 2130968732;

    public static int barLength = 2130968733;

    public static int barLengthP = 2130968734;

    public static int barWidth = 2130968735;

    public static int bar_height = 2130968737;

    public static int behavior_autoHide = 2130968741;

    public static int behavior_fitToContents = 2130968745;

    public static int behavior_hideable = 2130968747;

    public static int behavior_overlapTop = 2130968748;

    public static int behavior_peekHeight = 2130968749;

    public static int behavior_skipCollapsed = 2130968751;

    public static int borderWidth = 2130969006;

    public static int borderlessButtonStyle = 2130969007;

    public static int bottomAppBarStyle = 2130969008;

    public static int bottomNavigationStyle = 2130969009;

    public static int bottomSheetDialogTheme = 2130969010;

    public static int bottomSheetStyle = 2130969011;

    public static int boxBackgroundColor = 2130969012;

    public static int boxBackgroundMode = 2130969013;

    public static int boxCollapsedPaddingTop = 2130969014;

    public static int boxCornerRadiusBottomEnd = 2130969015;

    public static int boxCornerRadiusBottomStart = 2130969016;

    public static int boxCornerRadiusTopEnd = 2130969017;

    public static int boxCornerRadiusTopStart = 2130969018;

    public static int boxStrokeColor = 2130969019;

    public static int boxStrokeWidth = 2130969021;

    public static int buttonBarButtonStyle = 2130969024;

    public static int buttonBarNegativeButtonStyle = 2130969025;

    public static int buttonBarNeutralButtonStyle = 2130969026;

    public static int buttonBarPositiveButtonStyle = 2130969027;

    public static int buttonBarStyle = 2130969028;

    public static int buttonGravity = 2130969030;

    public static int buttonIconDimen = 2130969031;

    public static int buttonPanelSideLayout = 2130969032;

    public static int buttonStyle = 2130969033;

    public static int buttonStyleSmall = 2130969034;

    public static int buttonTint = 2130969035;

    public static int buttonTintMode = 2130969036;

    public static int camera_name_color = 2130969037;

    public static int camera_name_size = 2130969038;

    public static int cardBackgroundColor = 2130969039;

    public static int cardCornerRadius = 2130969040;

    public static int cardElevation = 2130969041;

    public static int cardMaxElevation = 2130969043;

    public static int cardPreventCornerOverlap = 2130969044;

    public static int cardUseCompatPadding = 2130969045;

    public static int cardViewStyle = 2130969046;

    public static int checkboxStyle = 2130969048;

    public static int checkedChip = 2130969050;

    public static int checkedIcon = 2130969051;

    public static int checkedIconEnabled = 2130969052;

    public static int checkedIconVisible = 2130969056;

    public static int checkedTextViewStyle = 2130969057;

    public static int checked_img = 2130969058;

    public static int chipBackgroundColor = 2130969059;

    public static int chipCornerRadius = 2130969060;

    public static int chipEndPadding = 2130969061;

    public static int chipGroupStyle = 2130969062;

    public static int chipIcon = 2130969063;

    public static int chipIconEnabled = 2130969064;

    public static int chipIconSize = 2130969065;

    public static int chipIconTint = 2130969066;

    public static int chipIconVisible = 2130969067;

    public static int chipMinHeight = 2130969068;

    public static int chipSpacing = 2130969070;

    public static int chipSpacingHorizontal = 2130969071;

    public static int chipSpacingVertical = 2130969072;

    public static int chipStandaloneStyle = 2130969073;

    public static int chipStartPadding = 2130969074;

    public static int chipStrokeColor = 2130969075;

    public static int chipStrokeWidth = 2130969076;

    public static int chipStyle = 2130969077;

    public static int circleColor = 2130969079;

    public static int circular_color = 2130969082;

    public static int civ_border_color = 2130969083;

    public static int civ_border_overlay = 2130969084;

    public static int civ_border_width = 2130969085;

    public static int civ_circle_background_color = 2130969086;

    public static int civ_fill_color = 2130969087;

    public static int closeIcon = 2130969093;

    public static int closeIconEnabled = 2130969094;

    public static int closeIconEndPadding = 2130969095;

    public static int closeIconSize = 2130969096;

    public static int closeIconStartPadding = 2130969097;

    public static int closeIconTint = 2130969098;

    public static int closeIconVisible = 2130969099;

    public static int closeItemLayout = 2130969100;

    public static int collapseContentDescription = 2130969101;

    public static int collapseIcon = 2130969102;

    public static int collapsedTitleGravity = 2130969104;

    public static int collapsedTitleTextAppearance = 2130969105;

    public static int color = 2130969107;

    public static int colorAccent = 2130969108;

    public static int colorBackgroundFloating = 2130969109;

    public static int colorButtonNormal = 2130969110;

    public static int colorControlActivated = 2130969111;

    public static int colorControlHighlight = 2130969112;

    public static int colorControlNormal = 2130969113;

    public static int colorError = 2130969114;

    public static int colorPrimary = 2130969121;

    public static int colorPrimaryDark = 2130969122;

    public static int colorSecondary = 2130969125;

    public static int colorSwitchThumbNormal = 2130969128;

    public static int commitIcon = 2130969129;

    public static int contentDescription = 2130969137;

    public static int contentInsetEnd = 2130969138;

    public static int contentInsetEndWithActions = 2130969139;

    public static int contentInsetLeft = 2130969140;

    public static int contentInsetRight = 2130969141;

    public static int contentInsetStart = 2130969142;

    public static int contentInsetStartWithNavigation = 2130969143;

    public static int contentPadding = 2130969144;

    public static int contentPaddingBottom = 2130969145;

    public static int contentPaddingLeft = 2130969147;

    public static int contentPaddingRight = 2130969148;

    public static int contentPaddingTop = 2130969150;

    public static int contentScrim = 2130969151;

    public static int contourColor = 2130969152;

    public static int contourSize = 2130969153;

    public static int controlBackground = 2130969155;

    public static int control_icon_size = 2130969156;

    public static int controller_layout_id = 2130969157;

    public static int coordinatorLayoutStyle = 2130969158;

    public static int cornerRadius = 2130969164;

    public static int counterEnabled = 2130969170;

    public static int counterMaxLength = 2130969171;

    public static int counterOverflowTextAppearance = 2130969172;

    public static int counterTextAppearance = 2130969174;

    public static int customNavigationLayout = 2130969186;

    public static int defaule_preview_icon = 2130969197;

    public static int defaultQueryHint = 2130969199;

    public static int delayMillis = 2130969201;

    public static int delete_icon = 2130969202;

    public static int delete_img = 2130969203;

    public static int device_offline_icon = 2130969207;

    public static int device_online_icon = 2130969208;

    public static int dialogCornerRadius = 2130969209;

    public static int dialogPreferredPadding = 2130969210;

    public static int dialogTheme = 2130969211;

    public static int displayOptions = 2130969212;

    public static int divider = 2130969213;

    public static int dividerHorizontal = 2130969214;

    public static int dividerPadding = 2130969215;

    public static int dividerVertical = 2130969216;

    public static int divider_color = 2130969217;

    public static int divider_higiht = 2130969218;

    public static int download_img = 2130969219;

    public static int drawableSize = 2130969228;

    public static int drawerArrowStyle = 2130969233;

    public static int dropDownListViewStyle = 2130969234;

    public static int dropdownListPreferredItemHeight = 2130969235;

    public static int editTextBackground = 2130969237;

    public static int editTextColor = 2130969238;

    public static int editTextStyle = 2130969239;

    public static int edit_bar_background = 2130969240;

    public static int edit_bar_cancel_all_icon = 2130969241;

    public static int edit_bar_delete_icon = 2130969242;

    public static int edit_bar_download_icon = 2130969243;

    public static int edit_bar_height = 2130969244;

    public static int edit_bar_select_all_icon = 2130969245;

    public static int elevation = 2130969246;

    public static int enable_checked = 2130969249;

    public static int enable_delete = 2130969250;

    public static int enable_download = 2130969251;

    public static int enforceMaterialTheme = 2130969258;

    public static int enforceTextAppearance = 2130969259;

    public static int errorEnabled = 2130969262;

    public static int errorTextAppearance = 2130969266;

    public static int expandActivityOverflowButtonDrawable = 2130969268;

    public static int expanded = 2130969269;

    public static int expandedTitleGravity = 2130969271;

    public static int expandedTitleMargin = 2130969272;

    public static int expandedTitleMarginBottom = 2130969273;

    public static int expandedTitleMarginEnd = 2130969274;

    public static int expandedTitleMarginStart = 2130969275;

    public static int expandedTitleMarginTop = 2130969276;

    public static int expandedTitleTextAppearance = 2130969277;

    public static int fabAlignmentMode = 2130969280;

    public static int fabCradleMargin = 2130969282;

    public static int fabCradleRoundedCornerRadius = 2130969283;

    public static int fabCradleVerticalOffset = 2130969284;

    public static int fabCustomSize = 2130969285;

    public static int fabSize = 2130969286;

    public static int fastScrollEnabled = 2130969287;

    public static int fastScrollHorizontalThumbDrawable = 2130969288;

    public static int fastScrollHorizontalTrackDrawable = 2130969289;

    public static int fastScrollVerticalThumbDrawable = 2130969290;

    public static int fastScrollVerticalTrackDrawable = 2130969291;

    public static int file_icon = 2130969292;

    public static int firstBaselineToTopHeight = 2130969293;

    public static int floatingActionButtonStyle = 2130969294;

    public static int font = 2130969314;

    public static int fontFamily = 2130969315;

    public static int fontProviderAuthority = 2130969316;

    public static int fontProviderCerts = 2130969317;

    public static int fontProviderFetchStrategy = 2130969318;

    public static int fontProviderFetchTimeout = 2130969319;

    public static int fontProviderPackage = 2130969320;

    public static int fontProviderQuery = 2130969321;

    public static int fontStyle = 2130969323;

    public static int fontVariationSettings = 2130969324;

    public static int fontWeight = 2130969325;

    public static int foregroundInsidePadding = 2130969326;

    public static int fullscreen_imv = 2130969329;

    public static int gapBetweenBars = 2130969330;

    public static int goIcon = 2130969332;

    public static int grid_span_count = 2130969333;

    public static int headerLayout = 2130969336;

    public static int height = 2130969337;

    public static int helperText = 2130969338;

    public static int helperTextEnabled = 2130969339;

    public static int helperTextTextAppearance = 2130969340;

    public static int hideMotionSpec = 2130969343;

    public static int hideOnContentScroll = 2130969344;

    public static int hideOnScroll = 2130969345;

    public static int hintAnimationEnabled = 2130969346;

    public static int hintEnabled = 2130969347;

    public static int hintTextAppearance = 2130969348;

    public static int homeAsUpIndicator = 2130969350;

    public static int homeLayout = 2130969351;

    public static int hoveredFocusedTranslationZ = 2130969353;

    public static int icon = 2130969354;

    public static int iconEndPadding = 2130969355;

    public static int iconGravity = 2130969356;

    public static int iconPadding = 2130969357;

    public static int iconSize = 2130969358;

    public static int iconStartPadding = 2130969359;

    public static int iconTint = 2130969360;

    public static int iconTintMode = 2130969361;

    public static int icon_padding = 2130969362;

    public static int icon_size = 2130969363;

    public static int iconifiedByDefault = 2130969364;

    public static int imageButtonStyle = 2130969365;

    public static int image_radius = 2130969366;

    public static int indeterminateProgressStyle = 2130969368;

    public static int initialActivityCount = 2130969375;

    public static int insetForeground = 2130969376;

    public static int isLightTheme = 2130969377;

    public static int itemBackground = 2130969380;

    public static int itemHorizontalPadding = 2130969382;

    public static int itemHorizontalTranslationEnabled = 2130969383;

    public static int itemIconPadding = 2130969384;

    public static int itemIconSize = 2130969385;

    public static int itemIconTint = 2130969386;

    public static int itemPadding = 2130969388;

    public static int itemSpacing = 2130969397;

    public static int itemTextAppearance = 2130969400;

    public static int itemTextAppearanceActive = 2130969401;

    public static int itemTextAppearanceInactive = 2130969402;

    public static int itemTextColor = 2130969403;

    public static int item_background = 2130969404;

    public static int item_height = 2130969405;

    public static int item_icon = 2130969406;

    public static int item_layout = 2130969407;

    public static int item_padding_left_right = 2130969408;

    public static int item_padding_top_bottom = 2130969409;

    public static int keylines = 2130969412;

    public static int labelVisibilityMode = 2130969437;

    public static int lastBaselineToBottomHeight = 2130969438;

    public static int layout = 2130969439;

    public static int layoutManager = 2130969442;

    public static int layout_anchor = 2130969444;

    public static int layout_anchorGravity = 2130969445;

    public static int layout_behavior = 2130969446;

    public static int layout_collapseMode = 2130969447;

    public static int layout_collapseParallaxMultiplier = 2130969448;

    public static int layout_dodgeInsetEdges = 2130969491;

    public static int layout_insetEdge = 2130969500;

    public static int layout_keyline = 2130969504;

    public static int layout_scrollFlags = 2130969506;

    public static int layout_scrollInterpolator = 2130969507;

    public static int layout_type = 2130969508;

    public static int liftOnScroll = 2130969513;

    public static int lineHeight = 2130969516;

    public static int lineSpacing = 2130969517;

    public static int listChoiceBackgroundIndicator = 2130969519;

    public static int listDividerAlertDialog = 2130969522;

    public static int listItemLayout = 2130969523;

    public static int listLayout = 2130969524;

    public static int listMenuViewStyle = 2130969525;

    public static int listPopupWindowStyle = 2130969526;

    public static int listPreferredItemHeight = 2130969527;

    public static int listPreferredItemHeightLarge = 2130969528;

    public static int listPreferredItemHeightSmall = 2130969529;

    public static int listPreferredItemPaddingLeft = 2130969531;

    public static int listPreferredItemPaddingRight = 2130969532;

    public static int logo = 2130969534;

    public static int logoDescription = 2130969535;

    public static int materialButtonStyle = 2130969561;

    public static int materialCardViewStyle = 2130969577;

    public static int maxActionInlineWidth = 2130969584;

    public static int maxButtonHeight = 2130969585;

    public static int maxImageSize = 2130969588;

    public static int measureWithLargestChild = 2130969593;

    public static int menu = 2130969594;

    public static int message_icon = 2130969595;

    public static int multiChoiceItemLayout = 2130969616;

    public static int navigationContentDescription = 2130969623;

    public static int navigationIcon = 2130969624;

    public static int navigationMode = 2130969626;

    public static int navigationViewStyle = 2130969627;

    public static int numericModifiers = 2130969642;

    public static int overlapAnchor = 2130969649;

    public static int paddingBottomNoButtons = 2130969651;

    public static int paddingEnd = 2130969653;

    public static int paddingStart = 2130969656;

    public static int paddingTopNoTitle = 2130969657;

    public static int panelBackground = 2130969658;

    public static int panelMenuListTheme = 2130969659;

    public static int panelMenuListWidth = 2130969660;

    public static int passwordToggleContentDescription = 2130969661;

    public static int passwordToggleDrawable = 2130969662;

    public static int passwordToggleEnabled = 2130969663;

    public static int passwordToggleTint = 2130969664;

    public static int passwordToggleTintMode = 2130969665;

    public static int perview_player_layout_id = 2130969674;

    public static int play_icon = 2130969680;

    public static int popupMenuStyle = 2130969682;

    public static int popupTheme = 2130969683;

    public static int popupWindowStyle = 2130969684;

    public static int preserveIconSpacing = 2130969688;

    public static int pressedTranslationZ = 2130969689;

    public static int preview_back_icon = 2130969690;

    public static int preview_buttombar_background = 2130969691;

    public static int preview_buttombar_height = 2130969692;

    public static int preview_buttombar_visibility = 2130969693;

    public static int preview_fullScreen_img_btn_visibility = 2130969694;

    public static int preview_fullscreen_enter_icon = 2130969695;

    public static int preview_fullscreen_exit_icon = 2130969696;

    public static int preview_render_type = 2130969697;

    public static int preview_show_size_btn = 2130969698;

    public static int preview_surface_type = 2130969699;

    public static int preview_time_color = 2130969700;

    public static int preview_time_size = 2130969701;

    public static int preview_title = 2130969702;

    public static int preview_title_color = 2130969703;

    public static int preview_topbar_background = 2130969704;

    public static int preview_topbar_height = 2130969705;

    public static int preview_topbar_visibility = 2130969706;

    public static int progressBarPadding = 2130969707;

    public static int progressBarStyle = 2130969708;

    public static int pw_radius = 2130969737;

    public static int queryBackground = 2130969738;

    public static int queryHint = 2130969739;

    public static int radioButtonStyle = 2130969740;

    public static int ratingBarStyle = 2130969742;

    public static int ratingBarStyleIndicator = 2130969743;

    public static int ratingBarStyleSmall = 2130969744;

    public static int recyclerViewStyle = 2130969745;

    public static int refresh_mode = 2130969746;

    public static int reverseLayout = 2130969751;

    public static int right_switch_color = 2130969756;

    public static int right_text_background = 2130969757;

    public static int right_text_color = 2130969758;

    public static int right_text_content = 2130969759;

    public static int right_text_size = 2130969760;

    public static int rimColor = 2130969761;

    public static int rimWidth = 2130969762;

    public static int rippleColor = 2130969763;

    public static int ripple_auto_running = 2130969764;

    public static int ripple_center_icon = 2130969765;

    public static int ripple_color = 2130969766;

    public static int ripple_count = 2130969767;

    public static int ripple_inner_spacing = 2130969768;

    public static int ripple_spacing = 2130969769;

    public static int scrimAnimationDuration = 2130969793;

    public static int scrimBackground = 2130969794;

    public static int scrimVisibleHeightTrigger = 2130969795;

    public static int searchHintIcon = 2130969796;

    public static int searchIcon = 2130969797;

    public static int searchViewStyle = 2130969798;

    public static int seekBarStyle = 2130969799;

    public static int selectableItemBackground = 2130969800;

    public static int selectableItemBackgroundBorderless = 2130969801;

    public static int setting_icon = 2130969805;

    public static int share_icon = 2130969811;

    public static int showAsAction = 2130969813;

    public static int showDividers = 2130969815;

    public static int showMotionSpec = 2130969816;

    public static int showText = 2130969818;

    public static int showTitle = 2130969819;

    public static int show_arrow_right = 2130969820;

    public static int show_divider_bottom = 2130969821;

    public static int show_divider_top = 2130969822;

    public static int show_group = 2130969823;

    public static int show_icon = 2130969824;

    public static int show_right_switch = 2130969825;

    public static int show_right_text = 2130969826;

    public static int singleChoiceItemLayout = 2130969828;

    public static int singleLine = 2130969829;

    public static int singleSelection = 2130969830;

    public static int snackbarButtonStyle = 2130969833;

    public static int snackbarStyle = 2130969834;

    public static int spanCount = 2130969836;

    public static int spinBars = 2130969837;

    public static int spinSpeed = 2130969838;

    public static int spinnerDropDownItemStyle = 2130969839;

    public static int spinnerStyle = 2130969840;

    public static int splitTrack = 2130969841;

    public static int srcCompat = 2130969842;

    public static int stackFromEnd = 2130969843;

    public static int state_above_anchor = 2130969850;

    public static int state_collapsed = 2130969851;

    public static int state_collapsible = 2130969852;

    public static int state_liftable = 2130969854;

    public static int state_lifted = 2130969855;

    public static int statusBarBackground = 2130969856;

    public static int statusBarScrim = 2130969858;

    public static int strokeColor = 2130969859;

    public static int strokeWidth = 2130969860;

    public static int subMenuArrow = 2130969861;

    public static int submitBackground = 2130969862;

    public static int subtitle = 2130969863;

    public static int subtitleTextAppearance = 2130969864;

    public static int subtitleTextColor = 2130969865;

    public static int subtitleTextStyle = 2130969866;

    public static int suggestionRowLayout = 2130969870;

    public static int switchMinWidth = 2130969871;

    public static int switchPadding = 2130969872;

    public static int switchStyle = 2130969873;

    public static int switchTextAppearance = 2130969874;

    public static int tabBackground = 2130969875;

    public static int tabContentStart = 2130969876;

    public static int tabGravity = 2130969877;

    public static int tabIconTint = 2130969878;

    public static int tabIconTintMode = 2130969879;

    public static int tabIndicator = 2130969880;

    public static int tabIndicatorAnimationDuration = 2130969881;

    public static int tabIndicatorColor = 2130969883;

    public static int tabIndicatorFullWidth = 2130969884;

    public static int tabIndicatorGravity = 2130969885;

    public static int tabIndicatorHeight = 2130969886;

    public static int tabInlineLabel = 2130969887;

    public static int tabMaxWidth = 2130969888;

    public static int tabMinWidth = 2130969889;

    public static int tabMode = 2130969890;

    public static int tabPadding = 2130969891;

    public static int tabPaddingBottom = 2130969892;

    public static int tabPaddingEnd = 2130969893;

    public static int tabPaddingStart = 2130969894;

    public static int tabPaddingTop = 2130969895;

    public static int tabRippleColor = 2130969896;

    public static int tabSelectedTextColor = 2130969897;

    public static int tabStyle = 2130969898;

    public static int tabTextAppearance = 2130969899;

    public static int tabTextColor = 2130969900;

    public static int tabUnboundedRipple = 2130969901;

    public static int text = 2130969906;

    public static int textAllCaps = 2130969907;

    public static int textAppearanceBody1 = 2130969908;

    public static int textAppearanceBody2 = 2130969909;

    public static int textAppearanceButton = 2130969910;

    public static int textAppearanceCaption = 2130969911;

    public static int textAppearanceHeadline1 = 2130969912;

    public static int textAppearanceHeadline2 = 2130969913;

    public static int textAppearanceHeadline3 = 2130969914;

    public static int textAppearanceHeadline4 = 2130969915;

    public static int textAppearanceHeadline5 = 2130969916;

    public static int textAppearanceHeadline6 = 2130969917;

    public static int textAppearanceLargePopupMenu = 2130969918;

    public static int textAppearanceListItem = 2130969920;

    public static int textAppearanceListItemSecondary = 2130969921;

    public static int textAppearanceListItemSmall = 2130969922;

    public static int textAppearanceOverline = 2130969923;

    public static int textAppearancePopupMenuHeader = 2130969924;

    public static int textAppearanceSearchResultSubtitle = 2130969925;

    public static int textAppearanceSearchResultTitle = 2130969926;

    public static int textAppearanceSmallPopupMenu = 2130969927;

    public static int textAppearanceSubtitle1 = 2130969928;

    public static int textAppearanceSubtitle2 = 2130969929;

    public static int textColor = 2130969930;

    public static int textColorAlertDialogListItem = 2130969931;

    public static int textColorSearchUrl = 2130969932;

    public static int textEndPadding = 2130969933;

    public static int textInputStyle = 2130969935;

    public static int textSize = 2130969937;

    public static int textStartPadding = 2130969938;

    public static int text_content = 2130969939;

    public static int theme = 2130969940;

    public static int thickness = 2130969942;

    public static int thumbTextPadding = 2130969948;

    public static int thumbTint = 2130969949;

    public static int thumbTintMode = 2130969950;

    public static int tickMark = 2130969954;

    public static int tickMarkTint = 2130969955;

    public static int tickMarkTintMode = 2130969956;

    public static int tint = 2130969958;

    public static int tintMode = 2130969959;

    public static int title = 2130969960;

    public static int titleEnabled = 2130969961;

    public static int titleMargin = 2130969962;

    public static int titleMarginBottom = 2130969963;

    public static int titleMarginEnd = 2130969964;

    public static int titleMarginStart = 2130969965;

    public static int titleMarginTop = 2130969966;

    public static int titleMargins = 2130969967;

    public static int titleTextAppearance = 2130969968;

    public static int titleTextColor = 2130969969;

    public static int titleTextStyle = 2130969970;

    public static int title_color = 2130969971;

    public static int title_size = 2130969972;

    public static int toolbarId = 2130970012;

    public static int toolbarNavigationButtonStyle = 2130970013;

    public static int toolbarStyle = 2130970014;

    public static int tooltipForegroundColor = 2130970015;

    public static int tooltipFrameBackground = 2130970016;

    public static int tooltipText = 2130970018;

    public static int track = 2130970022;

    public static int trackTint = 2130970029;

    public static int trackTintMode = 2130970030;

    public static int trigger_type_pir_img = 2130970039;

    public static int trigger_type_ring_img = 2130970040;

    public static int ttcIndex = 2130970041;

    public static int unchecked_img = 2130970054;

    public static int useCompatPadding = 2130970055;

    public static int video_always_hide_bar = 2130970059;

    public static int video_always_hide_top_bar = 2130970060;

    public static int video_auto_hide_bar = 2130970061;

    public static int video_back_icon = 2130970062;

    public static int video_buttombar_background = 2130970063;

    public static int video_buttombar_height = 2130970064;

    public static int video_buttombar_visibility = 2130970065;

    public static int video_circe_play_icon = 2130970066;

    public static int video_controller_layout_id = 2130970067;

    public static int video_delete_btn_visibility = 2130970068;

    public static int video_delete_icon = 2130970069;

    public static int video_download_btn_visibility = 2130970070;

    public static int video_download_icon = 2130970071;

    public static int video_fullScreen_img_btn_visibility = 2130970072;

    public static int video_fullscreen_enter_icon = 2130970073;

    public static int video_fullscreen_exit_icon = 2130970074;

    public static int video_pause_icon = 2130970075;

    public static int video_play_icon = 2130970076;

    public static int video_render_type = 2130970077;

    public static int video_seekbar_drawable = 2130970078;

    public static int video_surface_type = 2130970079;

    public static int video_time_color = 2130970080;

    public static int video_title = 2130970081;

    public static int video_title_color = 2130970082;

    public static int video_topbar_background = 2130970083;

    public static int video_topbar_height = 2130970084;

    public static int video_topbar_visibility = 2130970085;

    public static int viewInflaterClass = 2130970086;

    public static int voiceIcon = 2130970088;

    public static int windowActionBar = 2130970102;

    public static int windowActionBarOverlay = 2130970103;

    public static int windowActionModeOverlay = 2130970104;

    public static int windowFixedHeightMajor = 2130970105;

    public static int windowFixedHeightMinor = 2130970106;

    public static int windowFixedWidthMajor = 2130970107;

    public static int windowFixedWidthMinor = 2130970108;

    public static int windowMinWidthMajor = 2130970109;

    public static int windowMinWidthMinor = 2130970110;

    public static int windowNoTitle = 2130970111;

    private attr() {
    }
  }
}
