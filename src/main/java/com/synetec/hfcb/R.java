package com.synetec.hfcb;

public final class R {
    public static final class anim {
        /**
         * dialog弹出动画
         */
        public static final int dialog_loading_anim = 2130968576;
        /**
         * loading动画
         */
        public static final int loading_anim = 2130968577;
        public static final int progressbar_rotate = 2130968578;
        /**
         * 反向循环动画
         */
        public static final int reverse_anim = 2130968579;
        /**
         * 反向循环动画
         */
        public static final int reverse_anim2 = 2130968580;
        /**
         * 简单的旋转动画
         */
        public static final int rotating = 2130968581;
        public static final int umeng_fb_slide_in_from_left = 2130968582;
        public static final int umeng_fb_slide_in_from_right = 2130968583;
        public static final int umeng_fb_slide_out_from_left = 2130968584;
        public static final int umeng_fb_slide_out_from_right = 2130968585;
    }

    public static final class attr {
    }

    public static final class color {
        /**
         * 所有页面背景灰
         */
        public static final int all_layout_bg = 2131099650;
        public static final int app_text_color = 2131099686;
        public static final int background_qianlan = 2131099677;
        public static final int ban_touming = 2131099723;
        public static final int bg = 2131099722;
        /**
         * edittext line
         */
        public static final int big_edittext_line = 2131099696;
        public static final int black = 2131099655;
        public static final int black_1 = 2131099658;
        public static final int blue = 2131099652;
        public static final int bottom__text_normal_color = 2131099693;
        public static final int bottom_menu_bg_color = 2131099665;
        public static final int bottom_menu_textcolor = 2131099666;
        public static final int bottom_menu_textcolor_normal = 2131099667;
        public static final int botton_press_bg = 2131099679;
        /**
         * 详情页面，距离颜色
         */
        public static final int distance_color = 2131099670;
        /**
         * 详情页面，剩余车位颜色
         */
        public static final int free_space_color = 2131099672;
        public static final int gray = 2131099659;
        public static final int gray_bg = 2131099664;
        /**
         * 灰按钮 正常
         */
        public static final int gray_btn_normal = 2131099715;
        /**
         * 灰按钮 点击
         */
        public static final int gray_btn_press = 2131099716;
        public static final int green = 2131099653;
        /**
         * 绿按钮 正常
         */
        public static final int green_btn_normal = 2131099713;
        /**
         * 绿按钮 点击
         */
        public static final int green_btn_press = 2131099714;
        public static final int holo_blue_bright = 2131099681;
        public static final int holo_green_light = 2131099682;
        public static final int holo_orange_light = 2131099680;
        public static final int holo_red_light = 2131099683;
        public static final int home_top_search_bg = 2131099668;
        public static final int home_top_search_bg_press = 2131099669;
        public static final int item_press_color = 2131099685;
        public static final int light_blue = 2131099657;
        public static final int line_color = 2131099684;
        /**
         * xlistview线的颜色
         */
        public static final int line_gray = 2131099695;
        public static final int list_item_bg = 2131099725;
        public static final int list_item_bg2 = 2131099726;
        public static final int list_item_left_bg = 2131099727;
        public static final int menu_bg_selected = 2131099697;
        public static final int menu_diver_line = 2131099656;
        public static final int menu_item_text_bg = 2131099728;
        public static final int more_line_color = 2131099661;
        public static final int n_base_color_enable = 2131099694;
        /**
         * 橙色按钮 正常
         */
        public static final int orange_btn_normal = 2131099711;
        /**
         * 橙色按钮 点击
         */
        public static final int orange_btn_press = 2131099712;
        /**
         * 停车详情页红色
         */
        public static final int park_detail_red_color = 2131099673;
        public static final int pay_fail_text_color = 2131099687;
        public static final int possible_result_points = 2131099692;
        public static final int press_color = 2131099654;
        public static final int red = 2131099648;
        /**
         * 红按钮 正常
         */
        public static final int red_btn_normal = 2131099717;
        /**
         * 红按钮 点击
         */
        public static final int red_btn_press = 2131099718;
        public static final int result_view = 2131099691;
        /**
         * 筛选文字颜色
         */
        public static final int sort_text_color = 2131099729;
        public static final int splash_bg_color = 2131099649;
        public static final int text = 2131099698;
        public static final int text_blue = 2131099707;
        /**
         * 蓝色字体颜色
         */
        public static final int text_blue2 = 2131099708;
        /**
         * 蓝色字体
         */
        public static final int text_blue3 = 2131099709;
        public static final int text_gray = 2131099701;
        /**
         * 绿色字体，金额
         */
        public static final int text_green = 2131099706;
        public static final int text_input = 2131099702;
        public static final int text_menu_item = 2131099710;
        public static final int text_orange = 2131099699;
        /**
         * 红色字体，输入提示
         */
        public static final int text_red = 2131099703;
        public static final int text_time_green = 2131099700;
        public static final int text_yellow = 2131099704;
        /**
         * 黄色字体颜色
         */
        public static final int text_yellow2 = 2131099705;
        public static final int time_out_bg = 2131099720;
        public static final int top_bg = 2131099721;
        public static final int top_layout_bg = 2131099678;
        /**
         * 详情页面，总车位颜色
         */
        public static final int total_color = 2131099671;
        public static final int touming = 2131099724;
        public static final int transparent = 2131099660;
        public static final int txt_black = 2131099675;
        public static final int txt_blue = 2131099674;
        public static final int txt_white = 2131099676;
        public static final int umeng_fb_color_btn_normal = 2131099662;
        public static final int umeng_fb_color_btn_pressed = 2131099663;
        public static final int viewfinder_frame = 2131099688;
        public static final int viewfinder_laser = 2131099689;
        public static final int viewfinder_mask = 2131099690;
        public static final int white = 2131099651;
        /**
         * 按钮 黄色
         */
        public static final int yellow_btn_normal = 2131099719;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165189;
        public static final int activity_vertical_margin = 2131165190;
        /**
         * 全局文字大小
         */
        public static final int app_text_size = 2131165206;
        /**
         * 筛选文字大小
         */
        public static final int arrage_text_size = 2131165207;
        /**
         * 大文字大小
         */
        public static final int big_text_size = 2131165208;
        /**
         * 底部菜单字体大小
         */
        public static final int bottom_menu_textsize = 2131165196;
        public static final int button_height = 2131165192;
        /**
         * 线宽
         */
        public static final int line_stroke = 2131165203;
        public static final int menu_item_text_size = 2131165194;
        /**
         * 菜单标题字体大小
         */
        public static final int menu_title_textsize = 2131165197;
        public static final int message_textsize = 2131165198;
        public static final int more_tab_item_padding = 2131165200;
        public static final int more_tab_padding = 2131165199;
        public static final int public_margin50dp = 2131165193;
        /**
         * 圆角大小
         */
        public static final int radius_size = 2131165204;
        public static final int size_10_dp = 2131165202;
        public static final int size_12_dp = 2131165201;
        public static final int size_1_dip = 2131165184;
        public static final int size_20_dp = 2131165205;
        public static final int size_2_dip = 2131165185;
        public static final int size_3_dip = 2131165186;
        public static final int size_5_dip = 2131165187;
        public static final int size_8_dip = 2131165188;
        public static final int top_layout_height = 2131165191;
        public static final int top_title_textsize = 2131165195;
    }

