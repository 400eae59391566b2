/*
 * Declares a table of named int constants, one public static final field per name, with no methods
 * and no state that changes at run time. The 410 values run without a gap from 2131296256 to
 * 2131296665, rising by one per field, and the fields are sorted by the character codes of their
 * names. As a result, uppercase names come before lowercase ones, and digits in a name sort as
 * text. Since each field is a compile-time constant, Java copies its value into any class that
 * reads it, so a changed value reaches only code that is compiled again.
 */
package com.obrotix.android.android_aio_lite;

/** Resource identifiers. */
public final class R$id {

                                                            /**
                                                             * Private and empty, so no instance can be made
                                                             * outside the class; together with final, this
                                                             * leaves the type as a plain holder whose fields are
                                                             * read as R$id.name with no object.
                                                             */
                                                            private R$id() {}
                            
                                                                            /**
                                                                             * Base value of the table: the field at zero-based
                                                                             * position n holds 2131296256 + n, so this first
                                                                             * field is 2131296256 + 0.
                                                                             */
                                                                            public static final int ALT = 2131296256;

                            /**
                             * Uppercase names lead because A to Z have lower character codes than
                             * a to z; BLOCK is at position 1, so its value is 2131296256 + 1 =
                             * 2131296257.
                             */
                            public static final int BLOCK = 2131296257;

                            public static final int BOTH = 2131296258;

                            /**
                             * BOTTOM and the lowercase bottom later on are two separate fields,
                             * since Java names are case-sensitive; they hold different values,
                             * 2131296259 here and 2131296346 there, and are not interchangeable.
                             */
                            public static final int BOTTOM = 2131296259;

                            public static final int CTRL = 2131296260;

                            public static final int FUNCTION = 2131296261;

                            /**
                             * Same case rule as BOTTOM: LEFT is 2131296262, while left further
                             * down is 2131296481.
                             */
                            public static final int LEFT = 2131296262;

                            public static final int META = 2131296263;

                            /**
                             * NONE (2131296264) and NORMAL (2131296265) each have a lowercase
                             * twin, none at 2131296511 and normal at 2131296512, again as distinct
                             * constants.
                             */
                            public static final int NONE = 2131296264;

                            public static final int NORMAL = 2131296265;

                            /**
                             * RIGHT is 2131296266, while its lowercase twin right is 2131296543.
                             */
                            public static final int RIGHT = 2131296266;

                            public static final int SELECT = 2131296267;

                            public static final int SHIFT = 2131296268;

                            public static final int SYM = 2131296269;

                            /**
                             * TOP is 2131296270, while its lowercase twin top is 2131296630.
                             */
                            public static final int TOP = 2131296270;

                            /**
                             * Last uppercase name: the sixteen names from ALT to here fill
                             * positions 0 to 15, ending at 2131296256 + 15 = 2131296271.
                             */
                            public static final int TRIANGLE = 2131296271;

                            /**
                             * First lowercase name, at position 16, so 2131296256 + 16 =
                             * 2131296272; within lowercase names the underscore (code 95) sorts
                             * above digits and uppercase letters but below every lowercase letter,
                             * which decides many of the neighbours below.
                             */
                            public static final int accessibility_action_clickable_span = 2131296272;

                            /**
                             * The custom-action group holds thirty-two fields with suffixes 0 to
                             * 31, ordered by the suffix as text: 0, 1, 10 to 19, 2, 20 to 29, 3,
                             * 30, 31, 4 to 9. Values follow that text order, so _0 is 2131296273
                             * and _1 is 2131296274, but _2 is 2131296285.
                             */
                            public static final int accessibility_custom_action_0 = 2131296273;

                            public static final int accessibility_custom_action_1 = 2131296274;

                            /**
                             * _10 comes right after _1, so adding an index to _0's value does not
                             * find the field with that suffix: 2131296273 + 2 gives 2131296275,
                             * which is _10, not _2.
                             */
                            public static final int accessibility_custom_action_10 = 2131296275;

                            public static final int accessibility_custom_action_11 = 2131296276;

                            public static final int accessibility_custom_action_12 = 2131296277;

                            public static final int accessibility_custom_action_13 = 2131296278;

                            public static final int accessibility_custom_action_14 = 2131296279;

                            public static final int accessibility_custom_action_15 = 2131296280;

