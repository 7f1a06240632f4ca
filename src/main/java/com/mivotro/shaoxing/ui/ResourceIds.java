/*
 * Holds a fixed table of int constants, all inside the nested class Drawable2, which other code
 * reads by name. Nothing here runs: there are no methods and no mutable state, so the only
 * behavior is the set of name-to-number pairs. The values form one unbroken ascending run, each
 * one greater than the last, from 2130837504 to 2130838359. That gives 856 entries with no gap and
 * no repeated value. Because every field is a static final int set from a literal, Java treats
 * each as a compile-time constant and copies the number into the code that reads it.
 */
package com.mivotro.shaoxing.ui;

/**
 * 所有资源id
 */
public final class ResourceIds {
	
	/**
	 * Drawable2 is the only declared member of the outer class and holds nothing but constants, so
	 * callers reach its fields through the type, as in ResourceIds.Drawable2.icon, and never need
	 * an instance. As a static nested class it keeps no link to an instance of ResourceIds. As a
	 * final class it cannot be subclassed, so no subtype can hide one of these names. Every field
	 * is public, so any class in any package can read it. Renaming or removing a field breaks, at
	 * compile time, every class that names it.
	 */
	public final static class Drawable2{
		
		/**
		 * Base of the run. Every value below equals 2130837504 plus the number of fields declared
		 * before it in this class. For example, drawableA10 sits ten places down and holds
		 * 2130837504 + 10 = 2130837514, and the last field, 855 places down, holds 2130838359.
		 * Each number is written out as a literal, so inserting a line in the middle shifts
		 * nothing. Reusing a neighbor's number would give two names the same value with no compile
		 * error, and the run would no longer be one apart.
		 */
		public static final int drawableA00 = 2130837504;
		/**
		 * The number is copied into each reading class at compile time, so editing a value here
		 * does not reach classes already compiled until they are compiled again. The same property
		 * lets these names serve as case labels in a switch. Because no two fields share a value,
		 * a switch over any mix of them compiles; a duplicated literal would make such a switch
		 * fail with a duplicate case label error.
		 */
		public static final int drawableA01 = 2130837505;
		public static final int drawableA02 = 2130837506;
		/**
		 * Because the run has no gaps, a value v belongs to this class exactly when 2130837504 <=
		 * v <= 2130838359, and v - 2130837504 gives its place in declaration order. For example, v
		 * = 2130838000 gives offset 496, which is set_header_line. The same test shows that
		 * 2130838360 lies outside the table. This holds only while the literals stay one apart in
		 * declaration order.
		 */
		public static final int drawableA03 = 2130837507;
		public static final int drawableA04 = 2130837508;
		public static final int drawableA05 = 2130837509;
		public static final int drawableA06 = 2130837510;
		public static final int drawableA07 = 2130837511;
		public static final int drawableA08 = 2130837512;
		/**
		 * For the 33 entries from drawableA00 through drawableA32, the two-digit suffix equals the
		 * offset from drawableA00. So drawableA09 = 2130837504 + 9 = 2130837513, and drawableA32 =
		 * 2130837504 + 32 = 2130837536. The numbers come from the literals, not from the suffix,
		 * so this match holds only while the literals are kept in step with the names. The zero
		 * padding keeps text order and numeric order the same for all 33.
		 */
		public static final int drawableA09 = 2130837513;
		public static final int drawableA10 = 2130837514;
		public static final int drawableA11 = 2130837515;
		public static final int drawableA12 = 2130837516;
		public static final int drawableA13 = 2130837517;
		public static final int drawableA14 = 2130837518;
		public static final int drawableA15 = 2130837519;
		public static final int drawableA16 = 2130837520;
		public static final int drawableA17 = 2130837521;
		public static final int drawableA18 = 2130837522;
		public static final int drawableA19 = 2130837523;
		public static final int drawableA20 = 2130837524;
		public static final int drawableA21 = 2130837525;
		public static final int drawableA22 = 2130837526;
		public static final int drawableA23 = 2130837527;
		public static final int drawableA24 = 2130837528;
		public static final int drawableA25 = 2130837529;
		public static final int drawableA26 = 2130837530;
		public static final int drawableA27 = 2130837531;
		public static final int drawableA28 = 2130837532;
		public static final int drawableA29 = 2130837533;
		public static final int drawableA30 = 2130837534;
		public static final int drawableA31 = 2130837535;
		public static final int drawableA32 = 2130837536;
		/**
		 * From here to the end, the names run in alphabetical order by character code: digits sort
		 * before the underscore, and the underscore sorts before lowercase letters. The values
		 * keep rising by one in that same order. actionbar comes right after drawableA32, so it is
		 * 2130837536 + 1 = 2130837537, which is 33 past the base because the drawableA block fills
		 * offsets 0 to 32. That block does not follow the alphabetical order, since it starts with
		 * d yet comes first.
		 */
		public static final int actionbar = 2130837537;
		public static final int actionbar_backbutton = 2130837538;
		public static final int actionbar_backbutton_pressed = 2130837539;
		public static final int actionbar_backbutton_selector = 2130837540;
		public static final int address_check = 2130837541;
		public static final int app_bg = 2130837542;
		public static final int appsearch_listitem_bg = 2130837543;
		public static final int arrows_low = 2130837544;
		public static final int arrows_right = 2130837545;
		public static final int back_down = 2130837546;
		public static final int back_down_img = 2130837547;
		public static final int back_up = 2130837548;
		public static final int back_up_img = 2130837549;
		public static final int balloon_overlay_focused = 2130837550;
		public static final int bank = 2130837551;
		public static final int bank_back = 2130837552;
		public static final int bank_button_bg = 2130837553;
		public static final int bank_gongshang_img = 2130837554;
		public static final int bank_jiangshe_img = 2130837555;
		public static final int bank_nongye_img = 2130837556;
		/**
		 * When one name is a prefix of another, the shorter one sorts first and so gets the
		 * smaller value. Here bank_ok is 2130837557 and bank_ok_uneable is 2130837558. The same
		 * rule places back_down before back_down_img and city before city_down_btn.
		 */
		public static final int bank_ok = 2130837557;
		public static final int bank_ok_uneable = 2130837558;
		public static final int bank_youzheng_img = 2130837559;
		public static final int bank_zhongguo_img = 2130837560;
		public static final int bg_btn = 2130837561;
		public static final int bg_content = 2130837562;
		public static final int bg_delwords = 2130837563;
		public static final int bg_delwords_nor = 2130837564;
		public static final int bg_delwords_sel = 2130837565;
		public static final int bg_title = 2130837566;
		public static final int bike_delete_icon = 2130837567;
		public static final int bike_edt_bg = 2130837568;
		public static final int bike_point = 2130837569;
		public static final int black_line_img = 2130837570;
		public static final int black_menu_img = 2130837571;
		public static final int blue_news_img = 2130837572;
		public static final int blue_people_img = 2130837573;
		public static final int blue_record_img = 2130837574;
		public static final int blue_round_img = 2130837575;
		public static final int bottom_image = 2130837576;
		public static final int btn_blue_bg = 2130837577;
		public static final int btn_checklong_bg = 2130837578;
		public static final int btn_gray_bg = 2130837579;
		public static final int button_backselector = 2130837580;
		public static final int button_cityselector = 2130837581;
		public static final int button_myloveselector = 2130837582;
		public static final int button_newbackselector = 2130837583;
		public static final int button_ok_selector = 2130837584;
		public static final int button_searchselector = 2130837585;
		public static final int button_selector = 2130837586;
		public static final int button_shuidianbtnselector = 2130837587;
		public static final int button_shuidianleft = 2130837588;
		public static final int button_shuidianright = 2130837589;
		public static final int button_uneable_bg = 2130837590;
		public static final int button_yuyue_shoucang_selector = 2130837591;
		public static final int button_yuyue_timeselector = 2130837592;
		public static final int card_bg = 2130837593;
		public static final int chaxun_backselector = 2130837594;
		public static final int check_button = 2130837595;
		public static final int checked = 2130837596;
		public static final int chongwu = 2130837597;
		public static final int circle_brown = 2130837598;
		public static final int city = 2130837599;
		public static final int city_down_btn = 2130837600;
		public static final int close_normal = 2130837601;
		public static final int close_press = 2130837602;
		public static final int close_selector = 2130837603;
		public static final int collect_img = 2130837604;
		public static final int collectsure_img = 2130837605;
		public static final int congwu = 2130837606;
		public static final int cssp_img = 2130837607;
		public static final int dache = 2130837608;
		public static final int daijia = 2130837609;
		public static final int data_bottom = 2130837610;
		public static final int data_select_img = 2130837611;
		public static final int data_top = 2130837612;
		public static final int del_pic = 2130837613;
		public static final int delete = 2130837614;
		public static final int delete_img = 2130837615;
		public static final int dftc_img = 2130837616;
		public static final int dialog = 2130837617;
		public static final int dialog_bg = 2130837618;
		public static final int dianhua_backselector = 2130837619;
		public static final int dianhua_down = 2130837620;
		public static final int dianhua_up = 2130837621;
		public static final int dianji_xuanzhong = 2130837622;
		public static final int dianji_xuanzhong1 = 2130837623;
		public static final int dianji_xuanzhong2 = 2130837624;
		public static final int dingwei = 2130837625;
		public static final int divide_yellow = 2130837626;
		public static final int dlt_img = 2130837627;
		public static final int dota = 2130837628;
		public static final int dotted_line_gray = 2130837629;
		public static final int drakblue_btn_img = 2130837630;
		/**
		 * The four duanxinchongzhi entries carry the suffixes 1, 3, 4 and 5. The entry ending in 2
		 * is spelled duanzhichongzhi2, and because x sorts before z it lands after
		 * duanxinchongzhi5 and takes 2130837635. So the suffix here gives neither a contiguous run
		 * nor the order of the values. duanxinchongzhi1 + 1 is 2130837632, which is
		 * duanxinchongzhi3, not the entry ending in 2.
		 */
		public static final int duanxinchongzhi1 = 2130837631;
		public static final int duanxinchongzhi3 = 2130837632;
		public static final int duanxinchongzhi4 = 2130837633;
		public static final int duanxinchongzhi5 = 2130837634;
		public static final int duanzhichongzhi2 = 2130837635;
		public static final int edit_bg = 2130837636;
		public static final int edit_normal = 2130837637;
		public static final int edit_pressed = 2130837638;
		public static final int expedite = 2130837639;
		public static final int falv = 2130837640;
		public static final int fee_detail_bg = 2130837641;
		public static final int fee_img = 2130837642;
		public static final int feijipiao77 = 2130837643;
		public static final int fly = 2130837644;
		public static final int fly_left = 2130837645;
		public static final int fly_right = 2130837646;
		public static final int fly_select = 2130837647;
		public static final int flybus_dir_left = 2130837648;
		public static final int flybus_dir_right = 2130837649;
		public static final int gaosushufei4 = 2130837650;
		public static final int gaosushufei5 = 2130837651;
		public static final int geren_bj_icon = 2130837652;
		public static final int geren_wc_icon = 2130837653;
		public static final int geren_xuanzen_down = 2130837654;
		public static final int geren_xuanzen_up = 2130837655;
		public static final int gold_kuang = 2130837656;
		public static final int gold_line = 2130837657;
		public static final int gray_cancal_img = 2130837658;
		public static final int gray_round_img = 2130837659;
		public static final int guide_circle_normal = 2130837660;
		public static final int hamadaquan_jiating = 2130837661;
		public static final int hamadaquan_shouhou = 2130837662;
		public static final int hamadaquan_tezhong = 2130837663;
		public static final int haomadaquan_baoxian = 2130837664;
		public static final int haomadaquan_bingguan = 2130837665;
		public static final int haomadaquan_changyongdianhua = 2130837666;
		public static final int haomadaquan_kefu = 2130837667;
		public static final int haomadaquan_kuaidi = 2130837668;
		public static final int haomadaquan_lvxingshe = 2130837669;
		public static final int haomadaquan_shequ = 2130837670;
		public static final int haomadaquan_xuexiao = 2130837671;
		public static final int haomadaquan_yinhang = 2130837672;
		/**
		 * header2_bg sorts between header and header_back_bg because the digit 2 has a lower
		 * character code than the underscore. The three values are 2130837673, 2130837674 and
		 * 2130837675. The same comparison puts list3_bg and list4_bg ahead of list_backselector.
		 */
		public static final int header = 2130837673;
		public static final int header2_bg = 2130837674;
		public static final int header_back_bg = 2130837675;
		public static final int header_bg = 2130837676;
		public static final int header_refresh_success = 2130837677;
		public static final int hightspeed = 2130837678;
		public static final int hobby_img = 2130837679;
		public static final int hobbydown_img = 2130837680;
		public static final int hobbyup_img = 2130837681;
		public static final int hospital_icon = 2130837682;
		public static final int hotel = 2130837683;
		public static final int huang_cha_add = 2130837684;
		public static final int huang_jian_btn = 2130837685;
		public static final int huayan_huayan_img = 2130837686;
		public static final int huayan_paipian_img = 2130837687;
		public static final int huayan_tijian_img = 2130837688;
		public static final int ic_action_back = 2130837689;
		public static final int ic_action_back_disable = 2130837690;
		public static final int ic_action_back_selector = 2130837691;
		public static final int ic_action_close = 2130837692;
		public static final int ic_action_foward = 2130837693;
		public static final int ic_action_foward_disable = 2130837694;
		public static final int ic_action_foward_selector = 2130837695;
		public static final int ic_action_refresh = 2130837696;
		public static final int ic_launcher = 2130837697;
		public static final int ic_launcher2 = 2130837698;
		/**
		 * icon follows ic_launcher2 because the third characters compare as underscore against o,
		 * and the underscore is lower. That makes icon 2130837699, one past ic_launcher2 at
		 * 2130837698, even though icon is the shorter name.
		 */
		public static final int icon = 2130837699;
		public static final int icon_code = 2130837700;
		public static final int icon_delwords = 2130837701;
		public static final int image_background = 2130837702;
		public static final int increase_big_img = 2130837703;
		public static final int increase_img = 2130837704;
		public static final int index_pressedbg = 2130837705;
		public static final int info_exam_img = 2130837706;
		public static final int info_football_img = 2130837707;
		public static final int info_img = 2130837708;
		public static final int info_job = 2130837709;
		public static final int info_move = 2130837710;
		public static final int info_net = 2130837711;
		public static final int info_shaoxing = 2130837712;
		public static final int info_tv = 2130837713;
		public static final int info_weather = 2130837714;
		public static final int info_yichongzhi = 2130837715;
		public static final int info_yingyeting = 2130837716;
		public static final int info_zuixinhuodong = 2130837717;
		public static final int item_right_img = 2130837718;
		public static final int jiandu = 2130837719;
		public static final int jiantou = 2130837720;
		public static final int jiazheng = 2130837721;
		public static final int jichang_kuang = 2130837722;
		public static final int jichangbashi_kuang = 2130837723;
		public static final int jldialog_bg = 2130837724;
		public static final int kefu = 2130837725;
		public static final int keshibtn_left = 2130837726;
		public static final int keshibtn_right = 2130837727;
		public static final int kuaidi = 2130837728;
		public static final int lantiao = 2130837729;
		public static final int layout_background = 2130837730;
		public static final int layout_bg = 2130837731;
		public static final int layout_jijin_bg = 2130837732;
		public static final int layout_navgation_bg = 2130837733;
		public static final int layout_shape = 2130837734;
		public static final int left_direction = 2130837735;
		public static final int life_blacksearch_img = 2130837736;
		public static final int life_convenience_img = 2130837737;
		public static final int life_culture = 2130837738;
		public static final int life_dian_img = 2130837739;
		public static final int life_dianicon_img = 2130837740;
		public static final int life_fund_img = 2130837741;
		public static final int life_huayanqudan = 2130837742;
		public static final int life_img = 2130837743;
		public static final int life_jingping_img = 2130837744;
		public static final int life_lottery = 2130837745;
		public static final int life_medical = 2130837746;
		public static final int life_medical_famousdoctor = 2130837747;
		public static final int life_medical_register = 2130837748;
		public static final int life_medical_test = 2130837749;
		public static final int life_mei_img = 2130837750;
		public static final int life_meiicon_img = 2130837751;
		public static final int life_movie = 2130837752;
		public static final int life_phone_img = 2130837753;
		public static final int life_price_img = 2130837754;
		public static final int life_redian_img = 2130837755;
		public static final int life_shui_img = 2130837756;
		public static final int life_shuiicon_img = 2130837757;
		public static final int life_social_img = 2130837758;
		public static final int life_socialjiaofei_img = 2130837759;
		public static final int life_socialjiben_img = 2130837760;
		public static final int life_socialyibao_img = 2130837761;
		public static final int life_tao_img = 2130837762;
		public static final int life_tingdian_img = 2130837763;
		public static final int life_tingqi_img = 2130837764;
		public static final int life_tingshui_img = 2130837765;
		public static final int life_wea_img = 2130837766;
		public static final int life_yuyue_img = 2130837767;
		public static final int lifedown_img = 2130837768;
		public static final int lifeup_img = 2130837769;
		public static final int lightblue_btn_bg = 2130837770;
		public static final int line = 2130837771;
		public static final int line_bg = 2130837772;
		public static final int line_detail_bg = 2130837773;
		public static final int line_left_blue = 2130837774;
		public static final int line_left_gray = 2130837775;
		public static final int line_middle_blue = 2130837776;
		public static final int line_middle_gray = 2130837777;
		public static final int line_right_blue = 2130837778;
		public static final int line_right_gray = 2130837779;
		public static final int list3_bg = 2130837780;
		public static final int list4_bg = 2130837781;
		public static final int list_backselector = 2130837782;
		public static final int list_backselector2 = 2130837783;
		public static final int list_down = 2130837784;
		public static final int list_driver = 2130837785;
		public static final int list_up = 2130837786;
		public static final int list_xian = 2130837787;
		/**
		 * The eight loading entries use zero-padded two-digit suffixes, so text order equals
		 * numeric order and each value is loading00 plus its suffix. For example, loading05 =
		 * 2130837788 + 5 = 2130837793. Computing loading00 + i reaches the matching entry for i
		 * from 0 to 7. An i of 8 gives 2130837796, which is location, not a loading entry, so such
		 * arithmetic needs its own bound of 7.
		 */
		public static final int loading00 = 2130837788;
		public static final int loading01 = 2130837789;
		public static final int loading02 = 2130837790;
		public static final int loading03 = 2130837791;
		public static final int loading04 = 2130837792;
		public static final int loading05 = 2130837793;
		public static final int loading06 = 2130837794;
		public static final int loading07 = 2130837795;
		public static final int location = 2130837796;
		public static final int location_blue_icon = 2130837797;
		public static final int love_delete_img = 2130837798;
		public static final int low_case1 = 2130837799;
		public static final int low_strip = 2130837800;
		public static final int lycp_img = 2130837801;
		public static final int main_about_caidan_img = 2130837802;
		public static final int main_activity_bg = 2130837803;
		public static final int main_app_bg = 2130837804;
		public static final int main_back_btn = 2130837805;
		public static final int main_backdown_btn = 2130837806;
		public static final int main_bottonbg = 2130837807;
		public static final int main_buttom_bg = 2130837808;
		public static final int main_button_driver = 2130837809;
		public static final int main_button_press_bg = 2130837810;
		public static final int main_clickdownbtn = 2130837811;
		public static final int main_codenum_img = 2130837812;
		public static final int main_delete_bg = 2130837813;
		public static final int main_deletenull_bg = 2130837814;
		public static final int main_dialog_close = 2130837815;
		public static final int main_downput_btn = 2130837816;
		public static final int main_found_btn = 2130837817;
		public static final int main_functionbtn_bg = 2130837818;
		public static final int main_header_bg = 2130837819;
		public static final int main_inputtxt_bg = 2130837820;
		public static final int main_listitem_bg = 2130837821;
		public static final int main_listitemwhite_bg = 2130837822;
		public static final int main_morepop1_bg = 2130837823;
		public static final int main_morepop1up_bg = 2130837824;
		public static final int main_morepop2_bg = 2130837825;
		public static final int main_morepop2up_bg = 2130837826;
		public static final int main_morepop3_bg = 2130837827;
		public static final int main_morepop3up_bg = 2130837828;
		public static final int main_morepopline_img = 2130837829;
		public static final int main_mylove_add = 2130837830;
		public static final int main_mylove_bike = 2130837831;
		public static final int main_mylove_huilife = 2130837832;
		public static final int main_mylove_network = 2130837833;
		public static final int main_mylove_shaoxing = 2130837834;
		public static final int main_mylove_topspeed = 2130837835;
		public static final int main_mylove_tpolice = 2130837836;
		public static final int main_mylove_traffic = 2130837837;
		public static final int main_news_bg = 2130837838;
		public static final int main_popview_bg = 2130837839;
		public static final int main_popview_line = 2130837840;
		public static final int main_search_btn = 2130837841;
		public static final int main_searchagain_btn = 2130837842;
		public static final int main_searchdown_btn = 2130837843;
		public static final int main_searchsmall_btn = 2130837844;
		public static final int main_shareline_img = 2130837845;
		public static final int main_specialedt_bg = 2130837846;
		public static final int main_tongzhi_img = 2130837847;
		public static final int main_tongzhiline_img = 2130837848;
		public static final int main_top_bg = 2130837849;
		public static final int main_weather_bg = 2130837850;
		public static final int main_weather_car = 2130837851;
		public static final int main_weather_car_line = 2130837852;
		public static final int main_weather_sun = 2130837853;
		public static final int main_white_bg = 2130837854;
		public static final int main_whitebuttom_bg = 2130837855;
		public static final int main_yanzheng_bg = 2130837856;
		public static final int mark_bg = 2130837857;
		public static final int mark_img = 2130837858;
		public static final int mian_opinion_input_bg = 2130837859;
		public static final int more_img = 2130837860;
		public static final int more_pop_bg = 2130837861;
		public static final int more_selector1_set = 2130837862;
		public static final int more_selector2_set = 2130837863;
		public static final int more_selector3_set = 2130837864;
		/**
		 * more_share__selector at 2130837865 precedes more_sharebottom__selector at 2130837866
		 * because the character after more_share is an underscore in the first name and a b in the
		 * second. The run of more_share names then continues in plain letter order up to
		 * more_shareyou_img at 2130837877.
		 */
		public static final int more_share__selector = 2130837865;
		public static final int more_sharebottom__selector = 2130837866;
		public static final int more_sharebottom_bg = 2130837867;
		public static final int more_sharebottomup_bg = 2130837868;
		public static final int more_sharecode_bigimg = 2130837869;
		public static final int more_sharecode_img = 2130837870;
		public static final int more_sharedown_bg = 2130837871;
		public static final int more_sharemsg_img = 2130837872;
		public static final int more_sharesina_img = 2130837873;
		public static final int more_sharetitle_bg = 2130837874;
		public static final int more_shareup_bg = 2130837875;
		public static final int more_shareweixin_img = 2130837876;
		public static final int more_shareyou_img = 2130837877;
		public static final int mylove_addlist_btn = 2130837878;
		public static final int mylove_addlist_other_bg = 2130837879;
		public static final int mylove_addlist_traffic_bg = 2130837880;
		public static final int mylove_addok_img = 2130837881;
		public static final int mylove_yellowlinne = 2130837882;
		public static final int newtime_select = 2130837883;
		public static final int opinion = 2130837884;
		public static final int orange_horn_img = 2130837885;
		public static final int org_img = 2130837886;
		public static final int oval_bg_press = 2130837887;
		public static final int oval_bg_unpress = 2130837888;
		public static final int oval_selector = 2130837889;
		/**
		 * page_item1 through page_item4 are consecutive, from 2130837890 to 2130837893, so
		 * page_item1 + k equals the entry with suffix k + 1 for k from 0 to 3. The unpadded
		 * single-digit suffixes stay in numeric order only because there are fewer than ten of
		 * them.
		 */
		public static final int page_item1 = 2130837890;
		public static final int page_item2 = 2130837891;
		public static final int page_item3 = 2130837892;
		public static final int page_item4 = 2130837893;
		public static final int park_diog = 2130837894;
		public static final int pet_big_kuang = 2130837895;
		public static final int pet_kuang = 2130837896;
		public static final int piece_interval = 2130837897;
		public static final int pl3_img = 2130837898;
		public static final int pl5_img = 2130837899;
		public static final int pm25_img = 2130837900;
		public static final int pm25biaopan = 2130837901;
		public static final int pm25biaopan2 = 2130837902;
		public static final int pm25zhizhen = 2130837903;
		public static final int police_pilot = 2130837904;
		public static final int pop_checked = 2130837905;
		public static final int popup_close = 2130837906;
		public static final int popup_header_bg = 2130837907;
		public static final int popup_menu_1 = 2130837908;
		public static final int popup_menu_2 = 2130837909;
		public static final int popup_menu_3 = 2130837910;
		public static final int popup_menu_4 = 2130837911;
		public static final int popup_menu_5 = 2130837912;
		public static final int popup_more_1 = 2130837913;
		public static final int popup_speech_1 = 2130837914;
		/**
		 * In this run of twelve entries, the suffixes 1 to 12 are not zero-padded, so text order
		 * puts 10, 11 and 12 straight after 1 and before 2. The values follow the text order, not
		 * the suffix. The entry ending in 1 is 2130837915, the one ending in 12 is 2130837918, and
		 * the one ending in 2 is 2130837919, four above the first. Adding a frame number to the
		 * first id therefore does not reach the matching frame; reaching frame n needs an explicit
		 * table.
		 */
		public static final int qb_tenpay_loading_1 = 2130837915;
		public static final int qb_tenpay_loading_10 = 2130837916;
		public static final int qb_tenpay_loading_11 = 2130837917;
		public static final int qb_tenpay_loading_12 = 2130837918;
		public static final int qb_tenpay_loading_2 = 2130837919;
		public static final int qb_tenpay_loading_3 = 2130837920;
		public static final int qb_tenpay_loading_4 = 2130837921;
		public static final int qb_tenpay_loading_5 = 2130837922;
		public static final int qb_tenpay_loading_6 = 2130837923;
		public static final int qb_tenpay_loading_7 = 2130837924;
		public static final int qb_tenpay_loading_8 = 2130837925;
		public static final int qb_tenpay_loading_9 = 2130837926;
		public static final int qc4s_img = 2130837927;
		public static final int qrcode_img = 2130837928;
		public static final int qxt_img = 2130837929;
		public static final int recharge_affirm_edit_selector = 2130837930;
		public static final int red_round_img = 2130837931;
		public static final int redgaosu = 2130837932;
		public static final int reduce_big_img = 2130837933;
		public static final int reduce_img = 2130837934;
		/**
		 * The reg_ entries form one contiguous block of 50 values, from 2130837935 for
		 * reg_appointment to 2130837984 for reg_yes_img. A range test on those two bounds picks
		 * out exactly the reg_ names, and nothing else in the class falls inside it.
		 */
		public static final int reg_appointment = 2130837935;
		public static final int reg_back = 2130837936;
		public static final int reg_background = 2130837937;
		public static final int reg_bg_btn1 = 2130837938;
		public static final int reg_bg_btn2 = 2130837939;
		public static final int reg_bg_btn3 = 2130837940;
		public static final int reg_bg_btn4 = 2130837941;
		public static final int reg_bg_btn5 = 2130837942;
		public static final int reg_bg_gray = 2130837943;
		public static final int reg_button_blue1 = 2130837944;
		public static final int reg_button_blue2 = 2130837945;
		public static final int reg_button_gray1 = 2130837946;
		public static final int reg_button_gray2 = 2130837947;
		public static final int reg_button_orange = 2130837948;
		public static final int reg_check_no = 2130837949;
		public static final int reg_check_yes = 2130837950;
		public static final int reg_doc_img = 2130837951;
		public static final int reg_docno_img = 2130837952;
		public static final int reg_docyes_img = 2130837953;
		public static final int reg_edit_bg = 2130837954;
		public static final int reg_famous = 2130837955;
		public static final int reg_famous_icon2 = 2130837956;
		public static final int reg_first = 2130837957;
		public static final int reg_head = 2130837958;
		public static final int reg_hospital = 2130837959;
		public static final int reg_jianjie = 2130837960;
		public static final int reg_jieshao_bg = 2130837961;
		public static final int reg_left = 2130837962;
		public static final int reg_login2_bg = 2130837963;
		public static final int reg_login_bg = 2130837964;
		public static final int reg_no_img = 2130837965;
		public static final int reg_person = 2130837966;
		public static final int reg_person_bg = 2130837967;
		public static final int reg_person_img = 2130837968;
		public static final int reg_person_mima_img = 2130837969;
		public static final int reg_person_phone_img = 2130837970;
		public static final int reg_person_shoucang_img = 2130837971;
		public static final int reg_person_yuyuedan_img = 2130837972;
		public static final int reg_person_zhuxiao_img = 2130837973;
		public static final int reg_point_red = 2130837974;
		public static final int reg_right = 2130837975;
		public static final int reg_save = 2130837976;
		public static final int reg_search = 2130837977;
		public static final int reg_search2 = 2130837978;
		public static final int reg_search3 = 2130837979;
		public static final int reg_search_doc_bg = 2130837980;
		public static final int reg_searchdoc_img = 2130837981;
		public static final int reg_stars = 2130837982;
		public static final int reg_xiangqing = 2130837983;
		public static final int reg_yes_img = 2130837984;
		public static final int reply_back_selector = 2130837985;
		public static final int reply_top_bg = 2130837986;
		public static final int right_arrows = 2130837987;
		public static final int right_bg = 2130837988;
		public static final int right_direction = 2130837989;
		public static final int route_end_bg = 2130837990;
		public static final int route_start_bg = 2130837991;
		/**
		 * s1 to s5 are five consecutive values, 2130837992 through 2130837996, so s1 + 4 = s5. In
		 * this short run the suffix and the offset from s1 differ by exactly one.
		 */
		public static final int s1 = 2130837992;
		public static final int s2 = 2130837993;
		public static final int s3 = 2130837994;
		public static final int s4 = 2130837995;
		public static final int s5 = 2130837996;
		public static final int safe = 2130837997;
		public static final int search_img = 2130837998;
		public static final int search_item_zhong = 2130837999;
		public static final int set_header_line = 2130838000;
		/**
		 * The eight entries starting with shake_ come before shaoyishao because k sorts before o.
		 * They take 2130838001 through 2130838008, and shaoyishao follows at 2130838009.
		 */
		public static final int shake_umeng_socialize_close = 2130838001;
		public static final int shake_umeng_socialize_close_button_style = 2130838002;
		public static final int shake_umeng_socialize_close_pressed = 2130838003;
		public static final int shake_umeng_socialize_edittext_corner = 2130838004;
		public static final int shake_umeng_socialize_imgview_border = 2130838005;
		public static final int shake_umeng_socialize_preview_edit_corners_style = 2130838006;
		public static final int shake_umeng_socialize_shake_layout_corner = 2130838007;
		public static final int shake_umeng_socialize_share_btn_style = 2130838008;
		public static final int shaoyishao = 2130838009;
		public static final int shaoyishao_down = 2130838010;
		public static final int shappe = 2130838011;
		public static final int shequfuwu = 2130838012;
		public static final int shifang_icon = 2130838013;
		public static final int shousuo = 2130838014;
		/**
		 * The shuidian_ entries form one block of 23 values, from 2130838015 to 2130838037, which
		 * a single range test can select. Inside the block, names such as shuidian_list__selector
		 * and shuidian_list_bg sit side by side because a second underscore sorts before b.
		 */
		public static final int shuidian_bluedown_img = 2130838015;
		public static final int shuidian_blueline_img = 2130838016;
		public static final int shuidian_blueup_img = 2130838017;
		public static final int shuidian_code_bg = 2130838018;
		public static final int shuidian_codedown_bg = 2130838019;
		public static final int shuidian_input_delete_img = 2130838020;
		public static final int shuidian_input_img = 2130838021;
		public static final int shuidian_jiaofeino_img = 2130838022;
		public static final int shuidian_jiaofeiok_img = 2130838023;
		public static final int shuidian_leftdown_img = 2130838024;
		public static final int shuidian_leftup_img = 2130838025;
		public static final int shuidian_list__selector = 2130838026;
		public static final int shuidian_list_bg = 2130838027;
		public static final int shuidian_listban_bg = 2130838028;
		public static final int shuidian_listdown_bg = 2130838029;
		public static final int shuidian_listnoup__selector = 2130838030;
		public static final int shuidian_listthree_bg = 2130838031;
		public static final int shuidian_reg_down = 2130838032;
		public static final int shuidian_reg_right = 2130838033;
		public static final int shuidian_reg_up = 2130838034;
		public static final int shuidian_rightdown_img = 2130838035;
		public static final int shuidian_rightup_img = 2130838036;
		public static final int shuidian_search_img = 2130838037;
		public static final int shurukuang = 2130838038;
		public static final int shurukuang2 = 2130838039;
		public static final int sina_logo = 2130838040;
		public static final int splash_img = 2130838041;
		public static final int sure = 2130838042;
		public static final int switcher_circle = 2130838043;
		public static final int switcher_circlenow = 2130838044;
		public static final int switcher_img = 2130838045;
		/**
		 * sxloading00 to sxloading07 repeat the zero-padded pattern of the loading entries, from
		 * 2130838046 to 2130838053, so sxloading00 + i matches suffix i for i from 0 to 7. The two
		 * sets are not adjacent: every name that sorts between them lies in between, so
		 * sxloading00 - loading00 = 258. If the run is kept unbroken when a name is added in that
		 * range, that gap changes, so no code can assume a fixed offset between the two sets.
		 */
		public static final int sxloading00 = 2130838046;
		public static final int sxloading01 = 2130838047;
		public static final int sxloading02 = 2130838048;
		public static final int sxloading03 = 2130838049;
		public static final int sxloading04 = 2130838050;
		public static final int sxloading05 = 2130838051;
		public static final int sxloading06 = 2130838052;
		public static final int sxloading07 = 2130838053;
		public static final int tab_selector_checked_bg = 2130838054;
		public static final int tab_selector_hobby = 2130838055;
		public static final int tab_selector_life = 2130838056;
		public static final int tab_selector_traffic = 2130838057;
		public static final int temperture_img = 2130838058;
		public static final int test_cardxiala_bg = 2130838059;
		public static final int test_cardxiala_img = 2130838060;
		public static final int test_chaxun4_bg = 2130838061;
		public static final int test_chaxun_bg = 2130838062;
		public static final int test_clause_img = 2130838063;
		public static final int test_clauseok_img = 2130838064;
		public static final int test_codebg_img = 2130838065;
		public static final int test_goldenyellow_bg = 2130838066;
		public static final int test_goldenyellowsmall_bg = 2130838067;
		public static final int test_goldenyellowzhong_bg = 2130838068;
		public static final int test_orange_bg = 2130838069;
		public static final int test_refer_img = 2130838070;
		public static final int test_shuru_bg = 2130838071;
		public static final int test_surerefer_img = 2130838072;
		public static final int test_vercode_bg = 2130838073;
		public static final int test_xialabtn_img = 2130838074;
		public static final int test_yellownotitle_bg = 2130838075;
		public static final int test_yellowshuxian_bg = 2130838076;
		public static final int test_yellowzhong_bg = 2130838077;
		public static final int ticket_arrow_right = 2130838078;
		public static final int ticket_bus = 2130838079;
		public static final int ticket_fly = 2130838080;
		public static final int ticket_train = 2130838081;
		public static final int time = 2130838082;
		public static final int tingdian = 2130838083;
		public static final int title_logo = 2130838084;
		public static final int today_image = 2130838085;
		public static final int toolbar_icon_background = 2130838086;
		public static final int toolbar_icon_background_selector = 2130838087;
		public static final int traffic_bg = 2130838088;
		public static final int traffic_bike = 2130838089;
		public static final int traffic_bike_ora = 2130838090;
		public static final int traffic_bus = 2130838091;
		public static final int traffic_condition = 2130838092;
		public static final int traffic_driver = 2130838093;
		public static final int traffic_fly = 2130838094;
		public static final int traffic_gasoline = 2130838095;
		public static final int traffic_img = 2130838096;
		public static final int traffic_park = 2130838097;
		public static final int traffic_passenger = 2130838098;
		public static final int traffic_piao_img = 2130838099;
		public static final int traffic_point = 2130838100;
		public static final int traffic_police = 2130838101;
		public static final int traffic_pop_bg = 2130838102;
		public static final int traffic_road = 2130838103;
		public static final int traffic_ticket_bus = 2130838104;
		public static final int traffic_ticket_look = 2130838105;
		public static final int traffic_train = 2130838106;
		public static final int trafficdown_img = 2130838107;
		public static final int trafficup_img = 2130838108;
		public static final int trafic_taxi = 2130838109;
		public static final int trafic_ticket_main = 2130838110;
		public static final int train_check_btn = 2130838111;
		public static final int train_checkfind = 2130838112;
		public static final int train_city = 2130838113;
		public static final int train_line = 2130838114;
		public static final int train_list_item = 2130838115;
		public static final int train_time = 2130838116;
		public static final int txt_shape = 2130838117;
		/**
		 * From here to updata, every name shares one long prefix. That block has 142 entries, from
		 * 2130838118 to 2130838259, so a range test on those bounds selects exactly that group.
		 * Inside the block, the suffixes sort letter by letter as elsewhere: action_back comes
		 * before action_back_normal and action_back_selected.
		 */
		public static final int umeng_socialize_action_back = 2130838118;
		public static final int umeng_socialize_action_back_normal = 2130838119;
		public static final int umeng_socialize_action_back_selected = 2130838120;
		public static final int umeng_socialize_action_comment_normal = 2130838121;
		public static final int umeng_socialize_action_comment_selected = 2130838122;
		public static final int umeng_socialize_action_item_bg = 2130838123;
		public static final int umeng_socialize_action_like = 2130838124;
		public static final int umeng_socialize_action_personal_icon = 2130838125;
		public static final int umeng_socialize_action_personal_normal = 2130838126;
		public static final int umeng_socialize_action_personal_selected = 2130838127;
		public static final int umeng_socialize_action_share_icon = 2130838128;
		public static final int umeng_socialize_action_share_normal = 2130838129;
		public static final int umeng_socialize_action_share_selected = 2130838130;
		public static final int umeng_socialize_action_unlike = 2130838131;
		public static final int umeng_socialize_actionbar_bg = 2130838132;
		public static final int umeng_socialize_at_button = 2130838133;
		public static final int umeng_socialize_at_label_bg = 2130838134;
		public static final int umeng_socialize_at_normal = 2130838135;
		public static final int umeng_socialize_at_search_bg = 2130838136;
		public static final int umeng_socialize_at_selected = 2130838137;
		public static final int umeng_socialize_bind_bg = 2130838138;
		public static final int umeng_socialize_bind_bt = 2130838139;
		public static final int umeng_socialize_bind_select_bg = 2130838140;
		public static final int umeng_socialize_button_blue = 2130838141;
		public static final int umeng_socialize_button_grey = 2130838142;
		public static final int umeng_socialize_button_grey_blue = 2130838143;
		public static final int umeng_socialize_button_login = 2130838144;
		public static final int umeng_socialize_button_login_normal = 2130838145;
		public static final int umeng_socialize_button_login_pressed = 2130838146;
		public static final int umeng_socialize_button_red = 2130838147;
		public static final int umeng_socialize_button_red_blue = 2130838148;
		public static final int umeng_socialize_button_white = 2130838149;
		public static final int umeng_socialize_button_white_blue = 2130838150;
		public static final int umeng_socialize_checked = 2130838151;
		public static final int umeng_socialize_code = 2130838152;
		public static final int umeng_socialize_comment_bg = 2130838153;
		public static final int umeng_socialize_comment_icon = 2130838154;
		public static final int umeng_socialize_comment_item_bg_shape = 2130838155;
		public static final int umeng_socialize_comment_normal = 2130838156;
		public static final int umeng_socialize_comment_selected = 2130838157;
		public static final int umeng_socialize_commnet_header_bg = 2130838158;
		public static final int umeng_socialize_default_avatar = 2130838159;
		public static final int umeng_socialize_divider_line = 2130838160;
		public static final int umeng_socialize_douban_off = 2130838161;
		public static final int umeng_socialize_douban_on = 2130838162;
		public static final int umeng_socialize_facebook = 2130838163;
		public static final int umeng_socialize_facebook_close = 2130838164;
		public static final int umeng_socialize_facebook_off = 2130838165;
		public static final int umeng_socialize_fetch_image = 2130838166;
		public static final int umeng_socialize_fetch_image_disabled = 2130838167;
		public static final int umeng_socialize_fetch_location = 2130838168;
		public static final int umeng_socialize_fetch_location_disabled = 2130838169;
		public static final int umeng_socialize_follow_check = 2130838170;
		public static final int umeng_socialize_follow_off = 2130838171;
		public static final int umeng_socialize_follow_on = 2130838172;
		public static final int umeng_socialize_gmail = 2130838173;
		public static final int umeng_socialize_gmail_off = 2130838174;
		public static final int umeng_socialize_google = 2130838175;
		public static final int umeng_socialize_google_off = 2130838176;
		public static final int umeng_socialize_input_bar = 2130838177;
		public static final int umeng_socialize_laiwang = 2130838178;
		public static final int umeng_socialize_laiwang_dynamic = 2130838179;
		public static final int umeng_socialize_laiwang_dynamic_gray = 2130838180;
		public static final int umeng_socialize_laiwang_gray = 2130838181;
		public static final int umeng_socialize_light_bar_bg = 2130838182;
		public static final int umeng_socialize_light_bar_bg_pad = 2130838183;
		public static final int umeng_socialize_location_grey = 2130838184;
		public static final int umeng_socialize_location_ic = 2130838185;
		public static final int umeng_socialize_location_mark = 2130838186;
		public static final int umeng_socialize_location_off = 2130838187;
		public static final int umeng_socialize_location_on = 2130838188;
		public static final int umeng_socialize_nav_bar_bg = 2130838189;
		public static final int umeng_socialize_nav_bar_bg_pad = 2130838190;
		public static final int umeng_socialize_oauth_check = 2130838191;
		public static final int umeng_socialize_oauth_check_off = 2130838192;
		public static final int umeng_socialize_oauth_check_on = 2130838193;
		public static final int umeng_socialize_pulltorefresh_arrow = 2130838194;
		public static final int umeng_socialize_pv = 2130838195;
		public static final int umeng_socialize_qq_login = 2130838196;
		public static final int umeng_socialize_qq_off = 2130838197;
		public static final int umeng_socialize_qq_on = 2130838198;
		public static final int umeng_socialize_qzone_off = 2130838199;
		public static final int umeng_socialize_qzone_on = 2130838200;
		public static final int umeng_socialize_refersh = 2130838201;
		public static final int umeng_socialize_renren_off = 2130838202;
		public static final int umeng_socialize_renren_on = 2130838203;
		public static final int umeng_socialize_search_icon = 2130838204;
		public static final int umeng_socialize_shape_bt = 2130838205;
		public static final int umeng_socialize_shape_cyan = 2130838206;
		public static final int umeng_socialize_shape_hollow_grey = 2130838207;
		public static final int umeng_socialize_shape_red = 2130838208;
		public static final int umeng_socialize_shape_solid_black = 2130838209;
		public static final int umeng_socialize_shape_solid_grey = 2130838210;
		public static final int umeng_socialize_shape_yellow = 2130838211;
		public static final int umeng_socialize_share_music = 2130838212;
		public static final int umeng_socialize_share_pic = 2130838213;
		public static final int umeng_socialize_share_to_button = 2130838214;
		public static final int umeng_socialize_share_transparent_corner = 2130838215;
		public static final int umeng_socialize_share_video = 2130838216;
		public static final int umeng_socialize_shareboard_item_background = 2130838217;
		public static final int umeng_socialize_sidebar_normal = 2130838218;
		public static final int umeng_socialize_sidebar_selected = 2130838219;
		public static final int umeng_socialize_sidebar_selector = 2130838220;
		public static final int umeng_socialize_sina_off = 2130838221;
		public static final int umeng_socialize_sina_on = 2130838222;
		public static final int umeng_socialize_slate_bg = 2130838223;
		public static final int umeng_socialize_sms = 2130838224;
		public static final int umeng_socialize_sms_off = 2130838225;
		public static final int umeng_socialize_switchbutton_bottom = 2130838226;
		public static final int umeng_socialize_switchbutton_btn_pressed = 2130838227;
		public static final int umeng_socialize_switchbutton_btn_unpressed = 2130838228;
		public static final int umeng_socialize_switchbutton_frame = 2130838229;
		public static final int umeng_socialize_switchbutton_mask = 2130838230;
		public static final int umeng_socialize_switchimage_choose = 2130838231;
		public static final int umeng_socialize_switchimage_unchoose = 2130838232;
		public static final int umeng_socialize_title_back_bt = 2130838233;
		public static final int umeng_socialize_title_back_bt_normal = 2130838234;
		public static final int umeng_socialize_title_back_bt_selected = 2130838235;
		public static final int umeng_socialize_title_right_bt = 2130838236;
		public static final int umeng_socialize_title_right_bt_normal = 2130838237;
		public static final int umeng_socialize_title_right_bt_selected = 2130838238;
		public static final int umeng_socialize_title_tab_button_left = 2130838239;
		public static final int umeng_socialize_title_tab_button_right = 2130838240;
		public static final int umeng_socialize_title_tab_left_normal = 2130838241;
		public static final int umeng_socialize_title_tab_left_pressed = 2130838242;
		public static final int umeng_socialize_title_tab_right_normal = 2130838243;
		public static final int umeng_socialize_title_tab_right_pressed = 2130838244;
		public static final int umeng_socialize_twitter = 2130838245;
		public static final int umeng_socialize_twitter_off = 2130838246;
		public static final int umeng_socialize_tx_off = 2130838247;
		public static final int umeng_socialize_tx_on = 2130838248;
		public static final int umeng_socialize_ucenter_hbg = 2130838249;
		public static final int umeng_socialize_wechat = 2130838250;
		public static final int umeng_socialize_wechat_gray = 2130838251;
		public static final int umeng_socialize_window_shadow_pad = 2130838252;
		public static final int umeng_socialize_wxcircle = 2130838253;
		public static final int umeng_socialize_wxcircle_gray = 2130838254;
		public static final int umeng_socialize_x_button = 2130838255;
		public static final int umeng_socialize_yixin = 2130838256;
		public static final int umeng_socialize_yixin_circle = 2130838257;
		public static final int umeng_socialize_yixin_circle_gray = 2130838258;
		public static final int umeng_socialize_yixin_gray = 2130838259;
		public static final int updata = 2130838260;
		/**
		 * weather_01 and weather_02 are zero-padded and sit next to each other, at 2130838261 and
		 * 2130838262. They come ahead of weather_newbg because digits sort before letters.
		 */
		public static final int weather_01 = 2130838261;
		public static final int weather_02 = 2130838262;
		public static final int weather_newbg = 2130838263;
		public static final int weather_quality = 2130838264;
		public static final int weather_quality_cursor = 2130838265;
		public static final int weather_refresh = 2130838266;
		public static final int weatherkuang = 2130838267;
		public static final int wheel_bg = 2130838268;
		public static final int wheel_val = 2130838269;
		public static final int wodeshouchuanggai = 2130838270;
		public static final int xiala_bg = 2130838271;
		public static final int xiala_icon = 2130838272;
		public static final int xiala_xian = 2130838273;
		public static final int xialakuang_yuanjiao = 2130838274;
		public static final int xiangshangjiantou = 2130838275;
		public static final int xiangxiajiantou = 2130838276;
		public static final int xiaoqi = 2130838277;
		public static final int xinli = 2130838278;
		public static final int xuanze_backselector = 2130838279;
		public static final int xuexiao = 2130838280;
		public static final int yanzhengma = 2130838281;
		public static final int yellow_bg = 2130838282;
		public static final int ylfw_img = 2130838283;
		public static final int ypsd_img = 2130838284;
		public static final int yuesao = 2130838285;
		public static final int yuesao_nophoto = 2130838286;
		public static final int yuetao_card_img = 2130838287;
		public static final int yuetao_geren_img = 2130838288;
		public static final int yuetao_icon_img = 2130838289;
		public static final int yuetao_koudai_img = 2130838290;
		public static final int yuetao_main_bg = 2130838291;
		public static final int yuetao_phone_img = 2130838292;
		public static final int yuetao_set_img = 2130838293;
		public static final int yuetao_shop_bg = 2130838294;
		public static final int yuetao_yellowline_img = 2130838295;
		/**
		 * The yuyue_ entries form one block of 59 values, from 2130838296 to 2130838354.
		 * yuyueguahao2 and yuyueguahao38 follow it and lie outside it, because their sixth
		 * character is g rather than an underscore.
		 */
		public static final int yuyue_danzi_img = 2130838296;
		public static final int yuyue_deleteword_img = 2130838297;
		public static final int yuyue_detail_shang_bg = 2130838298;
		public static final int yuyue_detail_xia_bg = 2130838299;
		public static final int yuyue_detail_zhong_bg = 2130838300;
		public static final int yuyue_doctor_img = 2130838301;
		public static final int yuyue_doctor_mang_img = 2130838302;
		public static final int yuyue_doctor_xian_img = 2130838303;
		public static final int yuyue_doctor_yellowbg = 2130838304;
		public static final int yuyue_doctorlist_line = 2130838305;
		public static final int yuyue_doctorlist_time_bg = 2130838306;
		public static final int yuyue_doctorlist_title_bg = 2130838307;
		/**
		 * Three ordering rules meet here. The digit 2 sorts before the underscore, so
		 * yuyue_geren2_bg comes first at 2130838308. The second underscore of
		 * yuyue_geren__selector sorts before the i of yuyue_geren_img, giving 2130838309 and then
		 * 2130838310. yuyue_gerendown_bg follows at 2130838311 because the underscore sorts before
		 * d.
		 */
		public static final int yuyue_geren2_bg = 2130838308;
		public static final int yuyue_geren__selector = 2130838309;
		public static final int yuyue_geren_img = 2130838310;
		public static final int yuyue_gerendown_bg = 2130838311;
		public static final int yuyue_gerenup_bg = 2130838312;
		public static final int yuyue_getword_img = 2130838313;
		public static final int yuyue_guahao_img = 2130838314;
		public static final int yuyue_huayan_img = 2130838315;
		public static final int yuyue_itemdownright_bg_ = 2130838316;
		public static final int yuyue_jiuzhen_jianjie_bg = 2130838317;
		public static final int yuyue_jiuzhen_jianjiedown_bg = 2130838318;
		public static final int yuyue_jiuzhen_time_bg = 2130838319;
		public static final int yuyue_jiuzhen_timedown_bg = 2130838320;
		public static final int yuyue_jiuzhenleft_down_img = 2130838321;
		public static final int yuyue_jiuzhenleft_selector = 2130838322;
		public static final int yuyue_jiuzhenleft_up_img = 2130838323;
		public static final int yuyue_jiuzhenright_down_img = 2130838324;
		public static final int yuyue_jiuzhenright_selector = 2130838325;
		public static final int yuyue_jiuzhenright_up_img = 2130838326;
		public static final int yuyue_jiuzhentishi_bg = 2130838327;
		public static final int yuyue_jiuzhentishi_line_bg = 2130838328;
		public static final int yuyue_keshi_bg = 2130838329;
		public static final int yuyue_keshi_hxian_img = 2130838330;
		public static final int yuyue_keshi_itemdownleft_bg = 2130838331;
		public static final int yuyue_keshi_itemup_bg = 2130838332;
		public static final int yuyue_keshi_shuxian_img = 2130838333;
		public static final int yuyue_keshidown_bg = 2130838334;
		public static final int yuyue_keshiline_img = 2130838335;
		public static final int yuyue_keshilist__selector = 2130838336;
		public static final int yuyue_keshiup_bg = 2130838337;
		public static final int yuyue_login_bg = 2130838338;
		public static final int yuyue_login_img = 2130838339;
		public static final int yuyue_loginline_img = 2130838340;
		public static final int yuyue_loginpwd_img = 2130838341;
		public static final int yuyue_loginuser_img = 2130838342;
		public static final int yuyue_putcode_bg = 2130838343;
		public static final int yuyue_quxiao_dialog_bg = 2130838344;
		public static final int yuyue_quxiaobtn_bg = 2130838345;
		public static final int yuyue_quxiaodilog__selector = 2130838346;
		public static final int yuyue_quxiaodilog_bg = 2130838347;
		public static final int yuyue_shoucang_delete_img = 2130838348;
		public static final int yuyue_shoucang_zhiding_img = 2130838349;
		public static final int yuyue_shoucangdown_bg = 2130838350;
		public static final int yuyue_shoucangup_bg = 2130838351;
		public static final int yuyue_yisheng_img = 2130838352;
		public static final int yuyue_zcandwj_line = 2130838353;
		public static final int yuyue_zhiding_blue_img = 2130838354;
		/**
		 * The suffixes of yuyueguahao2 and yuyueguahao38 are not positions: 2 and 38 map to
		 * 2130838355 and 2130838356, which differ by one. The 38 sorts after the 2 only because 3
		 * is the larger first digit.
		 */
		public static final int yuyueguahao2 = 2130838355;
		public static final int yuyueguahao38 = 2130838356;
		/**
		 * zhihuishaoxin_09, _12 and _14 hold consecutive values, 2130838357 to 2130838359, even
		 * though their suffixes skip 10, 11 and 13. So here too the suffix cannot be used to
		 * compute a value.
		 */
		public static final int zhihuishaoxin_09 = 2130838357;
		public static final int zhihuishaoxin_12 = 2130838358;
		/**
		 * Last entry and largest value in the class. It sits 2147483647 - 2130838359 = 16645288
		 * below Integer.MAX_VALUE, so every value fits in an int with room left, and adding or
		 * subtracting offsets within the run never wraps. A new field placed after it would take
		 * 2130838360 to keep the run unbroken.
		 */
		public static final int zhihuishaoxin_14 = 2130838359;

	}
	
}
