/*
 * Holds the numeric identifiers for drawable resources as public static final int constants, one
 * per name, with no methods and no changing state. Each is initialized with a literal, so Java
 * treats it as a compile-time constant. Callers get the number built into their own class files
 * and may use it as a switch case label, so an edited value reaches a caller only after that
 * caller is recompiled. The 177 constants take every value from 2130837504 to 2130837680 exactly
 * once, so no two names share a number.
 */
package lorvilix.resources;

/**
 * Declared final, so no subclass can be made. Everything it offers is read through the class name,
 * without an instance.
 */
public final class DrawableRes
{
	/**
	 * Declaration order does not follow value order. lorvilix is declared first, but its 2130837677
	 * sits between settings_inv at 2130837676 and undo_inv at 2130837678. When adding or checking
	 * a value, search by number, not by position.
	 */
	public static final int lorvilix = 2130837677;
	/**
	 * Like lorvilix, this constant is out of value order: it is declared second, but its
	 * 2130837510 falls between cancel_inv at 2130837509 and common_full_open_on_phone at
	 * 2130837511. All other constants are declared in rising value order. The only two holes in
	 * that run, 2130837510 and 2130837677, are the numbers these two names hold.
	 */
	public static final int code_completion_popup_background = 2130837510;
	/**
	 * Lowest value in the table. Along the declared run each constant is one above the last, e.g.
	 * cancel_inv, sixth from here, is 2130837504 + 5 = 2130837509. Apart from lorvilix, values
	 * also rise in the order the names sort character by character, with the underscore before
	 * letters, which is why add_inv follows add.
	 */
	public static final int add = 2130837504;
	public static final int add_inv = 2130837505;
	public static final int back_inv = 2130837506;
	public static final int browse_inv = 2130837507;
	public static final int cancel = 2130837508;
	public static final int cancel_inv = 2130837509;
	/**
	 * The common_ names fill 2130837511 to 2130837536. The twelve icon names at 2130837513 to
	 * 2130837524 come before the twelve text names, which use the same suffix order, so each text
	 * value is its icon counterpart plus 12. For example, common_signin_btn_icon_focus_dark is
	 * 2130837518 and common_signin_btn_text_focus_dark is 2130837530.
	 */
	public static final int common_full_open_on_phone = 2130837511;
	public static final int common_ic_googleplayservices = 2130837512;
	public static final int common_signin_btn_icon_dark = 2130837513;
	public static final int common_signin_btn_icon_disabled_dark = 2130837514;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837515;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837516;
	public static final int common_signin_btn_icon_disabled_light = 2130837517;
	public static final int common_signin_btn_icon_focus_dark = 2130837518;
	public static final int common_signin_btn_icon_focus_light = 2130837519;
	public static final int common_signin_btn_icon_light = 2130837520;
	public static final int common_signin_btn_icon_normal_dark = 2130837521;
	public static final int common_signin_btn_icon_normal_light = 2130837522;
	public static final int common_signin_btn_icon_pressed_dark = 2130837523;
	public static final int common_signin_btn_icon_pressed_light = 2130837524;
	public static final int common_signin_btn_text_dark = 2130837525;
	public static final int common_signin_btn_text_disabled_dark = 2130837526;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837527;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837528;
	public static final int common_signin_btn_text_disabled_light = 2130837529;
	public static final int common_signin_btn_text_focus_dark = 2130837530;
	public static final int common_signin_btn_text_focus_light = 2130837531;
	public static final int common_signin_btn_text_light = 2130837532;
	public static final int common_signin_btn_text_normal_dark = 2130837533;
	public static final int common_signin_btn_text_normal_light = 2130837534;
	public static final int common_signin_btn_text_pressed_dark = 2130837535;
	public static final int common_signin_btn_text_pressed_light = 2130837536;
	public static final int compile_inv = 2130837537;
	public static final int delete_inv = 2130837538;
	public static final int done = 2130837539;
	public static final int done_inv = 2130837540;
	public static final int drive = 2130837541;
	public static final int dropbox = 2130837542;
	public static final int edit_inv = 2130837543;
	/**
	 * The four fastscroll_ names occupy 2130837544 to 2130837547, between edit_inv and file.
	 */
	public static final int fastscroll_thumb_default_holo = 2130837544;
	public static final int fastscroll_thumb_holo = 2130837545;
	public static final int fastscroll_thumb_pressed_holo = 2130837546;
	public static final int fastscroll_track_default_holo_light = 2130837547;
	public static final int file = 2130837548;
	public static final int file_inv = 2130837549;
	public static final int folder = 2130837550;
	public static final int folder_inv = 2130837551;
	public static final int format_inv = 2130837552;
	/**
	 * Most ic_ names come as a black and a white variant on consecutive numbers, black first:
	 * ic_add_black_24dp is 2130837553 and ic_add_white_24dp is 2130837554. The pairing breaks
	 * where a name has a third color, has only one variant, or has no color suffix, so do not
	 * derive one variant's value from another's.
	 */
	public static final int ic_add_black_24dp = 2130837553;
	public static final int ic_add_white_24dp = 2130837554;
	public static final int ic_arrow_forward_black_24dp = 2130837555;
	public static final int ic_arrow_forward_white_24dp = 2130837556;
	public static final int ic_check_black_24dp = 2130837557;
	public static final int ic_check_white_24dp = 2130837558;
	public static final int ic_close_black_24dp = 2130837559;
	public static final int ic_close_white_24dp = 2130837560;
	public static final int ic_comment_black_24dp = 2130837561;
	public static final int ic_comment_white_24dp = 2130837562;
	public static final int ic_content_copy_black_24dp = 2130837563;
	public static final int ic_content_copy_white_24dp = 2130837564;
	public static final int ic_content_cut_black_24dp = 2130837565;
	public static final int ic_content_cut_white_24dp = 2130837566;
	public static final int ic_delete_black_24dp = 2130837567;
	public static final int ic_delete_white_24dp = 2130837568;
	public static final int ic_description_black_24dp = 2130837569;
	public static final int ic_description_white_24dp = 2130837570;
	/**
	 * ic_error_ has three variants. Red at 2130837572 sorts between black and white, which pushes
	 * white to 2130837573.
	 */
	public static final int ic_error_black_24dp = 2130837571;
	public static final int ic_error_red_24dp = 2130837572;
	public static final int ic_error_white_24dp = 2130837573;
	public static final int ic_expand_less_black_24dp = 2130837574;
	public static final int ic_expand_less_white_24dp = 2130837575;
	public static final int ic_expand_more_black_24dp = 2130837576;
	public static final int ic_expand_more_white_24dp = 2130837577;
	/**
	 * No black partner is declared for this name, so it takes 2130837578 on its own.
	 */
	public static final int ic_find_replace_white_24dp = 2130837578;
	public static final int ic_folder_black_24dp = 2130837579;
	public static final int ic_folder_white_24dp = 2130837580;
	public static final int ic_gotoline_black_24dp = 2130837581;
	public static final int ic_gotoline_white_24dp = 2130837582;
	public static final int ic_help_black_24dp = 2130837583;
	public static final int ic_help_white_24dp = 2130837584;
	public static final int ic_insert_drive_file_black_24dp = 2130837585;
	public static final int ic_insert_drive_file_white_24dp = 2130837586;
	/**
	 * ic_keyboard_black_24dp at 2130837587 and ic_keyboard_white_24dp at 2130837592 are five
	 * apart, because the hide and tab pairs (2130837588 to 2130837591) sort between them.
	 */
	public static final int ic_keyboard_black_24dp = 2130837587;
	public static final int ic_keyboard_hide_black_24dp = 2130837588;
	public static final int ic_keyboard_hide_white_24dp = 2130837589;
	public static final int ic_keyboard_tab_black_24dp = 2130837590;
	public static final int ic_keyboard_tab_white_24dp = 2130837591;
	public static final int ic_keyboard_white_24dp = 2130837592;
	public static final int ic_menu_black_24dp = 2130837593;
	public static final int ic_menu_white_24dp = 2130837594;
	public static final int ic_merge_type_black_24dp = 2130837595;
	public static final int ic_merge_type_white_24dp = 2130837596;
	public static final int ic_mode_edit_black_24dp = 2130837597;
	public static final int ic_mode_edit_white_24dp = 2130837598;
	public static final int ic_more_vert_black_24dp = 2130837599;
	public static final int ic_more_vert_white_24dp = 2130837600;
	public static final int ic_note_add_black_24dp = 2130837601;
	public static final int ic_note_add_white_24dp = 2130837602;
	public static final int ic_pdf_black_24dp = 2130837603;
	public static final int ic_pdf_white_24dp = 2130837604;
	public static final int ic_play_arrow_black_24dp = 2130837605;
	public static final int ic_play_arrow_white_24dp = 2130837606;
	/**
	 * The four ic_plusone_ names carry no color suffix and fill 2130837607 to 2130837610 without
	 * pairing.
	 */
	public static final int ic_plusone_medium_off_client = 2130837607;
	public static final int ic_plusone_small_off_client = 2130837608;
	public static final int ic_plusone_standard_off_client = 2130837609;
	public static final int ic_plusone_tall_off_client = 2130837610;
	public static final int ic_polymer_black_24dp = 2130837611;
	public static final int ic_polymer_white_24dp = 2130837612;
	public static final int ic_power_black_24dp = 2130837613;
	public static final int ic_power_white_24dp = 2130837614;
	public static final int ic_print_black_24dp = 2130837615;
	public static final int ic_print_white_24dp = 2130837616;
	public static final int ic_publish_black_24dp = 2130837617;
	public static final int ic_publish_white_24dp = 2130837618;
	public static final int ic_receipt_black_24dp = 2130837619;
	public static final int ic_receipt_white_24dp = 2130837620;
	public static final int ic_redo_black_24dp = 2130837621;
	public static final int ic_redo_white_24dp = 2130837622;
	public static final int ic_refresh_black_24dp = 2130837623;
	public static final int ic_refresh_white_24dp = 2130837624;
	public static final int ic_save_black_24dp = 2130837625;
	public static final int ic_save_white_24dp = 2130837626;
	public static final int ic_search_black_24dp = 2130837627;
	public static final int ic_search_white_24dp = 2130837628;
	public static final int ic_select_all_black_24dp = 2130837629;
	public static final int ic_select_all_white_24dp = 2130837630;
	public static final int ic_settings_applications_black_24dp = 2130837631;
	public static final int ic_settings_applications_white_24dp = 2130837632;
	public static final int ic_settings_black_24dp = 2130837633;
	public static final int ic_settings_white_24dp = 2130837634;
	public static final int ic_sort_black_24dp = 2130837635;
	public static final int ic_sort_white_24dp = 2130837636;
	public static final int ic_storage_black_24dp = 2130837637;
	public static final int ic_storage_white_24dp = 2130837638;
	public static final int ic_undo_black_24dp = 2130837639;
	public static final int ic_undo_white_24dp = 2130837640;
	/**
	 * Like ic_error_, ic_warning_ has three variants: amber, black and white at 2130837641 to
	 * 2130837643.
	 */
	public static final int ic_warning_amber_24dp = 2130837641;
	public static final int ic_warning_black_24dp = 2130837642;
	public static final int ic_warning_white_24dp = 2130837643;
	public static final int ie_scrollbar_handle = 2130837644;
	public static final int ie_scrollbar_normal = 2130837645;
	public static final int ie_scrollbar_pressed = 2130837646;
	public static final int ie_scrollbar_track = 2130837647;
	public static final int keyboard_inv = 2130837648;
	/**
	 * The ten metro_ names run 2130837649 to 2130837658, five backgrounds first, then cancel,
	 * done, folder, overflow and settings.
	 */
	public static final int metro_background = 2130837649;
	public static final int metro_background_black = 2130837650;
	public static final int metro_background_dark_blue = 2130837651;
	public static final int metro_background_light_gray = 2130837652;
	public static final int metro_background_white = 2130837653;
	public static final int metro_cancel = 2130837654;
	public static final int metro_done = 2130837655;
	public static final int metro_folder = 2130837656;
	public static final int metro_overflow = 2130837657;
	public static final int metro_settings = 2130837658;
	public static final int overflow = 2130837659;
	public static final int overflow_inv = 2130837660;
	public static final int path_item_background = 2130837661;
	public static final int pdf_inv = 2130837662;
	public static final int powered_by_google_dark = 2130837663;
	public static final int powered_by_google_light = 2130837664;
	public static final int quit_inv = 2130837665;
	public static final int redo_inv = 2130837666;
	public static final int refresh = 2130837667;
	public static final int replace_inv = 2130837668;
	public static final int save_inv = 2130837669;
	public static final int sdcard = 2130837670;
	public static final int search_inv = 2130837671;
	public static final int search_next_inv = 2130837672;
	public static final int select_all_inv = 2130837673;
	public static final int selected_path_background = 2130837674;
	/**
	 * settings and settings_inv, at 2130837675 and 2130837676, are the last values before the hole
	 * at 2130837677 that lorvilix fills.
	 */
	public static final int settings = 2130837675;
	public static final int settings_inv = 2130837676;
	public static final int undo_inv = 2130837678;
	public static final int upload_inv = 2130837679;
	/**
	 * Highest value in the table; the three names from undo_inv to here hold 2130837678 to
	 * 2130837680.
	 */
	public static final int view_log_inv = 2130837680;
}