                            public static final int accessibility_custom_action_16 = 2131296281;

                            public static final int accessibility_custom_action_17 = 2131296282;

                            public static final int accessibility_custom_action_18 = 2131296283;

                            public static final int accessibility_custom_action_19 = 2131296284;

                            /**
                             * _2 follows all ten of _10 to _19, so it lands at 2131296285, eleven
                             * above _1.
                             */
                            public static final int accessibility_custom_action_2 = 2131296285;

                            public static final int accessibility_custom_action_20 = 2131296286;

                            public static final int accessibility_custom_action_21 = 2131296287;

                            public static final int accessibility_custom_action_22 = 2131296288;

                            public static final int accessibility_custom_action_23 = 2131296289;

                            public static final int accessibility_custom_action_24 = 2131296290;

                            public static final int accessibility_custom_action_25 = 2131296291;

                            public static final int accessibility_custom_action_26 = 2131296292;

                            public static final int accessibility_custom_action_27 = 2131296293;

                            public static final int accessibility_custom_action_28 = 2131296294;

                            public static final int accessibility_custom_action_29 = 2131296295;

                            /**
                             * _3 is 2131296296, again eleven past _2, because _20 to _29 sit
                             * between them.
                             */
                            public static final int accessibility_custom_action_3 = 2131296296;

                            public static final int accessibility_custom_action_30 = 2131296297;

                            public static final int accessibility_custom_action_31 = 2131296298;

                            /**
                             * From _4 to _9 no two-digit suffix falls between them, so these six
                             * step by one from 2131296299 to 2131296304, right after _31 at
                             * 2131296298.
                             */
                            public static final int accessibility_custom_action_4 = 2131296299;

                            public static final int accessibility_custom_action_5 = 2131296300;

                            public static final int accessibility_custom_action_6 = 2131296301;

                            public static final int accessibility_custom_action_7 = 2131296302;

                            public static final int accessibility_custom_action_8 = 2131296303;

                            public static final int accessibility_custom_action_9 = 2131296304;

                            /**
                             * act_drop follows the accessibility group because c sorts before t in
                             * the third letter. It precedes action0 because underscore sorts
                             * before i, and it takes 2131296305, one past the last custom action.
                             */
                            public static final int act_drop = 2131296305;

                            /**
                             * action0 comes before action_bar because the digit 0 (code 48) is
                             * lower than the underscore (code 95).
                             */
                            public static final int action0 = 2131296306;

                            public static final int action_bar = 2131296307;

                            public static final int action_bar_activity_content = 2131296308;

                            public static final int action_bar_container = 2131296309;

                            public static final int action_bar_root = 2131296310;

                            public static final int action_bar_spinner = 2131296311;

                            public static final int action_bar_subtitle = 2131296312;

                            public static final int action_bar_title = 2131296313;

                            public static final int action_container = 2131296314;

                            public static final int action_context_bar = 2131296315;

                            public static final int action_divider = 2131296316;

                            public static final int action_image = 2131296317;

                            public static final int action_menu_divider = 2131296318;

                            public static final int action_menu_presenter = 2131296319;

                            public static final int action_mode_bar = 2131296320;

                            public static final int action_mode_bar_stub = 2131296321;

                            public static final int action_mode_close_button = 2131296322;

                            public static final int action_text = 2131296323;

                            /**
                             * actions follows the action_ names: after the shared prefix,
                             * underscore (95) is lower than s (115).
                             */
                            public static final int actions = 2131296324;

                            public static final int activity_chooser_view_content = 2131296325;

                            /**
                             * add precedes address_bar because a name that is a prefix of a longer
                             * one sorts first; the same rule puts bottom before bottom_bar.
                             */
                            public static final int add = 2131296326;

                            public static final int address_bar = 2131296327;

                            /**
                             * Mixed-case names sort by raw codes, not ignoring case: alertTitle
                             * precedes alignBounds because e is below i, and its capital T plays
                             * no part in that choice.
                             */
                            public static final int alertTitle = 2131296328;

                            public static final int alignBounds = 2131296329;

                            public static final int alignMargins = 2131296330;

                            public static final int all = 2131296331;

                            public static final int always = 2131296332;

                            public static final int anchor_bottom = 2131296333;