    public static final class drawable {
        /**
         * 应用图标
         */
        public static final int app_logo = 2130837504;
        public static final int arrow_bottom_icon = 2130837505;
        public static final int average_list_top_layout_bg = 2130837506;
        /**
         * 平均收费列表 矩形背景（圆角）
         */
        public static final int average_rectangle_layout = 2130837507;
        public static final int baidu_map_popup = 2130837508;
        /**
         * 银行
         */
        public static final int bank = 2130837509;
        public static final int barcolor = 2130837510;
        public static final int bottom_classify_image = 2130837511;
        /**
         * 我的
         */
        public static final int bottom_menu_my_normal = 2130837512;
        /**
         * 我的 选中
         */
        public static final int bottom_menu_my_press = 2130837513;
        /**
         * 推荐
         */
        public static final int bottom_menu_news_normal = 2130837514;
        /**
         * 推荐 选中
         */
        public static final int bottom_menu_news_press = 2130837515;
        /**
         * 停车
         */
        public static final int bottom_menu_park_normal = 2130837516;
        /**
         * 停车
         */
        public static final int bottom_menu_park_press = 2130837517;
        public static final int bottom_menu_pay_normal = 2130837518;
        /**
         * 缴费
         */
        public static final int bottom_menu_pay_press = 2130837519;
        public static final int bottom_menu_shade = 2130837520;
        public static final int bottom_my_image = 2130837521;
        public static final int bottom_recommend_image = 2130837522;
        public static final int bottom_teacher_image = 2130837523;
        public static final int button_inquiry_layout_bg = 2130837524;
        public static final int button_inquiry_layout_bg_normal = 2130837525;
        public static final int button_inquiry_layout_bg_press = 2130837526;
        public static final int button_layout_bg = 2130837527;
        public static final int button_layout_bg_normal = 2130837528;
        public static final int button_layout_bg_press = 2130837529;
        public static final int card_list_corner = 2130837530;
        public static final int card_list_corner_round = 2130837531;
        public static final int card_list_corner_round_bottom = 2130837532;
        public static final int card_list_corner_round_center = 2130837533;
        public static final int card_list_corner_round_top = 2130837534;
        public static final int charge_mark_icon = 2130837535;
        public static final int check_box_layout = 2130837536;
        public static final int check_false = 2130837537;
        public static final int check_true = 2130837538;
        public static final int close_icon = 2130837539;
        public static final int corners_white_layout = 2130837540;
        public static final int default_ptr_rotate = 2130837541;
        public static final int dialog_loading_1 = 2130837542;
        public static final int dialog_loading_2 = 2130837543;
        public static final int dialog_loading_3 = 2130837544;
        public static final int distance_icon = 2130837545;
        public static final int ditbizhi = 2130837546;
        public static final int e_2 = 2130837547;
        public static final int erweima_fail = 2130837548;
        public static final int free_mark_icon = 2130837549;
        public static final int g1s = 2130837550;
        public static final int gs = 2130837551;
        public static final int home_bottom_menu_textcolor = 2130837552;
        public static final int home_top_search_bg_normal = 2130837553;
        public static final int home_top_search_bg_press = 2130837554;
        public static final int home_top_search_bg_selector = 2130837555;
        public static final int home_top_search_icon = 2130837556;
        public static final int ic_launcher = 2130837557;
        public static final int ico_map_ceter = 2130837558;
        public static final int ico_map_ceter2 = 2130837559;
        public static final int icon_navi = 2130837560;
        public static final int item_corners_left__white_normal = 2130837561;
        public static final int item_corners_left__white_press = 2130837562;
        public static final int item_corners_right__white_normal = 2130837563;
        public static final int item_corners_right__white_press = 2130837564;
        public static final int item_corners_white_layout = 2130837565;
        public static final int item_layout_bg = 2130837566;
        public static final int item_layout_bg_normal = 2130837567;
        public static final int item_layout_bg_press = 2130837568;
        public static final int item_linearlayout_white_normal = 2130837569;
        public static final int item_linearlayout_white_press = 2130837570;
        public static final int list_1 = 2130837571;
        public static final int list_2 = 2130837572;
        public static final int loading = 2130837573;
        public static final int loading_01 = 2130837574;
        public static final int loading_02 = 2130837575;
        public static final int loading_03 = 2130837576;
        public static final int loading_04 = 2130837577;
        public static final int loading_05 = 2130837578;
        public static final int loading_06 = 2130837579;
        public static final int loading_07 = 2130837580;
        public static final int loading_08 = 2130837581;
        public static final int loading_09 = 2130837582;
        public static final int loading_10 = 2130837583;
        public static final int loading_11 = 2130837584;
        public static final int loading_12 = 2130837585;
        public static final int loading_bg = 2130837586;
        /**
         * 定位
         */
        public static final int location_normal = 2130837587;
        /**
         * 定位
         */
        public static final int location_press = 2130837588;
        /**
         * 定位按钮
         */
        public static final int location_seletor = 2130837589;
        /**
         * editext 外层
         */
        public static final int login_edittext_shape_normal = 2130837590;
        public static final int logo = 2130837591;
        public static final int main_icon_nav = 2130837592;
        public static final int map = 2130837593;
        public static final int map_local = 2130837594;
        public static final int map_pop_bg = 2130837595;
        public static final int map_pop_charge_icon = 2130837596;
        public static final int map_pop_free_icon = 2130837597;
        public static final int mo_scanner_bg = 2130837598;
        public static final int mo_scanner_light_light = 2130837599;
        public static final int more_about_icon = 2130837600;
        public static final int more_aboutus_icon = 2130837601;
        public static final int more_download_icon = 2130837602;
        public static final int more_exit_icon = 2130837603;
        public static final int more_feedback_icon = 2130837604;
        public static final int more_help_icon = 2130837605;
        public static final int more_help_new_icon = 2130837606;
        public static final int more_introduction_icon = 2130837607;
        public static final int more_item_layout_bg = 2130837608;
        public static final int more_update_icon = 2130837609;
        public static final int my_card_icon = 2130837610;
        public static final int my_feedback_icon = 2130837611;
        public static final int my_flag_icon = 2130837612;
        public static final int my_location_icon = 2130837613;
        public static final int my_more_icon = 2130837614;
        public static final int my_pwd_icon = 2130837615;
        public static final int my_share_icon = 2130837616;
        public static final int my_update_icon = 2130837617;
        public static final int nav_icon_item_layout_bg = 2130837618;
        public static final int nav_menu_bg = 2130837619;
        public static final int new_flag_icon = 2130837620;
        public static final int next_ = 2130837621;
        public static final int no_net = 2130837622;
        public static final int park_detail_item_left_layout_bg = 2130837623;
        public static final int park_detail_item_right_layout_bg = 2130837624;
        public static final int park_detail_left_icon = 2130837625;
        public static final int park_detail_navgcation_icon = 2130837626;
        /**
         * 停车详情页列表右侧小箭头
         */
        public static final int park_detail_right_icon = 2130837627;
        /**
         * 详情页两个距离大头针中间的圆圈
         */
        public static final int park_detail_round_line_icon = 2130837628;
        public static final int parkcardicon = 2130837629;
        public static final int payment_average_icon = 2130837630;
        public static final int payment_park_icon = 2130837631;
        public static final int payment_saoma_icon = 2130837632;
        public static final int payway_weixin_icon = 2130837633;
        public static final int payway_zhifubao_icon = 2130837634;
        public static final int pop_free_icon = 2130837635;
        public static final int pop_total_icon = 2130837636;
        public static final int pre_ = 2130837637;
        public static final int progress_background = 2130837638;
        public static final int pull_icon_big = 2130837639;
        public static final int push = 2130837640;
        public static final int qrcode_app = 2130837641;
        public static final int rectangle_white_bg = 2130837642;
        public static final int refresh_failed = 2130837643;
        public static final int refresh_succeed = 2130837644;
        public static final int refreshing = 2130837645;
        public static final int right_arrows = 2130837646;
        public static final int rushu_kuang = 2130837647;
        public static final int sanjiao = 2130837648;
        public static final int sanjiao_xia = 2130837649;
        public static final int shuiyin = 2130837650;
        public static final int sok = 2130837651;
        public static final int splash_bg = 2130837652;
        public static final int splash_bottom_us = 2130837653;
        public static final int splash_hfcb_icon = 2130837654;
        public static final int splash_message_icon = 2130837655;
        public static final int splash_message_icon67 = 2130837656;
        public static final int suggestion_item_linearlayout_white_normal = 2130837657;
        public static final int suggestion_item_linearlayout_white_press = 2130837658;
        public static final int suggestion_more_item_layout_bg = 2130837659;
        public static final int tab_bg = 2130837660;
        public static final int tab_line = 2130837661;
        public static final int top_back_icon = 2130837662;
        public static final int top_layout_bg = 2130837663;
        /**
         * 顶部按钮全部列表
         */
        public static final int top_list_icon = 2130837664;
        public static final int umeng_common_gradient_green = 2130837665;
        public static final int umeng_common_gradient_orange = 2130837666;
        public static final int umeng_common_gradient_red = 2130837667;
        public static final int umeng_fb_arrow_right = 2130837668;
        public static final int umeng_fb_back_normal = 2130837669;
        public static final int umeng_fb_back_selected = 2130837670;
        public static final int umeng_fb_back_selector = 2130837671;
        public static final int umeng_fb_bar_bg = 2130837672;
        public static final int umeng_fb_btn_bg_selector = 2130837673;
        public static final int umeng_fb_conversation_bg = 2130837674;
        public static final int umeng_fb_gradient_green = 2130837675;
        public static final int umeng_fb_gradient_orange = 2130837676;
        public static final int umeng_fb_gray_frame = 2130837677;
        public static final int umeng_fb_list_item = 2130837678;
        public static final int umeng_fb_list_item_pressed = 2130837679;
        public static final int umeng_fb_list_item_selector = 2130837680;
        public static final int umeng_fb_logo = 2130837681;
        public static final int umeng_fb_point_new = 2130837682;
        public static final int umeng_fb_point_normal = 2130837683;
        public static final int umeng_fb_reply_left_bg = 2130837684;
        public static final int umeng_fb_reply_right_bg = 2130837685;
        public static final int umeng_fb_see_list_normal = 2130837686;
        public static final int umeng_fb_see_list_pressed = 2130837687;
        public static final int umeng_fb_see_list_selector = 2130837688;
        public static final int umeng_fb_statusbar_icon = 2130837689;
        public static final int umeng_fb_submit_selector = 2130837690;
        public static final int umeng_fb_tick_normal = 2130837691;
        public static final int umeng_fb_tick_selected = 2130837692;
        public static final int umeng_fb_tick_selector = 2130837693;
        public static final int umeng_fb_top_banner = 2130837694;
        public static final int umeng_fb_user_bubble = 2130837695;
        public static final int umeng_fb_write_normal = 2130837696;
        public static final int umeng_fb_write_pressed = 2130837697;
        public static final int umeng_fb_write_selector = 2130837698;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837699;
        public static final int umeng_update_btn_check_off_holo_light = 2130837700;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837701;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837702;
        public static final int umeng_update_btn_check_on_holo_light = 2130837703;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837704;
        public static final int umeng_update_button_cancel_bg_focused = 2130837705;
        public static final int umeng_update_button_cancel_bg_normal = 2130837706;
        public static final int umeng_update_button_cancel_bg_selector = 2130837707;
        public static final int umeng_update_button_cancel_bg_tap = 2130837708;
        public static final int umeng_update_button_check_selector = 2130837709;
        public static final int umeng_update_button_close_bg_selector = 2130837710;
        public static final int umeng_update_button_ok_bg_focused = 2130837711;
        public static final int umeng_update_button_ok_bg_normal = 2130837712;
        public static final int umeng_update_button_ok_bg_selector = 2130837713;
        public static final int umeng_update_button_ok_bg_tap = 2130837714;
        public static final int umeng_update_close_bg_normal = 2130837715;
        public static final int umeng_update_close_bg_tap = 2130837716;
        public static final int umeng_update_dialog_bg = 2130837717;
        public static final int umeng_update_title_bg = 2130837718;
        public static final int umeng_update_wifi_disable = 2130837719;
        public static final int xiazai = 2130837720;
        public static final int xiazai_1 = 2130837721;
        public static final int xiazai_2 = 2130837722;
        public static final int xiazai_3 = 2130837723;
        public static final int xlistview_arrow = 2130837724;
        public static final int yintai_huaihe_icon = 2130837725;
        /**
         * 放大不可用
         */
        public static final int zoomin_disable = 2130837726;
        /**
         * 放大正常
         */
        public static final int zoomin_normal = 2130837727;
        /**
         * 放大按下
         */
        public static final int zoomin_press = 2130837728;
        public static final int zoomin_seletor = 2130837729;
        public static final int zoomout_disable = 2130837730;
        public static final int zoomout_normal = 2130837731;
        public static final int zoomout_press = 2130837732;
        public static final int zoomout_seletor = 2130837733;
    }

