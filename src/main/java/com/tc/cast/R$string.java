/*
 * Holds integer identifiers for named string resources as public static int fields, read by name
 * from other code, with no methods and no instances.
 */
package com.tc.cast;

public final class R$string {

	/**
	 * The fields are not final, so they are not compile-time constants: they cannot serve as
	 * switch case labels, and each use reads the current field value at run time.
	 */
	public static int abc_action_bar_home_description = 2131820559;

	/**
	 * The abc_ fields run consecutively, each one above the previous: 2131820559 here is followed
	 * by 2131820560 here, up to 2131820585.
	 */
	public static int abc_action_bar_up_description = 2131820560;

	public static int abc_action_menu_overflow_description = 2131820561;

	public static int abc_action_mode_done = 2131820562;

	public static int abc_activity_chooser_view_see_all = 2131820563;

	public static int abc_activitychooserview_choose_application = 2131820564;

	public static int abc_capital_off = 2131820565;

	public static int abc_capital_on = 2131820566;

	public static int abc_menu_alt_shortcut_label = 2131820567;

	public static int abc_menu_ctrl_shortcut_label = 2131820568;

	public static int abc_menu_delete_shortcut_label = 2131820569;

	public static int abc_menu_enter_shortcut_label = 2131820570;

	public static int abc_menu_function_shortcut_label = 2131820571;

	public static int abc_menu_meta_shortcut_label = 2131820572;

	public static int abc_menu_shift_shortcut_label = 2131820573;

	public static int abc_menu_space_shortcut_label = 2131820574;

	public static int abc_menu_sym_shortcut_label = 2131820575;

	public static int abc_prepend_shortcut_label = 2131820576;

	public static int abc_search_hint = 2131820577;

	public static int abc_searchview_description_clear = 2131820578;

	public static int abc_searchview_description_query = 2131820579;

	public static int abc_searchview_description_search = 2131820580;

	public static int abc_searchview_description_submit = 2131820581;

	public static int abc_searchview_description_voice = 2131820582;

	public static int abc_shareactionprovider_share_with = 2131820583;

	public static int abc_shareactionprovider_share_with_application = 2131820584;

	public static int abc_toolbar_collapse_description = 2131820585;

	/**
	 * These last two values fall outside that consecutive run.
	 */
	public static int search_menu_title = 2131821658;

	public static int status_bar_notification_info_overflow = 2131821709;

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private R$string() {
		super();
	}

}