                                                public static final int anchor_top = 2131296334;

                            public static final int anotherBorder = 2131296335;

                            public static final int arrow_down = 2131296336;

                            public static final int arrow_up = 2131296337;

                            public static final int async = 2131296338;

                            public static final int audio_duration = 2131296339;

                            public static final int audio_list = 2131296340;

                            public static final int auto = 2131296341;

                            public static final int background = 2131296342;

                            public static final int barrier = 2131296343;

                            public static final int beginning = 2131296344;

                            public static final int blocking = 2131296345;

                            /**
                             * Lowercase twin of BOTTOM, at position 90: 2131296256 + 90 =
                             * 2131296346.
                             */
                            public static final int bottom = 2131296346;

                            public static final int bottom_bar = 2131296347;

                            /**
                             * The bottom_dialog_list_item names share a prefix and then sort by
                             * what follows, so mark comes before mark_view_stub, which comes
                             * before point.
                             */
                            public static final int bottom_dialog_list_item_img = 2131296348;

                            public static final int bottom_dialog_list_item_mark = 2131296349;

                            public static final int bottom_dialog_list_item_mark_view_stub = 2131296350;

                            public static final int bottom_dialog_list_item_point = 2131296351;

                            public static final int bottom_dialog_list_item_title = 2131296352;

                            public static final int bottom_sheet_button_container = 2131296353;

                            public static final int bottom_sheet_close_button = 2131296354;

                            public static final int bottom_sheet_first_linear_layout = 2131296355;

                            public static final int bottom_sheet_second_linear_layout = 2131296356;

                            /**
                             * box follows the bottom_sheet names because bot sorts before box (t
                             * below x), and comes before the btn_ group because o is below t.
                             */
                            public static final int box = 2131296357;

                            /**
                             * The btn_ group runs from 2131296358 here to btn_trash at 2131296380,
                             * twenty-three consecutive values.
                             */
                            public static final int btn_audio = 2131296358;

                            public static final int btn_back = 2131296359;

                            public static final int btn_bar = 2131296360;

                            public static final int btn_confirm = 2131296361;

                            public static final int btn_delete = 2131296362;

                            public static final int btn_device = 2131296363;

                            public static final int btn_edit = 2131296364;

                            public static final int btn_exit = 2131296365;

                            public static final int btn_flag_random = 2131296366;

                            public static final int btn_freeze = 2131296367;

                            public static final int btn_gather = 2131296368;

                            public static final int btn_list = 2131296369;

                            public static final int btn_login = 2131296370;

                            public static final int btn_logout = 2131296371;

                            public static final int btn_open = 2131296372;

                            public static final int btn_orientation = 2131296373;

                            public static final int btn_protocol = 2131296374;

                            public static final int btn_search = 2131296375;

                            /**
                             * btn_tactics precedes btn_task_add because tac sorts before tas.
                             */
                            public static final int btn_tactics = 2131296376;

                            public static final int btn_task_add = 2131296377;

                            public static final int btn_task_edit = 2131296378;

                            public static final int btn_text = 2131296379;

                            public static final int btn_trash = 2131296380;

                            /**
                             * buttonPanel comes after the btn_ names since u is above t in the
                             * second letter.
                             */
                            public static final int buttonPanel = 2131296381;

                            public static final int call_duration = 2131296382;

                            public static final int call_type = 2131296383;

                            public static final int cancel_action = 2131296384;

                            public static final int center = 2131296385;

                            public static final int center_horizontal = 2131296386;

                            public static final int center_vertical = 2131296387;

                            public static final int chains = 2131296388;

                            public static final int checkbox = 2131296389;

                            public static final int chevron = 2131296390;

                            public static final int chronometer = 2131296391;

                            public static final int clip_horizontal = 2131296392;

                                                public static final int clip_vertical = 2131296393;

                            public static final int collapseActionView = 2131296394;

                            public static final int container = 2131296395;

                            public static final int content = 2131296396;

                            /**
                             * contentPanel, contentWrap and content_panel are three separate
                             * fields with values 2131296397, 2131296398 and 2131296399; uppercase
                             * P and W sort below the underscore, so the underscored name comes
                             * last.
                             */
                            public static final int contentPanel = 2131296397;

                            public static final int contentWrap = 2131296398;

                            public static final int content_panel = 2131296399;