    public static final class id {
        /**
         * 停车详情布局
         */
        public static final int Detail = 2131231054;
        public static final int PwdEdt = 2131230965;
        public static final int aboutus_flag = 2131230859;
        /**
         * 关于我们
         */
        public static final int aboutus_layout = 2131230858;
        public static final int action_settings = 2131231197;
        /**
         * 区域详情页面的 地址信息
         */
        public static final int address = 2131231057;
        public static final int addressTxt = 2131230782;
        public static final int amount_info = 2131231108;
        public static final int appname = 2131231151;
        public static final int areaName = 2131231052;
        /**
         * 缴费页面的 欠费失败的布局
         */
        public static final int arrear_fail_layout = 2131230749;
        /**
         * 缴费页面的 欠费失败的消息
         */
        public static final int arrear_fail_message_txt = 2131230750;
        /**
         * 缴费页面的 欠费成功的布局
         */
        public static final int arrear_success_layout = 2131230745;
        public static final int arrowImage1 = 2131230786;
        public static final int arrowImage2 = 2131230790;
        public static final int auto_focus = 2131230720;
        /**
         * 地图view
         */
        public static final int bmapView = 2131230793;
        public static final int bottom_layout = 2131230765;
        public static final int bottom_menu_imageview = 2131230985;
        public static final int bottom_menu_layout = 2131230984;
        public static final int bottom_menu_text = 2131230986;
        public static final int bt_search = 2131230909;
        public static final int button = 2131230919;
        public static final int carNo = 2131231066;
        /**
         * 停车详情页 车牌号
         */
        public static final int carNoEdt = 2131230834;
        public static final int car_money_textview = 2131230747;
        public static final int car_money_textview_flag = 2131230764;
        public static final int car_no = 2131231096;
        public static final int car_no_edittext = 2131230800;
        public static final int car_no_flag = 2131231095;
        public static final int car_no_relativelayout = 2131231094;
        public static final int car_no_textview = 2131230746;
        public static final int car_no_textview_flag = 2131230761;
        public static final int car_num_textview = 2131230763;
        public static final int car_num_textview_flag = 2131230762;
        public static final int car_number_text = 2131230759;
        public static final int car_time_textview = 2131230748;
        public static final int card_balance = 2131230875;
        public static final int card_balance_flag = 2131230874;
        public static final int card_balance_relativelayout = 2131230873;
        public static final int card_carNo = 2131230872;
        public static final int card_carNo_flag = 2131230871;
        public static final int card_carNo_relativelayout = 2131230870;
        public static final int card_deal_detail = 2131230990;
        public static final int card_freetime = 2131230881;
        public static final int card_freetime_flag = 2131230880;
        public static final int card_freetime_relativelayout = 2131230879;
        public static final int card_jifen = 2131230878;
        public static final int card_jifen_flag = 2131230877;
        public static final int card_jifen_relativelayout = 2131230876;
        public static final int card_layout_flag = 2131230891;
        public static final int card_mingxi = 2131230886;
        public static final int card_mingxi_relativelayout = 2131230885;
        public static final int card_name = 2131230866;
        public static final int card_name_flag = 2131230865;
        public static final int card_name_relativelayout = 2131230864;
        public static final int card_no = 2131231063;
        public static final int card_phone = 2131230869;
        public static final int card_phone_flag = 2131230868;
        public static final int card_phone_relativelayout = 2131230867;
        public static final int card_status = 2131230884;
        public static final int card_status_flag = 2131230883;
        public static final int card_status_relativelayout = 2131230882;
        public static final int card_type_name = 2131231061;
        public static final int carnoLayout = 2131230832;
        public static final int charge_message_text = 2131230955;
        public static final int checkbox = 2131230970;
        public static final int chooselayout = 2131230783;
        public static final int classify_radio = 2131230823;
        public static final int codeEdt = 2131230957;
        public static final int commit_button = 2131230778;
        public static final int confirmBtn = 2131230772;
        public static final int confirmPwdEdt = 2131230771;
        public static final int confirm_btn = 2131230838;
        public static final int confirm_pay = 2131231115;
        public static final int content = 2131230819;
        public static final int deal_amount = 2131230993;
        public static final int deal_time = 2131230992;
        public static final int deal_type = 2131230991;
        public static final int decode = 2131230721;
        public static final int decode_failed = 2131230722;
        public static final int decode_succeeded = 2131230723;
        public static final int distanceText = 2131230953;
        public static final int distancelayout = 2131230784;
        public static final int download_radio = 2131230824;
        public static final int drivein_time = 2131231067;
        public static final int duration_textview = 2131230940;
        public static final int edit_text = 2131230777;
        /**
         * 删除按钮和edittext
         */
        public static final int edittext_layout = 2131230776;
        public static final int empno_textview = 2131230928;
        public static final int encode_failed = 2131230724;
        public static final int encode_succeeded = 2131230725;
        public static final int et_car_no = 2131230908;
        /**
         * 退出
         */
        public static final int exit_layout = 2131230846;
        public static final int feedback_flag = 2131230855;
        public static final int feedback_layout = 2131230854;
        public static final int findPwdTxt = 2131230818;
        public static final int finish_regist_btn = 2131230951;
        public static final int frameNoEdt = 2131230837;
        public static final int freeTxt = 2131231053;
        public static final int free_layout = 2131230810;
        public static final int free_space = 2131230811;
        public static final int free_space_text = 2131230981;
        public static final int get_code_btn = 2131230956;
        public static final int getui_big_bigtext_defaultView = 2131231030;
        public static final int getui_big_bigview_defaultView = 2131231029;
        public static final int getui_big_defaultView = 2131231021;
        public static final int getui_big_default_Content = 2131231020;
        public static final int getui_big_imageView_headsup = 2131231018;
        public static final int getui_big_imageView_headsup2 = 2131231013;
        public static final int getui_big_notification = 2131231025;
        public static final int getui_big_notification_content = 2131231028;
        public static final int getui_big_notification_date = 2131231023;
        public static final int getui_big_notification_icon = 2131231022;
        public static final int getui_big_notification_icon2 = 2131231024;
        public static final int getui_big_notification_title = 2131231026;
        public static final int getui_big_notification_title_center = 2131231027;
        public static final int getui_big_text_headsup = 2131231019;
        public static final int getui_bigview_banner = 2131231010;
        public static final int getui_bigview_expanded = 2131231009;
        public static final int getui_headsup_banner = 2131231012;
        public static final int getui_icon_headsup = 2131231014;
        public static final int getui_message_headsup = 2131231017;
        public static final int getui_notification_L = 2131231039;
        public static final int getui_notification_L_context = 2131231044;
        public static final int getui_notification_L_icon = 2131231032;
        public static final int getui_notification_L_line1 = 2131231036;
        public static final int getui_notification_L_line2 = 2131231040;
        public static final int getui_notification_L_line3 = 2131231043;
        public static final int getui_notification_L_right_icon = 2131231045;
        public static final int getui_notification_L_time = 2131231042;
        public static final int getui_notification__style2_title = 2131231003;
        public static final int getui_notification_bg = 2131230995;
        public static final int getui_notification_date = 2131230997;
        public static final int getui_notification_download_L = 2131231033;
        public static final int getui_notification_download_content = 2131231007;
        public static final int getui_notification_download_content_L = 2131231037;
        public static final int getui_notification_download_info_L = 2131231038;
        public static final int getui_notification_download_progressBar_L = 2131231035;
        public static final int getui_notification_download_progressbar = 2131231008;
        public static final int getui_notification_download_title_L = 2131231034;
        public static final int getui_notification_headsup = 2131231011;
        public static final int getui_notification_icon = 2131230996;
        public static final int getui_notification_icon2 = 2131230998;
        public static final int getui_notification_l_layout = 2131231031;
        public static final int getui_notification_style1 = 2131230999;
        public static final int getui_notification_style1_content = 2131231001;
        public static final int getui_notification_style1_title = 2131231000;
        public static final int getui_notification_style2 = 2131231002;
        public static final int getui_notification_style3 = 2131231004;
        public static final int getui_notification_style3_content = 2131231005;
        public static final int getui_notification_style4 = 2131231006;
        public static final int getui_notification_title_L = 2131231041;
        public static final int getui_root_view = 2131230994;
        public static final int getui_time_headsup = 2131231016;
        public static final int getui_title_headsup = 2131231015;
        public static final int hcv = 2131231139;
        public static final int head_view = 2131231144;
        /**
         * 帮助
         */
        public static final int help_flag = 2131230851;
        public static final int help_layout = 2131230850;
        public static final int home_top_delete_flag = 2131231153;
        public static final int home_top_search_flag = 2131230781;
        public static final int home_top_search_layout = 2131230780;
        public static final int ico_map_lv = 2131230798;
        public static final int image1 = 2131231123;
        public static final int image2 = 2131231126;
        public static final int image3 = 2131231129;
        public static final int imageFree2 = 2131231132;
        public static final int imageFree3 = 2131231135;
        public static final int imageFree4 = 2131231137;
        public static final int imageType = 2131231046;
        public static final int image_view = 2131230987;
        public static final int imageview = 2131231150;
        public static final int inTimeTextView = 2131230973;
        public static final int in_time = 2131231099;
        public static final int in_time_flag = 2131231098;
        public static final int in_time_relativelayout = 2131231097;
        public static final int in_time_text = 2131230756;
        public static final int in_time_textview_flag = 2131230972;
        public static final int infoTxt = 2131230918;
        public static final int intime_textview = 2131230943;
        public static final int introduction_flag = 2131230849;
        public static final int introduction_layout = 2131230848;
        public static final int iv_card_icon = 2131231059;
        public static final int iv_landmarkType = 2131231074;
        public static final int iv_no_net = 2131230862;
        public static final int iv_pop_landmark = 2131230982;
        public static final int landMarkAddr = 2131230814;
        public static final int landMarkDistance = 2131230803;
        public static final int landMarkName = 2131230802;
        public static final int launch_product_query = 2131230726;
        public static final int lay_1 = 2131230907;
        public static final int lay_2 = 2131230911;
        public static final int line_view = 2131230744;
        public static final int listview = 2131230738;
        public static final int ll_addr = 2131231068;
        public static final int ll_detail_parent = 2131231082;
        public static final int ll_myCardinfo = 2131230863;
        public static final int ll_mycar_info = 2131231083;
        public static final int ll_name_distance = 2131230801;
        public static final int ll_pay_info = 2131231114;
        public static final int ll_spacedetail = 2131230806;
        public static final int loading_bar = 2131231077;
        public static final int loading_icon = 2131231075;
        public static final int loading_imageview = 2131231079;
        public static final int loading_text = 2131231078;
        public static final int loadstate_tv = 2131231076;
        /**
         * 当前位置按钮
         */
        public static final int locl_img = 2131230794;
        public static final int login_btn = 2131230816;
        /**
         * 登录
         */
        public static final int logintext = 2131230888;
        public static final int lv_landMarkTypes = 2131231138;
        /**
         * 详情页缴费记录列表
         */
        public static final int lv_payrecord = 2131231119;
        /**
         * container
         */
        public static final int main_top_layout = 2131230732;
        public static final int mapdownload_flag = 2131230861;
        public static final int mapdownload_layout = 2131230860;
        public static final int menu_layout = 2131230820;
        public static final int messageTxt = 2131230904;
        public static final int mo_scanner_light = 2131230775;
        public static final int mo_scanner_preview_view = 2131230773;
        public static final int mo_scanner_viewfinder_view = 2131230774;
        public static final int moneyTextView = 2131230976;
        public static final int money_text = 2131230760;
        public static final int money_textview = 2131230926;
        public static final int money_textview_flag = 2131230977;
        /**
         * 更多
         */
        public static final int more_about_icon_flag = 2131230844;
        public static final int more_about_relativelayout = 2131230843;
        public static final int more_download_icon_flag = 2131230842;
        public static final int more_download_relativelayout = 2131230841;
        public static final int more_exit_icon_flag = 2131230847;
        public static final int more_exit_relativelayout = 2131230845;
        public static final int more_help_icon_flag = 2131230840;
        public static final int more_help_relativelayout = 2131230839;
        public static final int myScrollView1 = 2131230921;
        public static final int my_card_icon_flag = 2131230892;
        public static final int my_card_list = 2131231081;
        public static final int my_card_relativelayout = 2131230890;
        public static final int my_feedback_icon_flag = 2131230896;
        public static final int my_feedback_relativelayout = 2131230895;
        public static final int my_flag_icon = 2131230887;
        public static final int my_more_icon_flag = 2131230906;
        public static final int my_more_relativelayout = 2131230905;
        public static final int my_parking_list1 = 2131230910;
        public static final int my_parking_list2 = 2131230912;
        public static final int my_pwd_icon_flag = 2131230903;
        public static final int my_pwd_relativelayout = 2131230901;
        public static final int my_radio = 2131230825;
        public static final int my_share_icon_flag = 2131230894;
        public static final int my_share_relativelayout = 2131230893;
        public static final int my_update_icon_flag = 2131230898;
        public static final int my_update_relativelayout = 2131230897;
        public static final int mylocaltion = 2131230916;
        public static final int nameEdt = 2131230831;
        public static final int nameLayout = 2131230829;
        public static final int navigation_icon = 2131230915;
        public static final int navigation_layout = 2131230805;
        public static final int new_flag_icon = 2131230900;
        public static final int new_update_arrows = 2131230899;
        public static final int next_tab = 2131230914;
        public static final int no_result_text = 2131231156;
        public static final int nowLayout = 2131231050;
        public static final int numberseekbar = 2131230920;
        /**
         * 修改密码
         */
        public static final int oldPwdEdt = 2131230769;
        public static final int orderno_textview = 2131230924;
        public static final int other_amount_flag = 2131231111;
        public static final int other_amount_info = 2131231112;
        public static final int other_amount_relativelayout = 2131231110;
        public static final int outTimeTextView = 2131230975;
        public static final int out_time = 2131231102;
        public static final int out_time_flag = 2131231101;
        public static final int out_time_relativelayout = 2131231100;
        public static final int out_time_text = 2131230757;
        public static final int out_time_textview_flag = 2131230974;
        public static final int outtime_textview = 2131230945;
        public static final int parkAddressText = 2131230954;
        public static final int parkName = 2131231047;
        public static final int parkNameText = 2131230952;
        public static final int parkNowTxt = 2131231051;
        public static final int park_icon = 2131230978;
        public static final int park_name_text = 2131230979;
        public static final int park_number_text = 2131230755;
        public static final int park_road = 2131231089;
        public static final int park_road_flag = 2131231088;
        public static final int park_road_relativelayout = 2131231087;
        public static final int parking_amount = 2131231109;
        public static final int parking_amount_flag = 2131231107;
        public static final int parking_amount_relativelayout = 2131231106;
        public static final int parking_time = 2131231105;
        public static final int parking_time_flag = 2131231104;
        public static final int parking_time_relativelayout = 2131231103;
        public static final int parking_type = 2131231086;
        public static final int parking_type_flag = 2131231085;
        public static final int parking_type_relativelayout = 2131231084;
        public static final int parkname_roadname = 2131231090;
        /**
         * 缴费记录布局
         */
        public static final int payRecordView = 2131231120;
        public static final int pay_all_button = 2131230767;
        public static final int pay_fail_layout = 2131230751;
        public static final int pay_fail_message_txt = 2131230752;
        public static final int pay_select_button = 2131230766;
        /**
         * 缴费成功页面的布局
         */
        public static final int pay_success_layout = 2131230753;
        public static final int payment_average_icon_flag = 2131230937;
        public static final int payment_average_relativelayout = 2131230936;
        public static final int payment_bujiao_carno_flag = 2131230922;
        public static final int payment_bujiao_empno_flag = 2131230927;
        public static final int payment_bujiao_money_flag = 2131230925;
        public static final int payment_bujiao_orderno_flag = 2131230923;
        public static final int payment_bujiao_posno_flag = 2131230929;
        public static final int payment_myParking_icon_flag = 2131230933;
        public static final int payment_myParking_relativelayout = 2131230932;
        public static final int payment_park_carno_flag = 2131230938;
        public static final int payment_park_duration_flag = 2131230939;
        public static final int payment_park_icon_flag = 2131230935;
        public static final int payment_park_intime_flag = 2131230942;
        public static final int payment_park_money_flag = 2131230941;
        public static final int payment_park_outtime_flag = 2131230944;
        public static final int payment_park_relativelayout = 2131230934;
        public static final int payment_park_sectionName_flag = 2131230948;
        public static final int payment_park_space_no_flag = 2131230946;
        public static final int payment_weixin_icon_flag = 2131230964;
        public static final int payment_zhifubao_icon_flag = 2131230962;
        public static final int phoneEdt = 2131230815;
        public static final int phoneLayout = 2131230826;
        public static final int phoneTxt = 2131230828;
        public static final int phonetext = 2131230889;
        public static final int popuwindow_type = 2131231130;
        public static final int posno_textview = 2131230930;
        public static final int pre_tab = 2131230913;
        public static final int prove_btn = 2131230959;
        public static final int pull_icon = 2131231149;
        public static final int pwdEdt = 2131230770;
        public static final int pwd_layout_flag = 2131230902;
        public static final int qrcode_imageview = 2131230966;
        public static final int quit = 2131230727;
        public static final int radiogroup = 2131230821;
        public static final int rb_1 = 2131231141;
        public static final int rb_2 = 2131231142;
        public static final int rb_3 = 2131231143;
        public static final int real_amount = 2131231113;
        public static final int recommend_radio = 2131230822;
        public static final int record_payAmount = 2131231072;
        public static final int record_payTime = 2131231070;
        public static final int record_payType = 2131231071;
        public static final int refresh_view = 2131230737;
        public static final int refreshing_icon = 2131231145;
        public static final int registTxt = 2131230817;
        /**
         * 注册
         */
        public static final int regist_btn = 2131230958;
        public static final int relativeLayout1 = 2131231121;
        public static final int relativeLayout2 = 2131231124;
        public static final int relativeLayout3 = 2131231127;
        public static final int restart_preview = 2131230728;
        public static final int return_scan_result = 2131230729;
        public static final int rg = 2131231140;
        /**
         * 卡信息ll
         */
        public static final int rl_name_balance = 2131231058;
        public static final int rl_type_money = 2131231060;
        public static final int roadName = 2131231065;
        public static final int road_name_text = 2131230754;
        /**
         * 连接左右点得线和车道，收费，等信息的布局文件
         */
        public static final int round_line_layout = 2131230804;
        public static final int search_book_contents_failed = 2131230730;
        public static final int search_book_contents_succeeded = 2131230731;
        public static final int search_context_flag = 2131231154;
        public static final int sectionNameTextView = 2131230971;
        public static final int sectionName_textview = 2131230949;
        public static final int select_bujiao_button = 2131230931;
        public static final int select_pay_button = 2131230950;
        public static final int select_payway_textview = 2131230960;
        /**
         * send request
         */
        public static final int send_inquiry_button = 2131230799;
        public static final int share_flag = 2131230853;
        /**
         * 分享
         */
        public static final int share_gridView = 2131230967;
        public static final int share_layout = 2131230852;
        public static final int space_no = 2131231093;
        public static final int space_no_flag = 2131231092;
        public static final int space_no_relativelayout = 2131231091;
        public static final int space_no_textview = 2131230947;
        public static final int spaceflagtext = 2131230807;
        public static final int splash_bottom_us = 2131230968;
        public static final int splash_message_id = 2131230969;
        public static final int state_iv = 2131231148;
        public static final int state_tv = 2131231147;
        public static final int state_tv_layout = 2131231146;
        /**
         * 搜索
         */
        public static final int suggestion_listview = 2131231155;
        public static final int suggestion_map = 2131231055;
        public static final int swipe_container = 2131230917;
        public static final int text = 2131231056;
        public static final int textView2 = 2131231131;
        public static final int textView3 = 2131231134;
        public static final int textView4 = 2131231136;
        public static final int time_flag_text = 2131230813;
        public static final int time_text = 2131230758;
        public static final int time_textview = 2131231193;
        public static final int timeflagtext = 2131230812;
        public static final int titleTxt = 2131230736;
        public static final int titleTxt1 = 2131230739;
        public static final int titleTxt2 = 2131230742;
        public static final int titleTxt3 = 2131230743;
        public static final int title_layout = 2131230768;
        public static final int title_text = 2131230734;
        public static final int title_view = 2131230988;
        public static final int top_back = 2131230733;
        public static final int top_cancel_text = 2131231152;
        public static final int top_layout = 2131230740;
        public static final int top_list_imageview = 2131230779;
        public static final int totalLayout = 2131231048;
        public static final int totalTxt = 2131231049;
        public static final int total_layout = 2131230808;
        public static final int total_space = 2131230809;
        public static final int total_space_text = 2131230980;
        public static final int tv_address = 2131231064;
        public static final int tv_description = 2131231117;
        public static final int tv_landmarkType = 2131231073;
        public static final int tv_nocard = 2131231080;
        public static final int tv_nodeal = 2131230989;
        public static final int tv_outOf_max = 2131231116;
        public static final int tv_pay_record_tips = 2131231118;
        public static final int tv_pop_landmark = 2131230983;
        public static final int tv_status = 2131231062;
        public static final int tx_carno_flag = 2131230833;
        public static final int tx_distance = 2131230787;
        public static final int tx_distance_flag = 2131230785;
        public static final int tx_isfree = 2131230791;
        public static final int tx_isfree_flag = 2131230789;
        public static final int tx_name_flag = 2131230830;
        public static final int tx_vid_flag = 2131230836;
        public static final int txt = 2131230827;
        public static final int type1 = 2131231122;
        public static final int type2 = 2131231125;
        public static final int type3 = 2131231128;
        public static final int typeImg = 2131230741;
        public static final int type_layout = 2131230788;
        public static final int umeng_common_icon_view = 2131231157;
        public static final int umeng_common_notification = 2131231161;
        public static final int umeng_common_notification_controller = 2131231158;
        public static final int umeng_common_rich_notification_cancel = 2131231160;
        public static final int umeng_common_rich_notification_continue = 2131231159;
        public static final int umeng_common_progress_bar = 2131231164;
        public static final int umeng_common_progress_text = 2131231163;
        public static final int umeng_common_title = 2131231162;
        public static final int umeng_fb_back = 2131231166;
        public static final int umeng_fb_contact_header = 2131231165;
        public static final int umeng_fb_contact_info = 2131231168;
        public static final int umeng_fb_contact_update_at = 2131231169;
        public static final int umeng_fb_conversation_contact_entry = 2131231171;
        public static final int umeng_fb_conversation_header = 2131231170;
        /**
         * 回复列表
         */
        public static final int umeng_fb_conversation_list_wrapper = 2131231172;
        public static final int umeng_fb_conversation_umeng_logo = 2131231177;
        /**
         * fb_reply_list_header
         */
        public static final int umeng_fb_list_reply_header = 2131231178;
        public static final int umeng_fb_reply_content = 2131231176;
        public static final int umeng_fb_reply_content_wrapper = 2131231174;
        public static final int umeng_fb_reply_date = 2131231179;
        public static final int umeng_fb_reply_list = 2131231173;
        /**
         * 保存
         */
        public static final int umeng_fb_save = 2131231167;
        /**
         * 发送
         */
        public static final int umeng_fb_send = 2131231175;
        public static final int umeng_update_content = 2131231182;
        public static final int umeng_update_id_cancel = 2131231185;
        public static final int umeng_update_id_check = 2131231183;
        public static final int umeng_update_id_close = 2131231181;
        public static final int umeng_update_id_ignore = 2131231186;
        public static final int umeng_update_id_ok = 2131231184;
        public static final int umeng_update_wifi_indicator = 2131231180;
        public static final int update_flag = 2131230857;
        public static final int update_layout = 2131230856;
        public static final int vidLayout = 2131230835;
        public static final int view = 2131230792;
        public static final int webview = 2131230735;
        public static final int weixin_relativelayout = 2131230963;
        public static final int xiantiao_beijing = 2131231133;
        /**
         * xlistview 底部
         */
        public static final int xlistview_footer_content = 2131231187;
        public static final int xlistview_footer_hint_textview = 2131231189;
        public static final int xlistview_footer_progressbar = 2131231188;
        public static final int xlistview_header_arrow = 2131231195;
        public static final int xlistview_header_content = 2131231190;
        public static final int xlistview_header_hint_textview = 2131231192;
        public static final int xlistview_header_progressbar = 2131231196;
        public static final int xlistview_header_text = 2131231191;
        public static final int xlistview_header_time = 2131231194;
        public static final int zhifubao_relativelayout = 2131230961;
        public static final int zongzi = 2131231069;
        /**
         * 放大缩小控件
         */
        public static final int zoom_layout = 2131230795;
        public static final int zoomin = 2131230796;
        public static final int zoomout = 2131230797;
    }

