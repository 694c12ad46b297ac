/*
 * Holds a flat table of named int constants, one per measure name, with no methods and no state
 * beyond the constants themselves. Each entry is a public static final int set from a literal, so
 * it is a compile-time constant that the Java compiler copies straight into every class that reads
 * it, and a changed value here reaches callers only once they are recompiled. The values rise
 * strictly from 0x7f070294 to 0x7f070483 in the same order as the names, which are sorted by
 * character code, so no two entries share a value.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed, and every member is static, so an instance would
 * carry no data of its own. No constructor is written, which means the compiler supplies a public
 * no-argument one. Because all fields are constant variables, reading one such as
 * Dimens.abc_switch_padding does not trigger initialization of this class; the literal is already
 * in the caller's bytecode.
 */
public final class Dimens {
    /**
     * From here through action_bar_size each value is exactly one above the previous: 0x7f070294
     * here, 0x7f0702e1 for abc_text_size_title_material_toolbar, and 0x7f0702e2 for
     * action_bar_size. That is 0x2e2 − 0x294 = 738 − 660 = 78 steps across 79 entries.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070294;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070295;
    public static final int abc_action_bar_default_height_material = 0x7f070296;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070297;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070298;
    public static final int abc_action_bar_elevation_material = 0x7f070299;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07029a;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07029b;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07029c;
    /**
     * Each entry is a distinct constant expression, so any of them can serve as a case label in a
     * switch over an int. The compiler rejects a switch only if two labels are equal, and the
     * strictly rising values here rule that out.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f07029d;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07029e;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07029f;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0702a0;
    public static final int abc_action_button_min_height_material = 0x7f0702a1;
    public static final int abc_action_button_min_width_material = 0x7f0702a2;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0702a3;
    public static final int abc_alert_dialog_button_bar_height = 0x7f0702a4;
    public static final int abc_alert_dialog_button_dimen = 0x7f0702a5;
    public static final int abc_button_inset_horizontal_material = 0x7f0702a6;
    public static final int abc_button_inset_vertical_material = 0x7f0702a7;
    public static final int abc_button_padding_horizontal_material = 0x7f0702a8;
    public static final int abc_button_padding_vertical_material = 0x7f0702a9;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0702aa;
    /**
     * Names mix underscores with camelCase, as prefDialogWidth shows here. Java identifiers are
     * case-sensitive, so callers must use each name exactly as spelled. In character-code order an
     * uppercase letter (65–90) sorts before '_' (95), and '_' sorts before any lowercase letter
     * (97–122).
     */
    public static final int abc_config_prefDialogWidth = 0x7f0702ab;
    public static final int abc_control_corner_material = 0x7f0702ac;
    public static final int abc_control_inset_material = 0x7f0702ad;
    public static final int abc_control_padding_material = 0x7f0702ae;
    public static final int abc_dialog_corner_radius_material = 0x7f0702af;
    public static final int abc_dialog_fixed_height_major = 0x7f0702b0;
    public static final int abc_dialog_fixed_height_minor = 0x7f0702b1;
    public static final int abc_dialog_fixed_width_major = 0x7f0702b2;
    public static final int abc_dialog_fixed_width_minor = 0x7f0702b3;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0702b4;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0702b5;
    public static final int abc_dialog_min_width_major = 0x7f0702b6;
    public static final int abc_dialog_min_width_minor = 0x7f0702b7;
    public static final int abc_dialog_padding_material = 0x7f0702b8;
    public static final int abc_dialog_padding_top_material = 0x7f0702b9;
    public static final int abc_dialog_title_divider_material = 0x7f0702ba;
    /**
     * This entry and disabled_alpha_material_dark further down share a suffix but hold different
     * values, 0x7f0702bb against 0x7f070341. Likewise abc_disabled_alpha_material_light
     * (0x7f0702bc) differs from disabled_alpha_material_light (0x7f070342), so the prefixed and
     * unprefixed names cannot be swapped for one another.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0702bb;
    public static final int abc_disabled_alpha_material_light = 0x7f0702bc;
    public static final int abc_dropdownitem_icon_width = 0x7f0702bd;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0702be;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0702bf;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0702c0;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0702c1;
    public static final int abc_edit_text_inset_top_material = 0x7f0702c2;
    public static final int abc_floating_window_z = 0x7f0702c3;
    public static final int abc_list_item_height_large_material = 0x7f0702c4;
    public static final int abc_list_item_height_material = 0x7f0702c5;
    public static final int abc_list_item_height_small_material = 0x7f0702c6;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0702c7;
    public static final int abc_panel_menu_list_width = 0x7f0702c8;
    public static final int abc_progress_bar_height_material = 0x7f0702c9;
    public static final int abc_search_view_preferred_height = 0x7f0702ca;
    public static final int abc_search_view_preferred_width = 0x7f0702cb;
    public static final int abc_seekbar_track_background_height_material = 0x7f0702cc;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0702cd;
    public static final int abc_select_dialog_padding_start_material = 0x7f0702ce;
    public static final int abc_switch_padding = 0x7f0702cf;
    /**
     * The text-size entries in this group are ints of the same form as the insets and paddings
     * around them. Nothing in the declaration tells a size from a padding; only the name separates
     * them.
     */
    public static final int abc_text_size_body_1_material = 0x7f0702d0;
    public static final int abc_text_size_body_2_material = 0x7f0702d1;
    public static final int abc_text_size_button_material = 0x7f0702d2;
    public static final int abc_text_size_caption_material = 0x7f0702d3;
    public static final int abc_text_size_display_1_material = 0x7f0702d4;
    public static final int abc_text_size_display_2_material = 0x7f0702d5;
    public static final int abc_text_size_display_3_material = 0x7f0702d6;
    public static final int abc_text_size_display_4_material = 0x7f0702d7;
    public static final int abc_text_size_headline_material = 0x7f0702d8;
    public static final int abc_text_size_large_material = 0x7f0702d9;
    public static final int abc_text_size_medium_material = 0x7f0702da;
    public static final int abc_text_size_menu_header_material = 0x7f0702db;
    public static final int abc_text_size_menu_material = 0x7f0702dc;
    public static final int abc_text_size_small_material = 0x7f0702dd;
    public static final int abc_text_size_subhead_material = 0x7f0702de;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702df;
    public static final int abc_text_size_title_material = 0x7f0702e0;
    public static final int abc_text_size_title_material_toolbar = 0x7f0702e1;
    /**
     * This is the last entry of the one-step run that began with
     * abc_action_bar_content_inset_material. The next value, 0x7f0702ed, is 0x2ed − 0x2e2 = 11
     * above it, so a value cannot be worked out from an entry's position in the list. Only the
     * rising order holds across the whole class.
     */
    public static final int action_bar_size = 0x7f0702e2;
    public static final int appcompat_dialog_background_inset = 0x7f0702ed;
    public static final int cardview_compat_inset_shadow = 0x7f0702f6;
    public static final int cardview_default_elevation = 0x7f0702f7;
    public static final int cardview_default_radius = 0x7f0702f8;
    /**
     * These four compat_button entries are named like abc_button_inset_horizontal_material and its
     * neighbours but hold 0x7f07030a through 0x7f07030d, against 0x7f0702a6 through 0x7f0702a9 for
     * the abc_ forms. A caller that swaps one prefix for the other gets a different value.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07030a;
    public static final int compat_button_inset_vertical_material = 0x7f07030b;
    public static final int compat_button_padding_horizontal_material = 0x7f07030c;
    public static final int compat_button_padding_vertical_material = 0x7f07030d;
    public static final int compat_control_corner_material = 0x7f07030e;
    public static final int compat_notification_large_icon_max_height = 0x7f07030f;
    public static final int compat_notification_large_icon_max_width = 0x7f070310;
    /**
     * This is an ordinary entry in sorted position between
     * compat_notification_large_icon_max_width (0x7f070310) and design_appbar_elevation
     * (0x7f070312). The class gives it no special role, such as a fallback.
     */
    public static final int default_dimension = 0x7f070311;
    /**
     * The design_ entries run one apart from 0x7f070312 here to 0x7f07033f for
     * design_textinput_caption_translate_y: 46 entries over 0x33f − 0x312 = 45 steps.
     */
    public static final int design_appbar_elevation = 0x7f070312;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070313;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f070314;
    public static final int design_bottom_navigation_active_text_size = 0x7f070315;
    public static final int design_bottom_navigation_elevation = 0x7f070316;
    public static final int design_bottom_navigation_height = 0x7f070317;
    public static final int design_bottom_navigation_icon_size = 0x7f070318;
    public static final int design_bottom_navigation_item_max_width = 0x7f070319;
    public static final int design_bottom_navigation_item_min_width = 0x7f07031a;
    public static final int design_bottom_navigation_margin = 0x7f07031b;
    public static final int design_bottom_navigation_shadow_height = 0x7f07031c;
    public static final int design_bottom_navigation_text_size = 0x7f07031d;
    public static final int design_bottom_sheet_elevation = 0x7f07031e;
    public static final int design_bottom_sheet_modal_elevation = 0x7f07031f;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070320;
    public static final int design_fab_border_width = 0x7f070321;
    public static final int design_fab_elevation = 0x7f070322;
    public static final int design_fab_image_size = 0x7f070323;
    public static final int design_fab_size_mini = 0x7f070324;
    public static final int design_fab_size_normal = 0x7f070325;
    public static final int design_fab_translation_z_hovered_focused = 0x7f070326;
    public static final int design_fab_translation_z_pressed = 0x7f070327;
    public static final int design_navigation_elevation = 0x7f070328;
    public static final int design_navigation_icon_padding = 0x7f070329;
    public static final int design_navigation_icon_size = 0x7f07032a;
    public static final int design_navigation_item_horizontal_padding = 0x7f07032b;
    public static final int design_navigation_item_icon_padding = 0x7f07032c;
    public static final int design_navigation_max_width = 0x7f07032d;
    public static final int design_navigation_padding_bottom = 0x7f07032e;
    public static final int design_navigation_separator_vertical_padding = 0x7f07032f;
    public static final int design_snackbar_action_inline_max_width = 0x7f070330;
    /**
     * This design_snackbar entry (0x7f070331) and mtrl_snackbar_action_text_color_alpha
     * (0x7f070441) end in the same words but are separate values. The same holds for
     * design_snackbar_background_corner_radius (0x7f070332) against
     * mtrl_snackbar_background_corner_radius (0x7f070442).
     */
    public static final int design_snackbar_action_text_color_alpha = 0x7f070331;
    public static final int design_snackbar_background_corner_radius = 0x7f070332;
    public static final int design_snackbar_elevation = 0x7f070333;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070334;
    public static final int design_snackbar_max_width = 0x7f070335;
    public static final int design_snackbar_min_width = 0x7f070336;
    public static final int design_snackbar_padding_horizontal = 0x7f070337;
    public static final int design_snackbar_padding_vertical = 0x7f070338;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f070339;
    public static final int design_snackbar_text_size = 0x7f07033a;
    public static final int design_tab_max_width = 0x7f07033b;
    public static final int design_tab_scrollable_min_width = 0x7f07033c;
    public static final int design_tab_text_size = 0x7f07033d;
    public static final int design_tab_text_size_2line = 0x7f07033e;
    public static final int design_textinput_caption_translate_y = 0x7f07033f;
    /**
     * The value jumps by two from 0x7f07033f above, and fastscroll_default_thickness below jumps
     * from 0x7f070342 to 0x7f070346. The order stays strictly rising throughout, which is the only
     * spacing rule the class keeps.
     */
    public static final int disabled_alpha_material_dark = 0x7f070341;
    public static final int disabled_alpha_material_light = 0x7f070342;
    public static final int fastscroll_default_thickness = 0x7f070346;
    public static final int fastscroll_margin = 0x7f070347;
    public static final int fastscroll_minimum_range = 0x7f070348;
    /**
     * The alpha-named entries in this block are plain ints like the rest. A caller reads an
     * identifier value here, not a fraction, since every value sits near 2.13 billion: for example
     * 0x7f07034d is 2131166029.
     */
    public static final int highlight_alpha_material_colored = 0x7f07034d;
    public static final int highlight_alpha_material_dark = 0x7f07034e;
    public static final int highlight_alpha_material_light = 0x7f07034f;
    public static final int hint_alpha_material_dark = 0x7f070350;
    public static final int hint_alpha_material_light = 0x7f070351;
    public static final int hint_pressed_alpha_material_dark = 0x7f070352;
    public static final int hint_pressed_alpha_material_light = 0x7f070353;
    /**
     * The velocity and per-frame entries for the item touch helper follow the same form, three
     * consecutive values from 0x7f07035c to 0x7f07035e. No unit or range is attached to them in
     * this class.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07035c;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07035d;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07035e;
    public static final int material_emphasis_disabled = 0x7f070389;
    public static final int material_emphasis_high_type = 0x7f07038a;
    public static final int material_emphasis_medium = 0x7f07038b;
    /**
     * Entries whose names contain "test" are declared exactly like the others: public, static and
     * final. Any code that can see this class can read them, and they take part in the same
     * sorted, strictly rising sequence.
     */
    public static final int material_text_view_test_line_height = 0x7f070394;
    public static final int material_text_view_test_line_height_override = 0x7f070395;
    /**
     * The mtrl_ entries run one apart from 0x7f0703b3 here to 0x7f070455 for
     * mtrl_transition_shared_axis_slide_distance: 163 entries over 0x455 − 0x3b3 = 162 steps.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f0703b3;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f0703b4;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f0703b5;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f0703b6;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f0703b7;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f0703b8;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f0703b9;
    public static final int mtrl_badge_radius = 0x7f0703ba;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f0703bb;
    public static final int mtrl_badge_text_size = 0x7f0703bc;
    public static final int mtrl_badge_with_text_radius = 0x7f0703bd;
    /**
     * This entry sorts ahead of mtrl_bottomappbar_fab_bottom_margin because, after the shared
     * "mtrl_bottomappbar_fab", 'O' (79) comes before '_' (95). Its value, 0x7f0703be, is one below
     * that entry's 0x7f0703bf, matching the name order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0703be;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f0703bf;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0703c0;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0703c1;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0703c2;
    public static final int mtrl_bottomappbar_height = 0x7f0703c3;
    public static final int mtrl_btn_corner_radius = 0x7f0703c4;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f0703c5;
    /**
     * The _z and _elevation entries for buttons are separate values even where the names describe
     * similar states: mtrl_btn_disabled_elevation is 0x7f0703c6 and mtrl_btn_disabled_z is
     * 0x7f0703c7.
     */
    public static final int mtrl_btn_disabled_elevation = 0x7f0703c6;
    public static final int mtrl_btn_disabled_z = 0x7f0703c7;
    public static final int mtrl_btn_elevation = 0x7f0703c8;
    public static final int mtrl_btn_focused_z = 0x7f0703c9;
    public static final int mtrl_btn_hovered_z = 0x7f0703ca;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f0703cb;
    public static final int mtrl_btn_icon_padding = 0x7f0703cc;
    public static final int mtrl_btn_inset = 0x7f0703cd;
    public static final int mtrl_btn_letter_spacing = 0x7f0703ce;
    public static final int mtrl_btn_padding_bottom = 0x7f0703cf;
    public static final int mtrl_btn_padding_left = 0x7f0703d0;
    public static final int mtrl_btn_padding_right = 0x7f0703d1;
    public static final int mtrl_btn_padding_top = 0x7f0703d2;
    public static final int mtrl_btn_pressed_z = 0x7f0703d3;
    public static final int mtrl_btn_stroke_size = 0x7f0703d4;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f0703d5;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f0703d6;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f0703d7;
    public static final int mtrl_btn_text_size = 0x7f0703d8;
    public static final int mtrl_btn_z = 0x7f0703d9;
    public static final int mtrl_calendar_action_height = 0x7f0703da;
    public static final int mtrl_calendar_action_padding = 0x7f0703db;
    public static final int mtrl_calendar_bottom_padding = 0x7f0703dc;
    public static final int mtrl_calendar_content_padding = 0x7f0703dd;
    public static final int mtrl_calendar_day_corner = 0x7f0703de;
    public static final int mtrl_calendar_day_height = 0x7f0703df;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f0703e0;
    public static final int mtrl_calendar_day_today_stroke = 0x7f0703e1;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f0703e2;
    public static final int mtrl_calendar_day_width = 0x7f0703e3;
    /**
     * This entry comes after mtrl_calendar_day_width because, after "mtrl_calendar_day", '_' (95)
     * in day_width sorts before 's' (115) in days_of_week. Its value, 0x7f0703e4, is one above
     * day_width's 0x7f0703e3.
     */
    public static final int mtrl_calendar_days_of_week_height = 0x7f0703e4;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f0703e5;
    public static final int mtrl_calendar_header_content_padding = 0x7f0703e6;
    /**
     * A name that extends another, as _fullscreen does here, sorts right after the shorter one.
     * Here that gives 0x7f0703e6 for the plain form and 0x7f0703e7 for the fullscreen form.
     */
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f0703e7;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f0703e8;
    public static final int mtrl_calendar_header_height = 0x7f0703e9;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f0703ea;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f0703eb;
    public static final int mtrl_calendar_header_text_padding = 0x7f0703ec;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f0703ed;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f0703ee;
    public static final int mtrl_calendar_landscape_header_width = 0x7f0703ef;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0703f0;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f0703f1;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f0703f2;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f0703f3;
    public static final int mtrl_calendar_navigation_height = 0x7f0703f4;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f0703f5;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f0703f6;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0703f7;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0703f8;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0703f9;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f0703fa;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f0703fb;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f0703fc;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0703fd;
    public static final int mtrl_calendar_year_corner = 0x7f0703fe;
    public static final int mtrl_calendar_year_height = 0x7f0703ff;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f070400;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f070401;
    public static final int mtrl_calendar_year_width = 0x7f070402;
    public static final int mtrl_card_checked_icon_margin = 0x7f070403;
    public static final int mtrl_card_checked_icon_size = 0x7f070404;
    public static final int mtrl_card_corner_radius = 0x7f070405;
    public static final int mtrl_card_dragged_z = 0x7f070406;
    public static final int mtrl_card_elevation = 0x7f070407;
    public static final int mtrl_card_spacing = 0x7f070408;
    public static final int mtrl_chip_pressed_translation_z = 0x7f070409;
    public static final int mtrl_chip_text_size = 0x7f07040a;
    public static final int mtrl_edittext_rectangle_top_offset = 0x7f07040b;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f07040c;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f07040d;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07040e;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f07040f;
    public static final int mtrl_extended_fab_corner_radius = 0x7f070410;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f070411;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f070412;
    public static final int mtrl_extended_fab_elevation = 0x7f070413;
    public static final int mtrl_extended_fab_end_padding = 0x7f070414;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f070415;
    public static final int mtrl_extended_fab_icon_size = 0x7f070416;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070417;
    public static final int mtrl_extended_fab_min_height = 0x7f070418;
    public static final int mtrl_extended_fab_min_width = 0x7f070419;
    public static final int mtrl_extended_fab_start_padding = 0x7f07041a;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f07041b;
    public static final int mtrl_extended_fab_top_padding = 0x7f07041c;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f07041d;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07041e;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07041f;
    public static final int mtrl_fab_elevation = 0x7f070420;
    public static final int mtrl_fab_min_touch_target = 0x7f070421;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f070422;
    public static final int mtrl_fab_translation_z_pressed = 0x7f070423;
    /**
     * The ripple alpha entries come in high and low sets of four states each, 0x7f070424 through
     * 0x7f070427 and then 0x7f070429 through 0x7f07042c. mtrl_large_touch_target (0x7f070428) sits
     * between the two sets purely through name order.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f070424;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f070425;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f070426;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f070427;
    public static final int mtrl_large_touch_target = 0x7f070428;
    public static final int mtrl_low_ripple_default_alpha = 0x7f070429;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f07042a;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f07042b;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f07042c;
    public static final int mtrl_min_touch_target_size = 0x7f07042d;
    public static final int mtrl_navigation_elevation = 0x7f07042e;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f07042f;
    public static final int mtrl_navigation_item_icon_padding = 0x7f070430;
    public static final int mtrl_navigation_item_icon_size = 0x7f070431;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f070432;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f070433;
    public static final int mtrl_shape_corner_size_large_component = 0x7f070434;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f070435;
    public static final int mtrl_shape_corner_size_small_component = 0x7f070436;
    public static final int mtrl_slider_halo_radius = 0x7f070437;
    public static final int mtrl_slider_label_padding = 0x7f070438;
    public static final int mtrl_slider_label_radius = 0x7f070439;
    public static final int mtrl_slider_label_square_side = 0x7f07043a;
    public static final int mtrl_slider_thumb_elevation = 0x7f07043b;
    public static final int mtrl_slider_thumb_radius = 0x7f07043c;
    public static final int mtrl_slider_track_height = 0x7f07043d;
    public static final int mtrl_slider_track_side_padding = 0x7f07043e;
    public static final int mtrl_slider_track_top = 0x7f07043f;
    public static final int mtrl_slider_widget_height = 0x7f070440;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f070441;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f070442;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f070443;
    public static final int mtrl_snackbar_margin = 0x7f070444;
    public static final int mtrl_switch_thumb_elevation = 0x7f070445;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070446;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070447;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070448;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f070449;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f07044a;
    public static final int mtrl_textinput_counter_margin_start = 0x7f07044b;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f07044c;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07044d;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f07044e;
    public static final int mtrl_toolbar_default_height = 0x7f07044f;
    /**
     * These tooltip names use camelCase, unlike tooltip_corner_radius near the end of the class.
     * mtrl_tooltip_cornerSize (0x7f070451) and tooltip_corner_radius (0x7f07047c) are different
     * values.
     */
    public static final int mtrl_tooltip_arrowSize = 0x7f070450;
    public static final int mtrl_tooltip_cornerSize = 0x7f070451;
    public static final int mtrl_tooltip_minHeight = 0x7f070452;
    public static final int mtrl_tooltip_minWidth = 0x7f070453;
    public static final int mtrl_tooltip_padding = 0x7f070454;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f070455;
    /**
     * The notification entries run one apart from 0x7f070457 here to 0x7f070465 for
     * notification_top_pad_large_text: 15 entries over 14 steps.
     */
    public static final int notification_action_icon_size = 0x7f070457;
    public static final int notification_action_text_size = 0x7f070458;
    public static final int notification_big_circle_margin = 0x7f070459;
    public static final int notification_content_margin_start = 0x7f07045a;
    public static final int notification_large_icon_height = 0x7f07045b;
    public static final int notification_large_icon_width = 0x7f07045c;
    public static final int notification_main_column_padding_top = 0x7f07045d;
    public static final int notification_media_narrow_margin = 0x7f07045e;
    public static final int notification_right_icon_size = 0x7f07045f;
    public static final int notification_right_side_padding_top = 0x7f070460;
    public static final int notification_small_icon_background_padding = 0x7f070461;
    public static final int notification_small_icon_size_as_large = 0x7f070462;
    public static final int notification_subtext_size = 0x7f070463;
    public static final int notification_top_pad = 0x7f070464;
    public static final int notification_top_pad_large_text = 0x7f070465;
    /**
     * Every value fits in a positive int. The largest, 0x7f070483 on the last entry, is below
     * Integer.MAX_VALUE (0x7fffffff), so signed comparison of any two entries gives the same order
     * as their names.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f070477;
    /**
     * The closing tooltip block runs one apart from 0x7f07047c here to 0x7f070483, which is the
     * largest value in the class: 8 entries over 7 steps.
     */
    public static final int tooltip_corner_radius = 0x7f07047c;
    public static final int tooltip_horizontal_padding = 0x7f07047d;
    public static final int tooltip_margin = 0x7f07047e;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f07047f;
    public static final int tooltip_precise_anchor_threshold = 0x7f070480;
    public static final int tooltip_vertical_padding = 0x7f070481;
    /**
     * The _non_touch and _touch entries end the list in that order because 'n' (110) sorts before
     * 't' (116) after "tooltip_y_offset_". Their values are 0x7f070482 and 0x7f070483.
     */
    public static final int tooltip_y_offset_non_touch = 0x7f070482;
    public static final int tooltip_y_offset_touch = 0x7f070483;
}