                            public static final int coordinator = 2131296400;

                            public static final int custom = 2131296401;

                            public static final int customPanel = 2131296402;

                            public static final int dataBinding = 2131296403;

                            public static final int decor_content_parent = 2131296404;

                            public static final int default_activity_button = 2131296405;

                            public static final int design_bottom_sheet = 2131296406;

                            public static final int design_menu_item_action_area = 2131296407;

                            public static final int design_menu_item_action_area_stub = 2131296408;

                            public static final int design_menu_item_text = 2131296409;

                            public static final int design_navigation_view = 2131296410;

                            public static final int dial_duration = 2131296411;

                            public static final int dialog = 2131296412;

                            public static final int dialog_button = 2131296413;

                            public static final int dialog_wrapper = 2131296414;

                            public static final int dimensions = 2131296415;

                            public static final int direct = 2131296416;

                            public static final int disableHome = 2131296417;

                            /**
                             * disableHome precedes disposable because a is below p, even though
                             * disableHome is the longer name.
                             */
                            public static final int disposable = 2131296418;

                            public static final int edit_query = 2131296419;

                            public static final int empty_view_button = 2131296420;

                            public static final int empty_view_detail = 2131296421;

                            public static final int empty_view_loading = 2131296422;

                            public static final int empty_view_title = 2131296423;

                            public static final int end = 2131296424;

                            public static final int end_padder = 2131296425;

                            public static final int enterAlways = 2131296426;

                            public static final int enterAlwaysCollapsed = 2131296427;

                            public static final int et_text = 2131296428;

                            public static final int exitUntilCollapsed = 2131296429;

                            /**
                             * expand_activities_button precedes expanded_menu because underscore
                             * (95) sorts below e (101) at the first point where the names differ.
                             */
                            public static final int expand_activities_button = 2131296430;

                            public static final int expanded_menu = 2131296431;

                            /**
                             * fill, fill_horizontal and fill_vertical come before filled for the
                             * same reason: underscore sorts below e.
                             */
                            public static final int fill = 2131296432;

                            public static final int fill_horizontal = 2131296433;

                                                public static final int fill_vertical = 2131296434;

                            public static final int filled = 2131296435;

                            public static final int fixed = 2131296436;

                            public static final int fl_area = 2131296437;

                            public static final int fl_content = 2131296438;

                            /**
                             * fl_termianl and fl_terminal below are distinct fields, 2131296439
                             * and 2131296440, that differ only by two letters in swapped order; a
                             * reference to one never resolves to the other, and ia sorts before
                             * in.
                             */
                            public static final int fl_termianl = 2131296439;

                            public static final int fl_terminal = 2131296440;

                            public static final int forever = 2131296441;

                            public static final int ghost_view = 2131296442;

                            public static final int gone = 2131296443;

                            public static final int grid_item_image = 2131296444;

                            public static final int grid_item_subscript = 2131296445;

                            public static final int grid_item_title = 2131296446;

                            public static final int group_divider = 2131296447;

                            /**
                             * The group_list_item names are followed by
                             * group_list_section_header_textView and then groups; group_ precedes
                             * groups because underscore is below s.
                             */
                            public static final int group_list_item_accessoryView = 2131296448;

                            public static final int group_list_item_detailTextView = 2131296449;

                            public static final int group_list_item_imageView = 2131296450;

                            public static final int group_list_item_space = 2131296451;

                            public static final int group_list_item_textContainer = 2131296452;

                            public static final int group_list_item_textView = 2131296453;

                            public static final int group_list_item_tips_dot = 2131296454;

                            public static final int group_list_item_tips_new = 2131296455;

                            public static final int group_list_section_header_textView = 2131296456;

                            public static final int groups = 2131296457;

                            public static final int header_icon = 2131296458;

                            public static final int history_list = 2131296459;

                            public static final int history_top = 2131296460;

                            public static final int home = 2131296461;

                            public static final int homeAsUp = 2131296462;

                            public static final int horizontal = 2131296463;

                            public static final int icon = 2131296464;

                            public static final int icon_group = 2131296465;

                            public static final int ifRoom = 2131296466;

                            public static final int image = 2131296467;

                            public static final int incompressible = 2131296468;

                            public static final int info = 2131296469;

                            public static final int invisible = 2131296470;