    public static final class layout {
        /**
         * 关于软件
         */
        public static final int activity_appinfo_layout = 2130903040;
        /**
         * 区域详情页面
         */
        public static final int activity_area_details = 2130903041;
        /**
         * 区域列表
         */
        public static final int activity_area_layout = 2130903042;
        public static final int activity_arrear_result = 2130903043;
        /**
         * 本月平均费用列表
         */
        public static final int activity_averagelist_layout = 2130903044;
        public static final int activity_change_pwd = 2130903045;
        public static final int activity_codescanner = 2130903046;
        /**
         * 反馈页面布局
         */
        public static final int activity_feedback_layout = 2130903047;
        public static final int activity_home_layout = 2130903048;
        /**
         * 平均费用查询
         */
        public static final int activity_inquiry_average_layout = 2130903049;
        public static final int activity_landmarkdetail_layout = 2130903050;
        /**
         * 登录
         */
        public static final int activity_login = 2130903051;
        /**
         * 主页tab
         */
        public static final int activity_main_tab = 2130903052;
        public static final int activity_member_information = 2130903053;
        /**
         * 更多
         */
        public static final int activity_more2_layout = 2130903054;
        public static final int activity_more_layout = 2130903055;
        public static final int activity_my_card = 2130903056;
        /**
         * 我的
         */
        public static final int activity_my_layout = 2130903057;
        /**
         * 我的总的停车信息
         */
        public static final int activity_my_parkingcarinfo_layout = 2130903058;
        /**
         * 导航页面
         */
        public static final int activity_navigation_layout = 2130903059;
        /**
         * 导航listview
         */
        public static final int activity_navigation_listinfo_layout = 2130903060;
        /**
         * 推荐
         */
        public static final int activity_news_layout = 2130903061;
        /**
         * 离线地图
         */
        public static final int activity_offline = 2130903062;
        /**
         * 缴费页面--------补缴
         */
        public static final int activity_payment_bujiao_layout = 2130903063;
        public static final int activity_payment_layout = 2130903064;
        public static final int activity_payment_park_layout = 2130903065;
        public static final int activity_perfect_information = 2130903066;
        public static final int activity_prak_list_layout = 2130903067;
        public static final int activity_prakdetail_layout = 2130903068;
        /**
         * 注册
         */
        public static final int activity_regist = 2130903069;
        public static final int activity_retrieve_pwd = 2130903070;
        public static final int activity_selectpayway_layout = 2130903071;
        public static final int activity_set_new_pwd = 2130903072;
        public static final int activity_shareapp_layout = 2130903073;
        public static final int activity_splash_layout = 2130903074;
        public static final int averagelist_item_layout = 2130903075;
        public static final int baidu_map_pop_layout = 2130903076;
        public static final int baidu_map_pop_layout_landmark = 2130903077;
        public static final int bottom_menu_button_frame = 2130903078;
        public static final int bottom_menu_item = 2130903079;
        public static final int card_deal_detail = 2130903080;
        public static final int deal_detail_item = 2130903081;
        public static final int getui_notification = 2130903082;
        public static final int item_area_detail_list_layout = 2130903083;
        public static final int item_area_list_layout = 2130903084;
        public static final int item_baidu_suggestion_list_layout = 2130903085;
        public static final int item_card_list = 2130903086;
        public static final int item_landmark_list = 2130903087;
        public static final int item_myparking_list = 2130903088;
        public static final int item_navigation_info_list_layout = 2130903089;
        public static final int item_park_list_layout = 2130903090;
        public static final int item_pay_detail = 2130903091;
        public static final int landmark_type_item = 2130903092;
        public static final int load_more = 2130903093;
        public static final int loadingdialog_layout = 2130903094;
        public static final int my_card_list = 2130903095;
        public static final int parking_detail = 2130903096;
        public static final int pay_record = 2130903097;
        public static final int pay_result = 2130903098;
        public static final int pop_pay_record = 2130903099;
        public static final int popupwindow_distance = 2130903100;
        public static final int popupwindow_type = 2130903101;
        /**
         * 公共的tab标题布局
         */
        public static final int public_top_tab = 2130903102;
        public static final int refresh_head = 2130903103;
        public static final int shareapp_gridview_item = 2130903104;
        /**
         * 搜索
         */
        public static final int suggestion_search_layout = 2130903105;
        public static final int umeng_common_download_notification = 2130903106;
        public static final int umeng_fb_activity_contact = 2130903107;
        public static final int umeng_fb_activity_conversation = 2130903108;
        /**
         * fb_reply_list
         */
        public static final int umeng_fb_list_header = 2130903109;
        public static final int umeng_fb_list_item = 2130903110;
        public static final int umeng_fb_new_reply_alert_dialog = 2130903111;
        public static final int umeng_update_dialog = 2130903112;
        public static final int xlistview_footer = 2130903113;
        public static final int xlistview_header = 2130903114;
    }

