/*
 * Binds each mipmap entry name to a fixed int through a public static field, so callers refer to
 * an entry by name rather than by its raw number. Nothing here has behaviour: each field is read
 * on its own and no call order matters. The only shared state is the fields themselves, which any
 * class can read or overwrite. Values climb by one in the order the names sort, with a few jumps,
 * so neighbouring names usually differ by exactly one.
 */
package com.valtelio.breakthrough;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated and
 * serves only as a namespace for its static fields. Because the fields are static but not final,
 * none is a constant expression. They cannot appear as switch case labels, their values are read
 * at run time rather than copied into calling classes, and an assignment anywhere changes what
 * every later reader sees.
 */
public final class R$mipmap {
  /**
   * Lowest value in the class and the start of the ascending run. For example,
   * amap_navi_lbs_custtexture_bad below is 2131623936 + 1 = 2131623937, one step on, because it is
   * the next name in sort order.
   */
  public static int amap_navi_lbs_custtexture = 2131623936;

  /**
   * Variants that add a suffix sort straight after their base name and so sit one above it:
   * 2131623937 here, 2131623938 for the _unselected form. Not every base has such a partner:
   * grayred at 2131623941 is followed directly by green at 2131623942. Code that reaches a variant
   * by adding one must therefore first check that the name exists.
   */
  public static int amap_navi_lbs_custtexture_bad = 2131623937;

  public static int amap_navi_lbs_custtexture_bad_unselected = 2131623938;

  public static int amap_navi_lbs_custtexture_dott_gray = 2131623939;

  public static int amap_navi_lbs_custtexture_dott_gray_unselected = 2131623940;

  public static int amap_navi_lbs_custtexture_grayred = 2131623941;

  public static int amap_navi_lbs_custtexture_green = 2131623942;

  public static int amap_navi_lbs_custtexture_green_unselected = 2131623943;

  /**
   * The _no_unselected and _serious_unselected entries have no base entry of their own in this
   * class. Their values simply slot between their alphabetical neighbours: 2131623944 after
   * green_unselected and 2131623945 before slow.
   */
  public static int amap_navi_lbs_custtexture_no_unselected = 2131623944;

  public static int amap_navi_lbs_custtexture_serious_unselected = 2131623945;

  public static int amap_navi_lbs_custtexture_slow = 2131623946;

  public static int amap_navi_lbs_custtexture_slow_unselected = 2131623947;

  public static int amap_navi_lbs_pass_custtexture = 2131623948;

  public static int amap_navi_lbs_sou14 = 2131623949;

  public static int arrow_down = 2131623950;

  public static int arrow_down_white = 2131623951;

  public static int arrow_right_grey = 2131623952;

  public static int arrow_right_white = 2131623953;

  public static int arrow_up = 2131623954;

  public static int arrow_up_white = 2131623955;

  public static int bg_button = 2131623956;

  public static int bg_button_grey = 2131623957;

  public static int bg_code_bt = 2131623958;

  public static int bg_code_selected = 2131623959;

  public static int bg_code_unselect = 2131623960;

  public static int bg_drive_score = 2131623961;

  public static int bg_dvr_file = 2131623962;

  public static int bg_home_shadow = 2131623963;

  public static int bg_home_top = 2131623964;

  public static int bg_info_window = 2131623965;

  public static int bg_login = 2131623966;

  /**
   * A separate entry from bg_login despite the shared stem. The two values differ by one,
   * 2131623966 and 2131623967, so choosing the wrong name silently yields the other entry rather
   * than an error.
   */
  public static int bg_login111 = 2131623967;

  public static int bg_message_shadow = 2131623968;

  public static int bg_preview = 2131623969;

  public static int bg_review_bottom = 2131623970;

  public static int bg_review_mid = 2131623971;

  public static int bg_review_top = 2131623972;

  public static int bg_splash = 2131623973;

  public static int bg_splash111 = 2131623974;

  public static int bg_tab_bar = 2131623975;

  public static int bk_my_footprints_date_select = 2131623976;

  public static int box_checked = 2131623977;

  public static int box_uncheck = 2131623978;

  public static int btn_camera_preview = 2131623979;

  /**
   * Ends a contiguous stretch: the next field, custtexture, holds 2131623983, three above this
   * 2131623980. Arithmetic that assumes every step is one fails across this point.
   */
  public static int button_seekbar_radio = 2131623980;

