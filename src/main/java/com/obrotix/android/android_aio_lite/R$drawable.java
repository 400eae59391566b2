/*
 * Maps each drawable name of the Android app to the integer resource ID that Android APIs expect,
 * as public static final int fields, so code can name a drawable through a compile-checked field
 * instead of a string lookup. The class has no behaviour and cannot be instantiated. Each value is
 * a packed Android resource identifier: the top byte 0x7f marks the app's own package, the next
 * byte 0x08 is shared by every field here as the type for this class, and the low 16 bits are the
 * entry index. Fields are listed in lexical order of name, and the index rises by exactly one per
 * line, from 0x0006 to 0x0175, with no gaps or repeats.
 */
package com.obrotix.android.android_aio_lite;

public final class R$drawable {
    /**
     * The private constructor keeps anyone from creating an instance, since the class only carries
     * static constants and there is nothing to hold per object.
     */
    private R$drawable() {
    }

    /**
     * Every field is a compile-time constant, so Java copies the literal into each class that
     * reads it when that class is compiled. Changing a value here does not reach callers until
     * they are recompiled as well. Worked example: this first field, 0x7f080006, splits into
     * package 0x7f, type 0x08 and entry index 0x0006, which is 6.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * The _000 and _015 suffixes sort as plain text. That is why this field takes index 0x000a and
     * its _015 partner takes 0x000b, one apart.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    /**
     * The _00001 and _00012 suffixes are compared as strings, not numbers. Their IDs, 0x11 and
     * 0x12, follow that text order.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    /**
     * Long names have no effect on the value. Only a name's position in the sorted list decides
     * its index, and this one sits at 0x0034.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    /**
     * This entry is an ordinary drawable ID like the rest, and nothing in this class marks it as
     * different. It takes index 0x0059, right before the avd_ entries.
     */
    public static final int abc_vector_test = 0x7f080059;
    /**
     * The two avd_ fields are adjacent because their names sort together, 0x5a for hide and 0x5b
     * for show. Code that looks one up must use the matching field rather than add or subtract
     * from the other's value.
     */
    public static final int avd_hide_password = 0x7f08005a;
    public static final int avd_show_password = 0x7f08005b;
    /**
     * The btn_ fields start at index 0x005c. From here, IDs keep rising by one per name in lexical
     * order, so any new drawable sorting inside this range would shift every later value by one.
     */
    public static final int btn_add = 0x7f08005c;
    public static final int btn_answer = 0x7f08005d;
    public static final int btn_back = 0x7f08005e;
    public static final int btn_callforwarding = 0x7f08005f;
    public static final int btn_delete = 0x7f080060;
    public static final int btn_delete_white = 0x7f080061;
    public static final int btn_gather = 0x7f080062;
    public static final int btn_hangup = 0x7f080063;
    /**
     * The _default and _press variants of each name sit next to each other, because "default"
     * sorts before "press". Here task_default is 0x64 and task_press is 0x65, then user_default
     * 0x66 and user_press 0x67.
     */
    public static final int btn_main_tab_task_default = 0x7f080064;
    public static final int btn_main_tab_task_press = 0x7f080065;
    public static final int btn_main_tab_user_default = 0x7f080066;
    public static final int btn_main_tab_user_press = 0x7f080067;
    public static final int btn_media_landscape = 0x7f080068;
    public static final int btn_media_portrait = 0x7f080069;
    public static final int btn_nav_menu = 0x7f08006a;
    public static final int btn_option_broadcast = 0x7f08006b;
    public static final int btn_option_camera = 0x7f08006c;
    public static final int btn_option_close = 0x7f08006d;
    public static final int btn_option_dial = 0x7f08006e;
    /**
     * The disable variant sorts before usable, giving btn_search_disable 0x6f and
     * btn_search_usable 0x70. The gap between the two is a side effect of sort order, not a rule
     * code can rely on.
     */
    public static final int btn_search_disable = 0x7f08006f;
    public static final int btn_search_usable = 0x7f080070;
    public static final int btn_task_delete = 0x7f080071;
    public static final int btn_task_edit = 0x7f080072;
    public static final int btn_task_freeze = 0x7f080073;
    public static final int btn_task_play = 0x7f080074;
    public static final int btn_task_stop = 0x7f080075;
    public static final int btn_task_thaw = 0x7f080076;
    public static final int btn_trash = 0x7f080077;
    /**
     * The design_ fields run from 0x0078 to 0x007d. Like every field here, they resolve only
     * against the resource table packaged with this app, so the same number has no fixed meaning
     * in another package.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080078;
    public static final int design_fab_background = 0x7f080079;
    public static final int design_ic_visibility = 0x7f08007a;
    public static final int design_ic_visibility_off = 0x7f08007b;
    public static final int design_password_eye = 0x7f08007c;
    public static final int design_snackbar_background = 0x7f08007d;
    public static final int dot_line = 0x7f08007e;
    public static final int half_transparent_corner = 0x7f08007f;
    public static final int ic_mtrl_chip_checked_black = 0x7f080080;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080081;
    public static final int ic_mtrl_chip_close_circle = 0x7f080082;
    public static final int ic_terminal_checked = 0x7f080083;
    public static final int ic_terminal_unchecked = 0x7f080084;
    public static final int icon_audio = 0x7f080085;
    public static final int icon_broad_bg = 0x7f080086;
    /**
     * The broadcast, camera and dial icons each come in black, disable, usable and white variants.
     * Lexical sort puts them in that order, for example icon_broadcast_black 0x87 through
     * icon_broadcast_white 0x8a.
     */
    public static final int icon_broadcast_black = 0x7f080087;
    public static final int icon_broadcast_disable = 0x7f080088;
    public static final int icon_broadcast_usable = 0x7f080089;
    public static final int icon_broadcast_white = 0x7f08008a;
    public static final int icon_camera_black = 0x7f08008b;
    public static final int icon_camera_disable = 0x7f08008c;
    public static final int icon_camera_usable = 0x7f08008d;
    public static final int icon_camera_white = 0x7f08008e;
    public static final int icon_dial_black = 0x7f08008f;
    public static final int icon_dial_disable = 0x7f080090;
    public static final int icon_dial_usable = 0x7f080091;
    public static final int icon_dial_white = 0x7f080092;
    public static final int icon_empty = 0x7f080093;
    public static final int icon_expand = 0x7f080094;
    public static final int icon_handle = 0x7f080095;
    public static final int icon_loading = 0x7f080096;
    public static final int icon_login_bg = 0x7f080097;
    /**
     * The five fail frames are numbered 1 to 5 and sit at consecutive indexes 0x98 to 0x9c.
     * Because no suffix here has two digits, numeric and lexical order agree for this group only.
     */
    public static final int icon_login_fail_1 = 0x7f080098;
    public static final int icon_login_fail_2 = 0x7f080099;
    public static final int icon_login_fail_3 = 0x7f08009a;
    public static final int icon_login_fail_4 = 0x7f08009b;
    public static final int icon_login_fail_5 = 0x7f08009c;
    /**
     * The eighteen loading frames sort as text, so _1 is 0x9d, _10 through _18 come next at 0x9e
     * to 0xa6, and _2 lands at 0xa7. Stepping from the _1 ID by adding one therefore reaches _10,
     * not _2. To play frames in numeric order, reference each field by name.
     */
    public static final int icon_login_loading_1 = 0x7f08009d;
    public static final int icon_login_loading_10 = 0x7f08009e;
    public static final int icon_login_loading_11 = 0x7f08009f;
    public static final int icon_login_loading_12 = 0x7f0800a0;
    public static final int icon_login_loading_13 = 0x7f0800a1;
    public static final int icon_login_loading_14 = 0x7f0800a2;
    public static final int icon_login_loading_15 = 0x7f0800a3;
    public static final int icon_login_loading_16 = 0x7f0800a4;
    public static final int icon_login_loading_17 = 0x7f0800a5;
    public static final int icon_login_loading_18 = 0x7f0800a6;
    public static final int icon_login_loading_2 = 0x7f0800a7;
    public static final int icon_login_loading_3 = 0x7f0800a8;
    public static final int icon_login_loading_4 = 0x7f0800a9;
    public static final int icon_login_loading_5 = 0x7f0800aa;
    public static final int icon_login_loading_6 = 0x7f0800ab;
    public static final int icon_login_loading_7 = 0x7f0800ac;
    public static final int icon_login_loading_8 = 0x7f0800ad;
    public static final int icon_login_loading_9 = 0x7f0800ae;
    /**
     * The nine start frames, _1 to _9, have single-digit suffixes, so numeric order matches ID
     * order: 0xaf up to 0xb7.
     */
    public static final int icon_login_start_1 = 0x7f0800af;
    public static final int icon_login_start_2 = 0x7f0800b0;
    public static final int icon_login_start_3 = 0x7f0800b1;
    public static final int icon_login_start_4 = 0x7f0800b2;
    public static final int icon_login_start_5 = 0x7f0800b3;
    public static final int icon_login_start_6 = 0x7f0800b4;
    public static final int icon_login_start_7 = 0x7f0800b5;
    public static final int icon_login_start_8 = 0x7f0800b6;
    public static final int icon_login_start_9 = 0x7f0800b7;
    /**
     * The twenty-three success frames mix one- and two-digit suffixes. Traced through the sort: _1
     * is 0xb8, _10 to _19 take 0xb9 to 0xc2, _2 is 0xc3, _20 to _23 take 0xc4 to 0xc7, and _3 to
     * _9 finish at 0xc8 to 0xce. Numeric frame k is therefore not the _1 ID plus k minus 1.
     */
    public static final int icon_login_success_1 = 0x7f0800b8;
    public static final int icon_login_success_10 = 0x7f0800b9;
    public static final int icon_login_success_11 = 0x7f0800ba;
    public static final int icon_login_success_12 = 0x7f0800bb;
    public static final int icon_login_success_13 = 0x7f0800bc;
    public static final int icon_login_success_14 = 0x7f0800bd;
    public static final int icon_login_success_15 = 0x7f0800be;
    public static final int icon_login_success_16 = 0x7f0800bf;
    public static final int icon_login_success_17 = 0x7f0800c0;
    public static final int icon_login_success_18 = 0x7f0800c1;
    public static final int icon_login_success_19 = 0x7f0800c2;
    public static final int icon_login_success_2 = 0x7f0800c3;
    public static final int icon_login_success_20 = 0x7f0800c4;
    public static final int icon_login_success_21 = 0x7f0800c5;
    public static final int icon_login_success_22 = 0x7f0800c6;
    public static final int icon_login_success_23 = 0x7f0800c7;
    public static final int icon_login_success_3 = 0x7f0800c8;
    public static final int icon_login_success_4 = 0x7f0800c9;
    public static final int icon_login_success_5 = 0x7f0800ca;
    public static final int icon_login_success_6 = 0x7f0800cb;
    public static final int icon_login_success_7 = 0x7f0800cc;
    public static final int icon_login_success_8 = 0x7f0800cd;
    public static final int icon_login_success_9 = 0x7f0800ce;
    public static final int icon_media_bottom_bg = 0x7f0800cf;
    public static final int icon_media_top_bg = 0x7f0800d0;
    /**
     * Each menu icon has a _default and a _press field at adjacent indexes. The five pairs run
     * exit, logout, mode, protocol, volume, from 0xd1 to 0xda in that lexical order.
     */
    public static final int icon_menu_exit_default = 0x7f0800d1;
    public static final int icon_menu_exit_press = 0x7f0800d2;
    public static final int icon_menu_logout_default = 0x7f0800d3;
    public static final int icon_menu_logout_press = 0x7f0800d4;
    public static final int icon_menu_mode_default = 0x7f0800d5;
    public static final int icon_menu_mode_press = 0x7f0800d6;
    public static final int icon_menu_protocol_default = 0x7f0800d7;
    public static final int icon_menu_protocol_press = 0x7f0800d8;
    public static final int icon_menu_volume_default = 0x7f0800d9;
    public static final int icon_menu_volume_press = 0x7f0800da;
    public static final int icon_mute = 0x7f0800db;
    public static final int icon_nav_delete = 0x7f0800dc;
    public static final int icon_nav_play = 0x7f0800dd;
    public static final int icon_nav_stop = 0x7f0800de;
    /**
     * The icon_option_ fields (0xdf to 0xe1) are separate entries from the btn_option_ fields
     * (0x6b to 0x6e). The same suffix under a different prefix gives a different ID.
     */
    public static final int icon_option_broadcast = 0x7f0800df;
    public static final int icon_option_camera = 0x7f0800e0;
    public static final int icon_option_dial = 0x7f0800e1;
    public static final int icon_phone_big = 0x7f0800e2;
    public static final int icon_popup_anchor_bg_press = 0x7f0800e3;
    public static final int icon_popup_right = 0x7f0800e4;
    public static final int icon_popup_window_bg = 0x7f0800e5;
    public static final int icon_selected = 0x7f0800e6;
    /**
     * icon_selected_non_all sorts straight after icon_selected because the shorter name is a
     * prefix of the longer one. Their values, 0xe6 and 0xe7, differ by one.
     */
    public static final int icon_selected_non_all = 0x7f0800e7;
    public static final int icon_shut = 0x7f0800e8;
    public static final int icon_signal_intensity_black = 0x7f0800e9;
    public static final int icon_signal_intensity_white = 0x7f0800ea;
    public static final int icon_sound = 0x7f0800eb;
    public static final int icon_tab_layout_bg = 0x7f0800ec;
    public static final int icon_terminal_big = 0x7f0800ed;
    public static final int icon_terminal_user = 0x7f0800ee;
    public static final int icon_thumb = 0x7f0800ef;
    public static final int icon_unselected = 0x7f0800f0;
    public static final int icon_user_big = 0x7f0800f1;
    /**
     * The icon_user_ fields take 0xf2 to 0xf8 in lexical order. Busyness, ip, name, offline,
     * online, password and terminal each get their own ID, and no two share a value.
     */
    public static final int icon_user_busyness = 0x7f0800f2;
    public static final int icon_user_ip = 0x7f0800f3;
    public static final int icon_user_name = 0x7f0800f4;
    public static final int icon_user_offline = 0x7f0800f5;
    public static final int icon_user_online = 0x7f0800f6;
    public static final int icon_user_password = 0x7f0800f7;
    public static final int icon_user_terminal = 0x7f0800f8;
    public static final int icon_volume_background = 0x7f0800f9;
    public static final int icon_volume_progress = 0x7f0800fa;
    public static final int icon_welcome_chat = 0x7f0800fb;
    public static final int icon_welcome_default = 0x7f0800fc;
    public static final int icon_welcome_meeting = 0x7f0800fd;
    public static final int icon_welcome_monitor = 0x7f0800fe;
    public static final int icon_welcome_shout = 0x7f0800ff;
    /**
     * The fields from here to the end keep the same packing. This one is entry 0x0100, the first
     * index that needs a third hex digit, and the type byte stays 0x08.
     */
    public static final int loading_dialog_rotate = 0x7f080100;
    public static final int mtrl_snackbar_background = 0x7f080101;
    public static final int mtrl_tabs_default_indicator = 0x7f080102;
    public static final int navigation_empty_icon = 0x7f080103;
    /**
     * The notification_ fields are consecutive, 0x0104 to 0x010e. Names that extend another name,
     * such as notification_bg_low_normal after notification_bg_low, follow it directly.
     */
    public static final int notification_action_background = 0x7f080104;
    public static final int notification_bg = 0x7f080105;
    public static final int notification_bg_low = 0x7f080106;
    public static final int notification_bg_low_normal = 0x7f080107;
    public static final int notification_bg_low_pressed = 0x7f080108;
    public static final int notification_bg_normal = 0x7f080109;
    public static final int notification_bg_normal_pressed = 0x7f08010a;
    public static final int notification_icon_background = 0x7f08010b;
    public static final int notification_template_icon_bg = 0x7f08010c;
    public static final int notification_template_icon_low_bg = 0x7f08010d;
    public static final int notification_tile_bg = 0x7f08010e;
    public static final int notify_panel_notification_icon_bg = 0x7f08010f;
    /**
     * The qmui_ fields, without the _s_ infix, span 0x0110 to 0x0130, with _pressed variants
     * placed next to their unpressed names by sort order.
     */
    public static final int qmui_dialog_bg = 0x7f080110;
    public static final int qmui_divider = 0x7f080111;
    public static final int qmui_divider_bottom_bitmap = 0x7f080112;
    public static final int qmui_divider_top_bitmap = 0x7f080113;
    public static final int qmui_edittext_bg_border_bottom = 0x7f080114;
    public static final int qmui_icon_checkbox_checked = 0x7f080115;
    public static final int qmui_icon_checkbox_normal = 0x7f080116;
    public static final int qmui_icon_checkmark = 0x7f080117;
    public static final int qmui_icon_chevron = 0x7f080118;
    public static final int qmui_icon_notify_done = 0x7f080119;
    public static final int qmui_icon_notify_error = 0x7f08011a;
    public static final int qmui_icon_notify_info = 0x7f08011b;
    public static final int qmui_icon_switch_checked = 0x7f08011c;
    public static final int qmui_icon_switch_normal = 0x7f08011d;
    public static final int qmui_icon_tip_new = 0x7f08011e;
    public static final int qmui_icon_topbar_back = 0x7f08011f;
    /**
     * Within the list-item background group, "bottom" sorts before "double", and "double" before
     * "top". Inset and left variants follow their base name, giving bottom at 0x120 through
     * double_border_pressed at 0x12d.
     */
    public static final int qmui_list_item_bg_with_border_bottom = 0x7f080120;
    public static final int qmui_list_item_bg_with_border_bottom_inset = 0x7f080121;
    public static final int qmui_list_item_bg_with_border_bottom_inset_left = 0x7f080122;
    public static final int qmui_list_item_bg_with_border_bottom_inset_left_pressed = 0x7f080123;
    public static final int qmui_list_item_bg_with_border_bottom_inset_pressed = 0x7f080124;
    public static final int qmui_list_item_bg_with_border_bottom_pressed = 0x7f080125;
    public static final int qmui_list_item_bg_with_border_top = 0x7f080126;
    public static final int qmui_list_item_bg_with_border_top_inset = 0x7f080127;
    public static final int qmui_list_item_bg_with_border_top_inset_left = 0x7f080128;
    public static final int qmui_list_item_bg_with_border_top_inset_left_pressed = 0x7f080129;
    public static final int qmui_list_item_bg_with_border_top_inset_pressed = 0x7f08012a;
    public static final int qmui_list_item_bg_with_border_top_pressed = 0x7f08012b;
    public static final int qmui_list_item_bg_with_double_border = 0x7f08012c;
    public static final int qmui_list_item_bg_with_double_border_pressed = 0x7f08012d;
    public static final int qmui_popup_arrow_down = 0x7f08012e;
    public static final int qmui_popup_arrow_up = 0x7f08012f;
    public static final int qmui_popup_bg = 0x7f080130;
    /**
     * The qmui_s_ fields form their own sorted block, 0x0131 to 0x013d, placed between
     * qmui_popup_bg and qmui_sign_count_view_bg. The underscore after the s sorts before the i in
     * "sign".
     */
    public static final int qmui_s_checkbox = 0x7f080131;
    public static final int qmui_s_dialog_check_mark = 0x7f080132;
    public static final int qmui_s_icon_switch = 0x7f080133;
    public static final int qmui_s_list_item_bg_with_border_bottom = 0x7f080134;
    public static final int qmui_s_list_item_bg_with_border_bottom_inset = 0x7f080135;
    public static final int qmui_s_list_item_bg_with_border_bottom_inset_left = 0x7f080136;
    public static final int qmui_s_list_item_bg_with_border_double = 0x7f080137;
    public static final int qmui_s_list_item_bg_with_border_none = 0x7f080138;
    public static final int qmui_s_list_item_bg_with_border_top = 0x7f080139;
    public static final int qmui_s_list_item_bg_with_border_top_inset = 0x7f08013a;
    public static final int qmui_s_list_item_bg_with_border_top_inset_left = 0x7f08013b;
    public static final int qmui_s_switch_thumb = 0x7f08013c;
    public static final int qmui_s_switch_track = 0x7f08013d;
    public static final int qmui_sign_count_view_bg = 0x7f08013e;
    /**
     * qmui_switch_thumb and qmui_switch_track each have a _checked partner at the next index.
     * These are different fields from the qmui_s_switch_ ones above.
     */
    public static final int qmui_switch_thumb = 0x7f08013f;
    public static final int qmui_switch_thumb_checked = 0x7f080140;
    public static final int qmui_switch_track = 0x7f080141;
    public static final int qmui_switch_track_checked = 0x7f080142;
    public static final int qmui_tip_dialog_bg = 0x7f080143;
    public static final int qmui_tips_point = 0x7f080144;
    public static final int seek_bar_bg = 0x7f080145;
    public static final int seek_bar_thumb = 0x7f080146;
    /**
     * The selector_ fields, 0x0147 to 0x0156, are plain IDs like the rest. Nothing in this class
     * records which other drawables they refer to, so that link lives only in the resources
     * themselves.
     */
    public static final int selector_btn_main_tab_task = 0x7f080147;
    public static final int selector_btn_main_tab_terminal = 0x7f080148;
    public static final int selector_btn_main_tab_user = 0x7f080149;
    public static final int selector_check_box_button = 0x7f08014a;
    public static final int selector_gather_subarea_expand_bg = 0x7f08014b;
    public static final int selector_gather_subarea_shut_bg = 0x7f08014c;
    public static final int selector_gather_terminal_bottom = 0x7f08014d;
    public static final int selector_gather_terminal_top = 0x7f08014e;
    public static final int selector_menu_btn_bg = 0x7f08014f;
    public static final int selector_menu_btn_text = 0x7f080150;
    public static final int selector_menu_exit = 0x7f080151;
    public static final int selector_menu_logout = 0x7f080152;
    public static final int selector_menu_mode = 0x7f080153;
    public static final int selector_menu_protocol = 0x7f080154;
    public static final int selector_menu_volume = 0x7f080155;
    public static final int selector_popup_anchor_bg = 0x7f080156;
    /**
     * The shape_ fields run 0x0157 to 0x0169. The gather, login and popup names each cluster
     * together because of their shared leading text.
     */
    public static final int shape_dialog_bg = 0x7f080157;
    public static final int shape_gather_btn_default = 0x7f080158;
    public static final int shape_gather_btn_press = 0x7f080159;
    public static final int shape_gather_subarea_expand_bg_default = 0x7f08015a;
    public static final int shape_gather_subarea_expand_bg_press = 0x7f08015b;
    public static final int shape_gather_subarea_shut_bg_default = 0x7f08015c;
    public static final int shape_gather_subarea_shut_bg_press = 0x7f08015d;
    public static final int shape_gather_terminal_bottom_bg_press = 0x7f08015e;
    public static final int shape_gather_terminal_list_bg = 0x7f08015f;
    public static final int shape_linear_layout_divider = 0x7f080160;
    public static final int shape_login_btn = 0x7f080161;
    public static final int shape_login_edit = 0x7f080162;
    public static final int shape_login_panel = 0x7f080163;
    public static final int shape_login_title = 0x7f080164;
    public static final int shape_popup_anchor_bg_default = 0x7f080165;
    public static final int shape_search_bar = 0x7f080166;
    public static final int shape_text_box = 0x7f080167;
    public static final int shape_text_edit_box = 0x7f080168;
    public static final int shape_top_bar = 0x7f080169;
    /**
     * tooltip_frame_dark and tooltip_frame_light take 0x016a and 0x016b. Code choosing between
     * them by theme needs both fields, since one value cannot be derived from the other in a
     * stable way.
     */
    public static final int tooltip_frame_dark = 0x7f08016a;
    public static final int tooltip_frame_light = 0x7f08016b;
    public static final int txt_selector = 0x7f08016c;
    public static final int utils_toast_bg = 0x7f08016d;
    /**
     * The double underscore is part of the field name as written, and it sorts before "_tab" forms
     * with one underscore. These vpi__ fields take 0x016e to 0x0174.
     */
    public static final int vpi__tab_indicator = 0x7f08016e;
    public static final int vpi__tab_selected_focused_holo = 0x7f08016f;
    public static final int vpi__tab_selected_holo = 0x7f080170;
    public static final int vpi__tab_selected_pressed_holo = 0x7f080171;
    public static final int vpi__tab_unselected_focused_holo = 0x7f080172;
    public static final int vpi__tab_unselected_holo = 0x7f080173;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f080174;
    /**
     * The last and highest entry, index 0x0175. Values in this class can move whenever drawables
     * are added, renamed or removed. An ID saved outside the running app, such as in stored
     * preferences or a file, may point at a different drawable after the set of resources changes,
     * so store the name instead if it must outlive an update.
     */
    public static final int white_corner = 0x7f080175;
}
