/*
 * Holds view identifier constants as compile-time ints, one per name, with no behavior. Callers
 * build these numbers into their own code and can switch on them, so a changed value reaches a
 * caller only after it is recompiled. The 148 constants cover every value from 2131492864 to
 * 2131493011 exactly once. Declaration order only loosely follows value order: related names are
 * declared together, but their numbers are scrambled within a block or held by a name declared
 * elsewhere.
 */
package lorvilix.resources;

public final class ViewIdRes
{
	/**
	 * The first 22 declarations, buyButton through grayscale, share 2131492866 to 2131492887 in no
	 * fixed order. buyButton takes 2131492876, while none, declared near the end of the group,
	 * takes the lowest.
	 */
	public static final int buyButton = 2131492876;
	public static final int classic = 2131492884;
	public static final int donate_with_google = 2131492883;
	public static final int buy_with_google = 2131492882;
	public static final int wrap_content = 2131492879;
	public static final int match_parent = 2131492878;
	public static final int book_now = 2131492880;
	public static final int buy_now = 2131492881;
	public static final int selectionDetails = 2131492877;
	public static final int strict_sandbox = 2131492875;
	public static final int production = 2131492873;
	public static final int sandbox = 2131492874;
	public static final int holo_light = 2131492872;
	public static final int holo_dark = 2131492871;
	public static final int terrain = 2131492870;
	public static final int satellite = 2131492869;
	public static final int normal = 2131492868;
	public static final int hybrid = 2131492867;
	public static final int none = 2131492866;
	public static final int slide = 2131492887;
	public static final int monochrome = 2131492886;
	public static final int grayscale = 2131492885;
	/**
	 * From here up to remaining_rest_time at 2131492933, values rise by one per declaration, with
	 * two exceptions. btn_settings (2131492904) and btn_help (2131492905) are declared in swapped
	 * order, and 2131492909 is skipped because editor_pdfview_container, declared later, holds it.
	 */
	public static final int toolbar_animator = 2131492888;
	public static final int btn_compile = 2131492889;
	public static final int btn_clean = 2131492892;
	public static final int btn_showhide_log = 2131492891;
	public static final int btn_openpdf = 2131492890;
	public static final int btn_new = 2131492893;
	public static final int btn_open = 2131492894;
	public static final int btn_save = 2131492895;
	public static final int btn_push = 2131492896;
	public static final int btn_extra_keys = 2131492897;
	public static final int btn_search = 2131492898;
	public static final int btn_undo = 2131492899;
	public static final int btn_redo = 2131492900;
	public static final int btn_select_all = 2131492901;
	public static final int btn_comment = 2131492902;
	public static final int btn_goto_line = 2131492903;
	public static final int btn_help = 2131492905;
	public static final int btn_settings = 2131492904;
	public static final int btn_quit = 2131492906;
	public static final int outline_listview = 2131492907;
	public static final int main_drawer = 2131492908;
	public static final int editor_container = 2131492910;
	public static final int btn_compile2 = 2131492911;
	public static final int current_document_filename_textview = 2131492912;
	public static final int btn_undo2 = 2131492913;
	public static final int operation_status = 2131492914;
	public static final int document_area = 2131492915;
	public static final int document_area_scrollbar = 2131492916;
	public static final int editor_pdf_split_line = 2131492917;
	public static final int pdfview_fragment_container = 2131492918;
	public static final int settings_panel_container = 2131492919;
	public static final int goto_line_tool = 2131492920;
	public static final int search_tool = 2131492921;
	public static final int extra_keyboard = 2131492922;
	public static final int advertisements_area = 2131492923;
	public static final int templates_listview = 2131492924;
	public static final int rgp_file_or_folder = 2131492925;
	public static final int rbtn_option_file = 2131492926;
	public static final int rbtn_option_folder = 2131492927;
	public static final int path_name = 2131492928;
	public static final int current_file = 2131492929;
	public static final int file_list = 2131492930;
	public static final int selection_listview = 2131492931;
	public static final int number_edittext = 2131492932;
	public static final int remaining_rest_time = 2131492933;
	/**
	 * The two lowest values in the table, 2131492864 and 2131492865, sit below the first block;
	 * height is numerically first although declared second.
	 */
	public static final int adjust_width = 2131492865;
	public static final int adjust_height = 2131492864;
	public static final int editor_pdfview_container = 2131492909;
	/**
	 * The input, log and operation views continue upward from 2131492935, but two are out of
	 * place. message_textview holds 2131492945, one above sub_operation_progress_textview, and
	 * cancel_button holds 2131492934, one below input_hint.
	 */
	public static final int input_hint = 2131492935;
	public static final int input_edittext = 2131492936;
	public static final int message_textview = 2131492945;
	public static final int log_textview = 2131492937;
	public static final int log_content_scrollbar = 2131492938;
	public static final int main_operation_title_textview = 2131492939;
	public static final int main_operation_progress_bar = 2131492940;
	public static final int main_operation_progress_textview = 2131492941;
	public static final int sub_operation_title_textview = 2131492942;
	public static final int sub_operation_progress_bar = 2131492943;
	public static final int sub_operation_progress_textview = 2131492944;
	public static final int cancel_button = 2131492934;
	public static final int operations_listview = 2131492946;
	public static final int storage_option_spinner = 2131492947;
	public static final int storage_path_textview = 2131492948;
	public static final int btn_refresh = 2131492951;
	public static final int btn_cancel = 2131492953;
	public static final int btn_create = 2131492952;
	public static final int object_listview = 2131492950;
	public static final int file_listing_animator = 2131492949;
	public static final int btn_done = 2131492954;
	public static final int indentation = 2131492955;
	public static final int operation_title_textview = 2131492956;
	public static final int operation_progress_bar = 2131492957;
	public static final int operation_progress_textview = 2131492958;
	public static final int operation_message_textview = 2131492959;
	/**
	 * These five settings controls jump ahead to 2131492974 through 2131492978. The skipped values
	 * 2131492960 to 2131492973 belong to the floating-panel and settings names declared after
	 * btn_close_curly_brace.
	 */
	public static final int write_local_only_checkbox = 2131492974;
	public static final int write_local_only_warning_textview = 2131492975;
	public static final int backup_periods_spinner = 2131492976;
	public static final int working_periods_spinner = 2131492977;
	public static final int rest_periods_spinner = 2131492978;
	/**
	 * At 2131493005, this value falls among the symbol buttons further down, between
	 * btn_close_paren at 2131493004 and btn_plus at 2131493006.
	 */
	public static final int btn_close_curly_brace = 2131493005;
	public static final int btn_go_back = 2131492960;
	public static final int btn_close_floating_panel = 2131492962;
	public static final int floating_panel_name_textview = 2131492961;
	public static final int floating_panel_animator = 2131492963;
	public static final int font_family_spinner = 2131492964;
	public static final int font_size_spinner = 2131492965;
	public static final int word_wrap_checkbox = 2131492966;
	public static final int show_auto_complete_checkbox = 2131492967;
	public static final int double_tap_to_expand_checkbox = 2131492968;
	public static final int app_theme_spinner = 2131492969;
	public static final int manage_expansion_patterns_button = 2131492970;
	public static final int shortcut_button = 2131492971;
	public static final int symbol_keys_button = 2131492972;
	public static final int grant_sdcard_access_button = 2131492973;
	public static final int bypass_tp_consent_checkbox = 2131492980;
	public static final int tex_engines_spinner = 2131492981;
	public static final int save_logcat_checkbox = 2131492982;
	public static final int autosave_before_compile_checkbox = 2131492979;
	/**
	 * The symbol buttons down to btn_done_with_extra_keys hold 2131492996 to 2131493011, except
	 * 2131493005. Their order does not match declaration order: btn_underscore is 2131493002,
	 * while btn_dollar after it is 2131492997.
	 */
	public static final int btn_backslash = 2131492996;
	public static final int btn_underscore = 2131493002;
	public static final int btn_dollar = 2131492997;
	public static final int btn_caret = 2131493001;
	public static final int btn_open_curly_brace = 2131492998;
	public static final int btn_open_paren = 2131492999;
	public static final int btn_open_sqr_bracket = 2131493000;
	public static final int btn_close_sqr_bracket = 2131493003;
	public static final int btn_close_paren = 2131493004;
	public static final int btn_eq = 2131493007;
	public static final int btn_plus = 2131493006;
	public static final int btn_backquote = 2131493008;
	public static final int btn_quote = 2131493009;
	public static final int btn_tilde = 2131493010;
	public static final int btn_done_with_extra_keys = 2131493011;
	/**
	 * The search and go-to-line names hold 2131492985 to 2131492995, mostly in falling order, with
	 * btn_expand_text highest.
	 */
	public static final int btn_expand_text = 2131492995;
	public static final int use_regex_checkbox = 2131492992;
	public static final int case_sensitive_checkbox = 2131492993;
	public static final int btn_done_with_search = 2131492994;
	public static final int replacement_pattern = 2131492990;
	public static final int search_pattern = 2131492988;
	public static final int btn_replace = 2131492991;
	public static final int btn_search_next = 2131492989;
	public static final int btn_gotolinenumber = 2131492986;
	public static final int btn_close_gotolinenumber = 2131492987;
	public static final int input_line_number_to_jump = 2131492985;
	/**
	 * These two fill 2131492983 and 2131492984, between save_logcat_checkbox at 2131492982 and
	 * input_line_number_to_jump at 2131492985.
	 */
	public static final int btn_add_patterns = 2131492983;
	public static final int expansion_listview = 2131492984;
}