  /**
   * The custtexture entries share suffixes with the amap_navi_lbs_custtexture ones above yet are
   * distinct: custtexture_bad is 2131623985 while amap_navi_lbs_custtexture_bad is 2131623937.
   * Swapping one family for the other changes which entry is used.
   */
  public static int custtexture = 2131623983;

  public static int custtexture_aolr = 2131623984;

  public static int custtexture_bad = 2131623985;

  public static int custtexture_grayred = 2131623986;

  public static int custtexture_green = 2131623987;

  public static int custtexture_no = 2131623988;

  public static int custtexture_slow = 2131623989;

  public static int dvr_volume_down = 2131623990;

  public static int dvr_volume_up = 2131623991;

  public static int file_bitmap = 2131623992;

  public static int file_select = 2131623993;

  public static int file_select_ing = 2131623994;

  public static int ic_about = 2131623995;

  public static int ic_account = 2131623996;

  public static int ic_accumulated_mileage = 2131623997;

  public static int ic_accumulated_time = 2131623998;

  public static int ic_add_device = 2131623999;

  /**
   * Start of thirteen consecutive ic_alarm_ fields, 2131624000 through 2131624012. Their offsets
   * from this one follow name order: offset 7 lands on ic_alarm_sharp_turn (2131624007) and offset
   * 12 on ic_alarm_voltage.
   */
  public static int ic_alarm_acc_off = 2131624000;

  public static int ic_alarm_acc_on = 2131624001;

  public static int ic_alarm_fence = 2131624002;

  public static int ic_alarm_impact = 2131624003;

  public static int ic_alarm_remove = 2131624004;

  public static int ic_alarm_rollover = 2131624005;

  public static int ic_alarm_shake = 2131624006;

  public static int ic_alarm_sharp_turn = 2131624007;

  public static int ic_alarm_speed_down = 2131624008;

  public static int ic_alarm_speed_over = 2131624009;

  public static int ic_alarm_speed_up = 2131624010;

  public static int ic_alarm_tow = 2131624011;

  public static int ic_alarm_voltage = 2131624012;

  public static int ic_announcement = 2131624013;

  public static int ic_arrow_right = 2131624014;

  public static int ic_audio_switch = 2131624015;

  public static int ic_average_speed = 2131624016;

  public static int ic_back_dark = 2131624017;

  public static int ic_back_white = 2131624018;

  public static int ic_book_list = 2131624019;

  public static int ic_call = 2131624020;

  public static int ic_capture = 2131624021;

  public static int ic_capture_m2 = 2131624022;

  public static int ic_car_loc = 2131624023;

  public static int ic_check_in_history = 2131624024;

  public static int ic_check_in_history_address = 2131624025;

  public static int ic_check_in_history_error_range = 2131624026;

  /**
   * Each position marker is followed by its _small form one higher: base station at 2131624027 and
   * 2131624028, satellite at 2131624029 and 2131624030, wifi at 2131624031 and 2131624032. Within
   * this group the small form is always the base plus one.
   */
  public static int ic_check_in_history_position_marker_base_station = 2131624027;

  public static int ic_check_in_history_position_marker_base_station_small = 2131624028;

  public static int ic_check_in_history_position_marker_satellite = 2131624029;

  public static int ic_check_in_history_position_marker_satellite_small = 2131624030;

  public static int ic_check_in_history_position_marker_wifi = 2131624031;

  public static int ic_check_in_history_position_marker_wifi_small = 2131624032;

  public static int ic_check_in_history_time = 2131624033;

  public static int ic_check_in_setting = 2131624034;

  public static int ic_close = 2131624035;

  public static int ic_connect_status = 2131624036;

  public static int ic_delete_account = 2131624037;

  public static int ic_delete_file = 2131624038;

  public static int ic_device_selected = 2131624039;

  public static int ic_download = 2131624040;

  public static int ic_drive_begin = 2131624041;

  public static int ic_drive_date = 2131624042;

  public static int ic_drive_duration = 2131624043;

  public static int ic_drive_end = 2131624044;

  public static int ic_drive_speed = 2131624045;

  public static int ic_electricity_status = 2131624046;

  public static int ic_factory_reset = 2131624047;

  public static int ic_feedback = 2131624048;

  public static int ic_file_download = 2131624049;

  public static int ic_firmware_upgrade = 2131624050;

  public static int ic_firmware_version = 2131624051;

  public static int ic_help = 2131624052;