                            public static final int italic = 2131296471;

                            /**
                             * Midpoint check: item_content is at position 216, so its value is
                             * 2131296256 + 216 = 2131296472.
                             */
                            public static final int item_content = 2131296472;

                            public static final int item_touch_helper_previous_elevation = 2131296473;

                            public static final int iv_expand = 2131296474;

                            public static final int iv_select = 2131296475;

                            public static final int iv_tab_icon = 2131296476;

                            public static final int labeled = 2131296477;

                            public static final int landscape = 2131296478;

                            public static final int largeLabel = 2131296479;

                            public static final int layDown = 2131296480;

                            /**
                             * Lowercase twin of LEFT at position 225, holding 2131296481;
                             * left_center follows at 2131296482.
                             */
                            public static final int left = 2131296481;

                            public static final int left_center = 2131296482;

                            public static final int letter_list = 2131296483;

                            public static final int letter_text = 2131296484;

                            /**
                             * line1 (2131296485) and line3 (2131296486) are adjacent, one value
                             * apart, since no other name sorts between them.
                             */
                            public static final int line1 = 2131296485;

                            public static final int line3 = 2131296486;

                            /**
                             * listMode, list_flag_random, list_item and listview show the code
                             * order M (77), underscore (95), v (118) after the shared list prefix.
                             */
                            public static final int listMode = 2131296487;

                            public static final int list_flag_random = 2131296488;

                            public static final int list_item = 2131296489;

                            public static final int listview = 2131296490;

                            public static final int ll_area = 2131296491;

                            public static final int ll_tap = 2131296492;

                            public static final int login_panel = 2131296493;

                            public static final int masked = 2131296494;

                            public static final int media_actions = 2131296495;

                            public static final int menu_list = 2131296496;

                            public static final int message = 2131296497;

                            public static final int middle = 2131296498;

                            public static final int mini = 2131296499;

                            public static final int mini_content_protection = 2131296500;

                            public static final int mtrl_child_content_container = 2131296501;

                            public static final int mtrl_internal_children_alpha_tag = 2131296502;

                            public static final int multiple = 2131296503;

                            /**
                             * multiple and multiply differ only in the last letter; e below y puts
                             * multiple first at 2131296503.
                             */
                            public static final int multiply = 2131296504;

                            public static final int name_bar = 2131296505;

                            public static final int navigation_header_container = 2131296506;

                            public static final int never = 2131296507;

                            public static final int nick_name = 2131296508;

                            public static final int node_header = 2131296509;

                            public static final int node_items = 2131296510;

                            public static final int none = 2131296511;

                            /**
                             * normal is at position 256, so it holds 2131296256 + 256 =
                             * 2131296512, while NORMAL near the top holds 2131296265.
                             */
                            public static final int normal = 2131296512;

                            public static final int notification_background = 2131296513;

                            public static final int notification_main_column = 2131296514;

                            public static final int notification_main_column_container = 2131296515;

                            public static final int onAttachStateChangeListener = 2131296516;

                            public static final int onDateChanged = 2131296517;

                            public static final int option_list = 2131296518;

                            public static final int outline = 2131296519;

                            public static final int packed = 2131296520;

                            public static final int parallax = 2131296521;

                            /**
                             * In parent, parentHeight, parentPanel, parentWidth and parent_matrix,
                             * the capitals H, P and W sort below the underscore, so parent_matrix
                             * ends the run at 2131296526.
                             */
                            public static final int parent = 2131296522;

                            public static final int parentHeight = 2131296523;

                            public static final int parentPanel = 2131296524;

                            public static final int parentWidth = 2131296525;

                            public static final int parent_matrix = 2131296526;

                            public static final int password_bar = 2131296527;

                            public static final int percent = 2131296528;

                            public static final int pin = 2131296529;

                            public static final int portrait = 2131296530;

                            public static final int progress_bar = 2131296531;

                            public static final int progress_circular = 2131296532;

                            public static final int progress_horizontal = 2131296533;

                            public static final int pullOut = 2131296534;

                            /**
                             * The qmui_ names run from 2131296535 to 2131296540, six consecutive
                             * values ordered by their remaining text.
                             */
                            public static final int qmui_dialog_edit_input = 2131296535;

                            public static final int qmui_dialog_edit_right_icon = 2131296536;