    public static final class menu {
        public static final int area_details = 2131427328;
    }

    public static final class raw {
        public static final int beep = 2131034112;
        public static final int codec = 2131034113;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131296330;
        /**
         * 请检查网络!
         */
        public static final int UMBreak_Network = 2131296322;
        /**
         * 有新的版本可以使用
         */
        public static final int UMNewVersion = 2131296324;
        /**
         * 更新内容
         */
        public static final int UMUpdateContent = 2131296325;
        /**
         * 新版本大小:
         */
        public static final int UMUpdateSize = 2131296326;
        public static final int UMUpdateTitle = 2131296323;
        /**
         * 安装
         */
        public static final int UMDialog_InstallAPK = 2131296334;
        /**
         * 您现在处于非WiFi状态!
         */
        public static final int UMGprsCondition = 2131296328;
        /**
         * 忽略此版本
         */
        public static final int UMIgnore = 2131296332;
        /**
         * 以后再说
         */
        public static final int UMNotNow = 2131296331;
        /**
         * 下载新版本大小:
         */
        public static final int UMTargetSize = 2131296327;
        /**
         * 已经在更新了!
         */
        public static final int UMToast_IsUpdating = 2131296333;
        public static final int UMUpdateCheck = 2131296335;
        /**
         * 立即更新
         */
        public static final int UMUpdateNow = 2131296329;
        public static final int about_us = 2131296284;
        public static final int action_settings = 2131296259;
        public static final int app_name = 2131296256;
        public static final int app_tip = 2131296301;
        public static final int arrear_success_text1 = 2131296296;
        public static final int arrear_success_text2 = 2131296297;
        public static final int arrear_success_text3 = 2131296298;
        public static final int arrear_success_text4 = 2131296299;
        public static final int arrear_success_text5 = 2131296300;
        public static final int bottom_menu_classify = 2131296304;
        public static final int bottom_menu_my = 2131296306;
        public static final int bottom_menu_recommend = 2131296303;
        public static final int bottom_menu_teacher = 2131296305;
        public static final int company_name = 2131296257;
        public static final int hello_world = 2131296258;
        public static final int help_context = 2131296282;
        public static final int loading = 2131296280;
        public static final int loading1 = 2131296273;
        public static final int more = 2131296279;
        public static final int pay_result_callback_msg = 2131296302;
        public static final int pull_to_refresh = 2131296274;
        public static final int pull_to_refresh_pull_label = 2131296261;
        public static final int pull_to_refresh_refreshing_label = 2131296263;
        public static final int pull_to_refresh_release_label = 2131296262;
        public static final int pull_to_refresh_tap_label = 2131296264;
        public static final int pull_to_refresh_update = 2131296265;
        public static final int refresh_fail = 2131296278;
        public static final int refresh_succeed = 2131296277;
        public static final int refreshing = 2131296276;
        public static final int release_to_refresh = 2131296275;
        public static final int sys_introuct = 2131296283;
        public static final int title_activity_area_details = 2131296281;
        public static final int title_activity_arrear_result = 2131296295;
        public static final int title_activity_change_pwd = 2131296291;
        public static final int title_activity_feedback = 2131296294;
        public static final int title_activity_login = 2131296285;
        public static final int title_activity_member_information = 2131296290;
        public static final int title_activity_offlin_map = 2131296292;
        public static final int title_activity_perfect_information = 2131296287;
        public static final int title_activity_regist = 2131296286;
        public static final int title_activity_retrieve_pwd = 2131296288;
        public static final int title_activity_set_new_pwd = 2131296289;
        public static final int title_activity_shareapp = 2131296293;
        public static final int umeng_common_action_cancel = 2131296311;
        public static final int umeng_common_action_continue = 2131296310;
        public static final int umeng_common_action_info_exist = 2131296307;
        public static final int umeng_common_action_pause = 2131296309;
        /**
         * 下载出错
         */
        public static final int umeng_common_download_failed = 2131296317;
        /**
         * 下载完成,点击安装。
         */
        public static final int umeng_common_download_finish = 2131296318;
        /**
         * %s正在下载...
         */
        public static final int umeng_common_download_notification_prefix = 2131296312;
        /**
         * icon
         */
        public static final int umeng_common_icon = 2131296321;
        /**
         * 请先完成%s
         */
        public static final int umeng_common_info_interrupt = 2131296308;
        /**
         * 网络出错,请稍后尝试更新
         */
        public static final int umeng_common_network_break_alert = 2131296316;
        /**
         * 补丁下载完成,点击安装。
         */
        public static final int umeng_common_patch_finish = 2131296319;
        /**
         * %s已经暂停
         */
        public static final int umeng_common_pause_notification_prefix = 2131296313;
        public static final int umeng_common_silent_download_finish = 2131296320;
        /**
         * %s开始更新
         */
        public static final int umeng_common_start_download_notification = 2131296314;
        /**
         * %s开始更新补丁
         */
        public static final int umeng_common_start_patch_notification = 2131296315;
        public static final int umeng_fb_back = 2131296336;
        /**
         * 您的联系方式：
         */
        public static final int umeng_fb_contact_info = 2131296337;
        /**
         * 邮箱/QQ/手机号码
         */
        public static final int umeng_fb_contact_info_hint = 2131296338;
        public static final int umeng_fb_contact_title = 2131296339;
        /**
         * 最后更新于：
         */
        public static final int umeng_fb_contact_update_at = 2131296340;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131296341;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131296342;
        public static final int umeng_fb_notification_ticker_text = 2131296343;
        public static final int umeng_fb_powered_by = 2131296260;
        /**
         * 回复:
         */
        public static final int umeng_fb_reply_content_default = 2131296344;
        /**
         * 回复：
         */
        public static final int umeng_fb_reply_content_hint = 2131296345;
        public static final int umeng_fb_reply_date_default = 2131296346;
        public static final int umeng_fb_send = 2131296347;
        public static final int umeng_fb_title = 2131296348;
        public static final int xlistview_footer_hint_normal = 2131296270;
        /**
         * 点击加载更多
         */
        public static final int xlistview_footer_hint_ready = 2131296272;
        public static final int xlistview_footer_no_more = 2131296271;
        public static final int xlistview_header_hint_loading = 2131296268;
        public static final int xlistview_header_hint_normal = 2131296266;
        public static final int xlistview_header_hint_ready = 2131296267;
        /**
         * 上次刷新时间：
         */
        public static final int xlistview_header_last_time = 2131296269;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361793;
        public static final int AppTheme = 2131361794;
        public static final int dataDialogStyle = 2131361796;
        public static final int loading_dialog = 2131361797;
        public static final int main_tab_bottom = 2131361799;
        public static final int progressbar_style1 = 2131361792;
        public static final int suggestion_dialog_style = 2131361795;
        public static final int NumberProgressBar_Default = 2131361798;
    }
}