  public static int ic_launcher = 2131624053;

  public static int ic_living_start = 2131624054;

  public static int ic_living_stop = 2131624055;

  public static int ic_loc_address = 2131624056;

  public static int ic_loc_date = 2131624057;

  public static int ic_location_status = 2131624058;

  public static int ic_location_weather = 2131624059;

  public static int ic_logo = 2131624060;

  public static int ic_map_car = 2131624061;

  public static int ic_map_satellite = 2131624062;

  public static int ic_map_traffic = 2131624063;

  /**
   * Start of nineteen consecutive ic_menu_ fields running from 2131624064 to 2131624082. The
   * difference, 2131624082 − 2131624064 = 18, plus one for the first entry gives the count.
   */
  public static int ic_menu_accident = 2131624064;

  public static int ic_menu_accounting = 2131624065;

  public static int ic_menu_after_sale_supports = 2131624066;

  public static int ic_menu_alarm = 2131624067;

  public static int ic_menu_around = 2131624068;

  public static int ic_menu_behavior = 2131624069;

  public static int ic_menu_book = 2131624070;

  public static int ic_menu_camera = 2131624071;

  public static int ic_menu_fence = 2131624072;

  public static int ic_menu_firmware = 2131624073;

  public static int ic_menu_monitor = 2131624074;

  public static int ic_menu_more = 2131624075;

  public static int ic_menu_recharge = 2131624076;

  public static int ic_menu_replay = 2131624077;

  public static int ic_menu_report = 2131624078;

  public static int ic_menu_review = 2131624079;

  public static int ic_menu_steward = 2131624080;

  public static int ic_menu_track = 2131624081;

  public static int ic_menu_use_manual = 2131624082;

  public static int ic_my_footprints = 2131624083;

  public static int ic_my_footprints_arrow_select = 2131624084;

  public static int ic_my_footprints_date = 2131624085;

  public static int ic_my_footprints_map_selected = 2131624086;

  public static int ic_my_loc = 2131624087;

  public static int ic_password = 2131624088;

  public static int ic_period = 2131624089;

  public static int ic_player_pause = 2131624090;

  public static int ic_player_play = 2131624091;

  public static int ic_point_end = 2131624092;

  public static int ic_point_start = 2131624093;

  public static int ic_profile_avatar = 2131624094;

  public static int ic_profile_device = 2131624095;

  public static int ic_profile_insurance = 2131624096;

  public static int ic_profile_recharge = 2131624097;

  public static int ic_profile_setting = 2131624098;

  public static int ic_profile_team = 2131624099;

  public static int ic_pwd_close = 2131624100;

  public static int ic_pwd_close_white = 2131624101;

  public static int ic_pwd_open = 2131624102;

  public static int ic_pwd_open_white = 2131624103;

  public static int ic_real_name_authentication = 2131624104;

  public static int ic_record_duration = 2131624105;

  public static int ic_record_mode = 2131624106;

  public static int ic_refresh = 2131624107;

  public static int ic_replay_pause = 2131624108;

  public static int ic_replay_play = 2131624109;

  public static int ic_resolution = 2131624110;

  public static int ic_restriciton = 2131624111;

  public static int ic_saving = 2131624112;

  public static int ic_screen_full = 2131624113;

  public static int ic_screen_small = 2131624114;

  public static int ic_sd_format = 2131624115;

  public static int ic_sd_info = 2131624116;

  public static int ic_search = 2131624117;

  public static int ic_select_all = 2131624118;

  public static int ic_select_date = 2131624119;

  public static int ic_sensitivity = 2131624120;

  public static int ic_setting_about = 2131624121;

  public static int ic_setting_device = 2131624122;

  public static int ic_setting_record = 2131624123;

  public static int ic_setting_terms = 2131624124;

  public static int ic_start = 2131624125;

  public static int ic_start_preview = 2131624126;

  public static int ic_stop = 2131624127;

  public static int ic_switch_status = 2131624128;

  /**
   * The ic_tab_ entries mostly come in _n/_s pairs one apart, with _n first, such as 2131624129
   * and 2131624130 here. The unpaired ic_tab_navi at 2131624139 shifts everything after it by one.
   * Before it the _n values are odd, and after it they are even (ic_tab_news_n is 2131624140), so
   * a parity test on the value cannot tell the two forms apart across the whole group.
   */
  public static int ic_tab_album_n = 2131624129;