                            public static final int qmui_tab_segment_item_id = 2131296537;

                            public static final int qmui_topbar_item_left_back = 2131296538;

                            public static final int qmui_view_can_not_cache_tag = 2131296539;

                            public static final int qmui_view_offset_helper = 2131296540;

                            public static final int radio = 2131296541;

                            public static final int result_list = 2131296542;

                            /**
                             * Lowercase twin of RIGHT, at position 287: 2131296543.
                             */
                            public static final int right = 2131296543;

                            public static final int right_icon = 2131296544;

                            public static final int right_side = 2131296545;

                            public static final int root = 2131296546;

                            public static final int rtv_msg_tip = 2131296547;

                            public static final int save_image_matrix = 2131296548;

                            public static final int save_non_transition_alpha = 2131296549;

                            public static final int save_scale_type = 2131296550;

                            public static final int sb_speed = 2131296551;

                            public static final int screen = 2131296552;

                            public static final int screenHeight = 2131296553;

                            public static final int screenWidth = 2131296554;

                            /**
                             * scroll, scrollIndicatorDown, scrollIndicatorUp, scrollView and
                             * scrollable follow the code order I (73), V (86), a (97), so
                             * scrollable ends the run.
                             */
                            public static final int scroll = 2131296555;

                            public static final int scrollIndicatorDown = 2131296556;

                            public static final int scrollIndicatorUp = 2131296557;

                            public static final int scrollView = 2131296558;

                            public static final int scrollable = 2131296559;

                            public static final int search_badge = 2131296560;

                            public static final int search_bar = 2131296561;

                            public static final int search_button = 2131296562;

                            public static final int search_close_btn = 2131296563;

                            public static final int search_edit_frame = 2131296564;

                            public static final int search_go_btn = 2131296565;

                            public static final int search_input = 2131296566;

                            public static final int search_mag_icon = 2131296567;

                            public static final int search_plate = 2131296568;

                            public static final int search_src_text = 2131296569;

                            public static final int search_voice_btn = 2131296570;

                            /**
                             * select_dialog_listview precedes selected because underscore (95) is
                             * below e (101) after the shared select prefix.
                             */
                            public static final int select_dialog_listview = 2131296571;

                            public static final int selected = 2131296572;

                            public static final int sensor = 2131296573;

                            public static final int shortcut = 2131296574;

                            public static final int showCustom = 2131296575;

                            public static final int showHome = 2131296576;

                            public static final int showTitle = 2131296577;

                            public static final int single = 2131296578;

                            public static final int slider_menu = 2131296579;

                            public static final int smallLabel = 2131296580;

                            public static final int snackbar_action = 2131296581;

                            public static final int snackbar_text = 2131296582;

                            public static final int snap = 2131296583;

                            public static final int snapMargins = 2131296584;

                            public static final int sort_handle = 2131296585;

                            public static final int spacer = 2131296586;

                            public static final int speed_text = 2131296587;

                            public static final int split_action_bar = 2131296588;

                            public static final int spread = 2131296589;

                            public static final int spread_inside = 2131296590;

                            /**
                             * src_atop, src_in and src_over are three distinct values, 2131296591
                             * to 2131296593, ordered by the text after the prefix.
                             */
                            public static final int src_atop = 2131296591;

                            public static final int src_in = 2131296592;

                            public static final int src_over = 2131296593;

                            public static final int standard = 2131296594;

                            public static final int start = 2131296595;

                            public static final int status_bar_latest_event_content = 2131296596;

                            public static final int stretch = 2131296597;

                            public static final int subarea_bar = 2131296598;

                            public static final int submenuarrow = 2131296599;

                            public static final int submit_area = 2131296600;

                            public static final int surface_local = 2131296601;

                            public static final int surface_view = 2131296602;

                            public static final int switcher = 2131296603;

                            public static final int tabMode = 2131296604;

                            public static final int tab_content = 2131296605;

                            public static final int tactics_value = 2131296606;

                            /**
                             * The eight tag_ names run from 2131296607 to 2131296614 and stay
                             * together because they share the prefix.
                             */
                            public static final int tag_accessibility_actions = 2131296607;

                            public static final int tag_accessibility_clickable_spans = 2131296608;

                            public static final int tag_accessibility_heading = 2131296609;

