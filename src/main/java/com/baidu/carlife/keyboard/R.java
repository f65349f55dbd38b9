package com.baidu.carlife.keyboard;

public final class R {
    private R() { }
    public static final class color {
        public static int cl_btn_b = 2131099792;
        public static int cl_line_a3 = 2131099793;
        public static int cl_other_c_highlight = 2131099794;
        public static int cl_press_b = 2131099795;
        public static int cl_text_a1_bgtext = 2131099796;
        public static int cl_text_a2_bgtext = 2131099797;
        public static int cl_text_a4_bgtext = 2131099798;
        public static int cl_text_a5_bgtext = 2131099799;
        public static int cl_txt_forbid_input = 2131099800;
        public static int keyboard_key_text_selector = 2131099890;
        public static int keyboard_result_text_selector = 2131099891;
        private color() {
        }
    }
    public static final class dimen {
        public static int common_item_line = 2131165324;
        public static int keyboard_result_item_spacing = 2131165810;
        private dimen() {
        }
    }
    public static final class drawable {
        public static int input_bg_input = 2131232172;
        public static int input_bg_key_selector = 2131232173;
        public static int input_bg_keyboard = 2131232174;
        public static int input_ic_bg_focus = 2131232175;
        public static int input_ic_keyboard_delete = 2131232176;
        public static int input_ic_keyboard_hide = 2131232177;
        public static int input_ic_keyboard_last = 2131232178;
        public static int input_ic_keyboard_next = 2131232179;
        public static int input_ic_keyboard_number_space = 2131232180;
        public static int input_ic_keyboard_shift = 2131232181;
        public static int input_ic_keyboard_shift_focus = 2131232182;
        public static int input_item_bg_focus = 2131232183;
        private drawable() {
        }
    }
    public static final class id {
        public static int cover_view = 2131296553;
        public static int keyboard_0 = 2131296839;
        public static int keyboard_1 = 2131296840;
        public static int keyboard_2 = 2131296841;
        public static int keyboard_3 = 2131296842;
        public static int keyboard_4 = 2131296843;
        public static int keyboard_5 = 2131296844;
        public static int keyboard_6 = 2131296845;
        public static int keyboard_7 = 2131296846;
        public static int keyboard_8 = 2131296847;
        public static int keyboard_9 = 2131296848;
        public static int keyboard_a = 2131296849;
        public static int keyboard_b = 2131296850;
        public static int keyboard_c = 2131296851;
        public static int keyboard_char1 = 2131296852;
        public static int keyboard_char2 = 2131296853;
        public static int keyboard_char3 = 2131296854;
        public static int keyboard_char4 = 2131296855;
        public static int keyboard_char5 = 2131296856;
        public static int keyboard_char6 = 2131296857;
        public static int keyboard_d = 2131296858;
        public static int keyboard_e = 2131296859;
        public static int keyboard_f = 2131296860;
        public static int keyboard_g = 2131296861;
        public static int keyboard_h = 2131296862;
        public static int keyboard_i = 2131296863;
        public static int keyboard_j = 2131296864;
        public static int keyboard_k = 2131296865;
        public static int keyboard_keydown = 2131296866;
        public static int keyboard_keymid1 = 2131296867;
        public static int keyboard_keymid2 = 2131296868;
        public static int keyboard_keymid3 = 2131296869;
        public static int keyboard_l = 2131296870;
        public static int keyboard_letter = 2131296871;
        public static int keyboard_letter_delete = 2131296872;
        public static int keyboard_letter_finish = 2131296873;
        public static int keyboard_letter_language = 2131296874;
        public static int keyboard_letter_shift = 2131296875;
        public static int keyboard_letter_space = 2131296876;
        public static int keyboard_letter_switch = 2131296877;
        public static int keyboard_m = 2131296878;
        public static int keyboard_n = 2131296879;
        public static int keyboard_num = 2131296880;
        public static int keyboard_num_delete = 2131296881;
        public static int keyboard_num_finish = 2131296882;
        public static int keyboard_num_space = 2131296883;
        public static int keyboard_num_switch = 2131296884;
        public static int keyboard_o = 2131296885;
        public static int keyboard_p = 2131296886;
        public static int keyboard_q = 2131296887;
        public static int keyboard_r = 2131296888;
        public static int keyboard_result = 2131296889;
        public static int keyboard_result_hide = 2131296890;
        public static int keyboard_result_hide_divider = 2131296891;
        public static int keyboard_result_item_tv = 2131296892;
        public static int keyboard_result_layout = 2131296893;
        public static int keyboard_result_left = 2131296894;
        public static int keyboard_result_left_divider = 2131296895;
        public static int keyboard_result_right = 2131296896;
        public static int keyboard_result_right_divider = 2131296897;
        public static int keyboard_result_tv = 2131296898;
        public static int keyboard_s = 2131296899;
        public static int keyboard_t = 2131296900;
        public static int keyboard_u = 2131296901;
        public static int keyboard_v = 2131296902;
        public static int keyboard_w = 2131296903;
        public static int keyboard_x = 2131296904;
        public static int keyboard_y = 2131296905;
        public static int keyboard_z = 2131296906;
        private id() {
        }
    }
    public static final class layout {
        public static int keyboard = 2131493172;
        public static int keyboard_result_item = 2131493173;
        private layout() {
        }
    }
    public static final class raw {
        public static int keyboardlib = 2131755011;
        private raw() {
        }
    }
    public static final class string {
        public static int input_forbid_hint_speed = 2131821132;
        public static int keyboard_confirm = 2131821155;
        public static int keyboard_finish = 2131821156;
        public static int keyboard_search = 2131821157;
        public static int progress_loading = 2131821540;
        private string() {
        }
    }
    public static final class style {
        public static int KeyboardKey = 2131886332;
        private style() {
        }
    }
}