  public static int ic_tab_album_s = 2131624130;

  public static int ic_tab_camera_n = 2131624131;

  public static int ic_tab_camera_s = 2131624132;

  public static int ic_tab_home_n = 2131624133;

  public static int ic_tab_home_s = 2131624134;

  public static int ic_tab_hotel_n = 2131624135;

  public static int ic_tab_hotel_s = 2131624136;

  public static int ic_tab_message_n = 2131624137;

  public static int ic_tab_message_s = 2131624138;

  public static int ic_tab_navi = 2131624139;

  public static int ic_tab_news_n = 2131624140;

  public static int ic_tab_news_s = 2131624141;

  public static int ic_tab_oil_n = 2131624142;

  public static int ic_tab_oil_s = 2131624143;

  public static int ic_tab_other_n = 2131624144;

  public static int ic_tab_other_s = 2131624145;

  public static int ic_tab_park_n = 2131624146;

  public static int ic_tab_park_s = 2131624147;

  public static int ic_tab_profile_n = 2131624148;

  public static int ic_tab_profile_s = 2131624149;

  public static int ic_tab_shop_n = 2131624150;

  public static int ic_tab_shop_s = 2131624151;

  public static int ic_team_home_create = 2131624152;

  public static int ic_team_home_destination = 2131624153;

  public static int ic_team_home_join = 2131624154;

  public static int ic_track_date = 2131624155;

  public static int ic_track_speed = 2131624156;

  public static int ic_unselect_all = 2131624157;

  public static int ic_use_manual_arrow = 2131624158;

  public static int ic_version_check = 2131624159;

  public static int ic_video = 2131624160;

  public static int ic_voltage_status = 2131624161;

  public static int ic_watch = 2131624162;

  public static int ic_wifi_connect = 2131624163;

  public static int ic_zoom_in = 2131624164;

  public static int ic_zoom_out = 2131624165;

  public static int img_about_logo = 2131624166;

  public static int img_after_sale_supports_wx = 2131624167;

  public static int img_arrow_down = 2131624168;

  public static int img_arrow_right = 2131624169;

  public static int img_checked_off = 2131624170;

  public static int img_checked_on = 2131624171;

  public static int img_collapsed = 2131624172;

  public static int img_connect_guide = 2131624173;

  public static int img_control_photo = 2131624174;

  public static int img_control_record = 2131624175;

  public static int img_control_remote = 2131624176;

  public static int img_default = 2131624177;

  public static int img_drive_line = 2131624178;

  public static int img_home_car = 2131624179;

  public static int img_home_map = 2131624180;

  public static int img_home_map_left = 2131624181;

  public static int img_load_placeholder = 2131624182;

  public static int img_logo = 2131624183;

  public static int img_my_footprints_map_dark = 2131624184;

  public static int img_my_footprints_map_light = 2131624185;

  public static int img_my_footprints_map_satellite = 2131624186;

  public static int img_my_suggestion = 2131624187;

  public static int img_no_data = 2131624188;

  public static int img_no_device = 2131624189;

  public static int img_no_network = 2131624190;

  public static int img_placeholder = 2131624191;

  public static int img_record_item = 2131624192;

  public static int img_type_video = 2131624193;

  public static int img_type_video_mp = 2131624194;

  public static int img_unknown_error = 2131624195;

  /**
   * Eight map_around_ fields occupy 2131624196 to 2131624203 in name order, from bank to wash_car.
   */
  public static int map_around_bank = 2131624196;

  public static int map_around_food = 2131624197;

  public static int map_around_gas_station = 2131624198;

  public static int map_around_hotel = 2131624199;

  public static int map_around_parking = 2131624200;

  public static int map_around_shopping = 2131624201;

  public static int map_around_toilet = 2131624202;

  public static int map_around_wash_car = 2131624203;

  public static int map_back = 2131624204;

  public static int map_car_ic = 2131624205;

  public static int map_collect = 2131624206;

  public static int map_collect_light = 2131624207;

  public static int map_company = 2131624208;

  public static int map_edit = 2131624209;

  public static int map_fine_food = 2131624210;

  public static int map_foot_ic = 2131624211;

  public static int map_gas_station = 2131624212;

  public static int map_get_point = 2131624213;

  public static int map_home = 2131624214;

  public static int map_hospital = 2131624215;

  public static int map_layer = 2131624216;

  public static int map_loc_end = 2131624217;