                            public static final int tag_accessibility_pane_title = 2131296610;

                            public static final int tag_screen_reader_focusable = 2131296611;

                            public static final int tag_transition_group = 2131296612;

                            public static final int tag_unhandled_key_event_manager = 2131296613;

                            public static final int tag_unhandled_key_listeners = 2131296614;

                            public static final int task_list = 2131296615;

                            /**
                             * After the shared text prefix, names sort as: end of name first, then
                             * the digit 2 (50), uppercase S and W, the underscore (95) and
                             * lowercase i (105). That puts text before text2, then the textSpacer,
                             * textStart and textWatcher names, then text_input_password_toggle,
                             * then the textinput_ names.
                             */
                            public static final int text = 2131296616;

                            public static final int text2 = 2131296617;

                            public static final int textSpacerNoButtons = 2131296618;

                            public static final int textSpacerNoTitle = 2131296619;

                            public static final int textStart = 2131296620;

                            public static final int textWatcher = 2131296621;

                            public static final int text_input_password_toggle = 2131296622;

                            public static final int textinput_counter = 2131296623;

                            public static final int textinput_error = 2131296624;

                            public static final int textinput_helper_text = 2131296625;

                            public static final int time = 2131296626;

                            /**
                             * title precedes titleDividerNoCustom and title_template; the capital
                             * D sorts below the underscore.
                             */
                            public static final int title = 2131296627;

                            public static final int titleDividerNoCustom = 2131296628;

                            public static final int title_template = 2131296629;

                            /**
                             * Lowercase twin of TOP, at position 374: 2131296256 + 374 =
                             * 2131296630.
                             */
                            public static final int top = 2131296630;

                            public static final int topPanel = 2131296631;

                            public static final int top_bar = 2131296632;

                            public static final int touch_outside = 2131296633;

                            /**
                             * The five transition_ names take 2131296634 to 2131296638; tree_items
                             * follows because a sorts before e after tr.
                             */
                            public static final int transition_current_scene = 2131296634;

                            public static final int transition_layout_save = 2131296635;

                            public static final int transition_position = 2131296636;

                            public static final int transition_scene_layoutid_cache = 2131296637;

                            public static final int transition_transform = 2131296638;

                            public static final int tree_items = 2131296639;

                            public static final int tv_area = 2131296640;

                            public static final int tv_num = 2131296641;

                            public static final int tv_tab_title = 2131296642;

                            /**
                             * type_circle and type_rect, 2131296643 and 2131296644, are one value
                             * apart because c sorts before r and no other name falls between them.
                             */
                            public static final int type_circle = 2131296643;

                            public static final int type_rect = 2131296644;

                            public static final int uniform = 2131296645;

                            public static final int unlabeled = 2131296646;

                            public static final int up = 2131296647;

                            public static final int useLogo = 2131296648;

                            /**
                             * The four utv…IconView names sort by the word after utv (Bottom,
                             * Left, Right, Top), giving 2131296649 to 2131296652.
                             */
                            public static final int utvBottomIconView = 2131296649;

                            public static final int utvLeftIconView = 2131296650;

                            public static final int utvRightIconView = 2131296651;

                            public static final int utvTopIconView = 2131296652;

                            public static final int vertical = 2131296653;

                            public static final int view_offset_helper = 2131296654;

                            public static final int view_space = 2131296655;

                            public static final int visible = 2131296656;

                            public static final int visualizer_view = 2131296657;

                            /**
                             * voice_child, voice_group, voice_lady and voice_man hold 2131296658
                             * to 2131296661 in the order of their last word.
                             */
                            public static final int voice_child = 2131296658;

                            public static final int voice_group = 2131296659;

                            public static final int voice_lady = 2131296660;

                            public static final int voice_man = 2131296661;

                            public static final int volume_text = 2131296662;

                            public static final int withText = 2131296663;

                            /**
                             * wrap precedes wrap_content because a name that is a prefix of
                             * another sorts first.
                             */
                            public static final int wrap = 2131296664;

                            /**
                             * Highest value, at position 409: 2131296256 + 409 = 2131296665, which
                             * is 16186982 below Integer.MAX_VALUE, so every value in the table is
                             * a positive int.
                             */
                            public static final int wrap_content = 2131296665;
        }