  public static int map_loc_start = 2131624218;

  public static int map_loc_tab = 2131624219;

  public static int map_locaiton_own = 2131624220;

  public static int map_location = 2131624221;

  public static int map_more = 2131624222;

  public static int map_moto_ic = 2131624223;

  public static int map_navi = 2131624224;

  public static int map_point_active = 2131624225;

  public static int map_point_add = 2131624226;

  public static int map_point_delete = 2131624227;

  public static int map_point_drag = 2131624228;

  public static int map_point_gray = 2131624229;

  public static int map_point_green = 2131624230;

  public static int map_point_red = 2131624231;

  public static int map_point_reserve = 2131624232;

  public static int map_point_un_active = 2131624233;

  public static int map_refresh = 2131624234;

  public static int map_right_arrow = 2131624235;

  public static int map_route = 2131624236;

  public static int map_scan_back = 2131624237;

  public static int map_scan_torch = 2131624238;

  public static int map_scenic_spot = 2131624239;

  public static int map_search = 2131624240;

  public static int map_service_food = 2131624241;

  public static int map_service_gas = 2131624242;

  public static int map_service_maintain = 2131624243;

  public static int map_service_pay = 2131624244;

  public static int map_service_toilet = 2131624245;

  public static int map_setting = 2131624246;

  public static int map_tab = 2131624247;

  public static int map_team = 2131624248;

  public static int map_traffic_light = 2131624249;

  public static int map_wineshop = 2131624250;

  /**
   * pause and play each sit directly before their _ing form: 2131624251 then 2131624252, and
   * 2131624253 then 2131624254.
   */
  public static int pause = 2131624251;

  public static int pause_ing = 2131624252;

  public static int play = 2131624253;

  public static int play_ing = 2131624254;

  /**
   * Names sort as text, so poi_marker_10 (2131624256) falls between poi_marker_1 and poi_marker_2.
   * Computing poi_marker_1 + (n − 1) works only for n = 1: for n = 2 it gives 2131624256, which is
   * poi_marker_10, while poi_marker_2 is 2131624257. poi_marker_9 ends the group at 2131624264.
   */
  public static int poi_marker_1 = 2131624255;

  public static int poi_marker_10 = 2131624256;

  public static int poi_marker_2 = 2131624257;

  public static int poi_marker_3 = 2131624258;

  public static int poi_marker_4 = 2131624259;

  public static int poi_marker_5 = 2131624260;

  public static int poi_marker_6 = 2131624261;

  public static int poi_marker_7 = 2131624262;

  public static int poi_marker_8 = 2131624263;

  public static int poi_marker_9 = 2131624264;

  /**
   * The step from here to seekbar_bg is eight, 2131624265 to 2131624273, the largest jump in this
   * class. The seven values between them belong to no field here.
   */
  public static int preview_start = 2131624265;

  public static int seekbar_bg = 2131624273;

  public static int seekbar_full = 2131624274;

  public static int switch_off = 2131624275;

  public static int switch_on = 2131624276;

  /**
   * The six tab_dvr_ fields run from 2131624277 to 2131624282 as three _n/_s pairs, each _n one
   * below its _s.
   */
  public static int tab_dvr_album_n = 2131624277;

  public static int tab_dvr_album_s = 2131624278;

  public static int tab_dvr_camera_n = 2131624279;

  public static int tab_dvr_camera_s = 2131624280;

  public static int tab_dvr_setting_n = 2131624281;

  public static int tab_dvr_setting_s = 2131624282;

  public static int te_car_mode = 2131624283;

  /**
   * team_button_off and team_button_on are adjacent at 2131624284 and 2131624285, with off first
   * because it sorts first.
   */
  public static int team_button_off = 2131624284;

  public static int team_button_on = 2131624285;

  public static int team_end = 2131624286;

  public static int team_join = 2131624287;

  public static int team_location = 2131624288;

  public static int team_map_close = 2131624289;

  public static int team_map_delete = 2131624290;

  public static int team_map_location = 2131624291;

  public static int team_map_navi = 2131624292;

  public static int team_new = 2131624293;

  /**
   * Highest value in the class, so every field here lies between 2131623936 and 2131624294. The
   * other classes in this package use separate ranges; raw, for example, starts at 2131755008.
   */
  public static int team_riders = 2131624294;

  /**
   * Private so the class cannot be instantiated; callers only read the static fields.
   */
  private R$mipmap() {
  }
}
