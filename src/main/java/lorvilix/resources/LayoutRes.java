/*
 * Holds layout resource identifiers as compile-time int constants that callers build into their
 * own code. The 24 values fill 2130903040 to 2130903063 without gaps or repeats, and they rise in
 * the alphabetical order of the names, although declaration order is mixed.
 */
package lorvilix.resources;

public final class LayoutRes
{
	public static final int activity_latex_editing = 2130903041;
	public static final int dialog_create_new_document = 2130903042;
	public static final int dialog_create_new_file_folder = 2130903043;
	public static final int dialog_file_browse = 2130903044;
	public static final int dialog_list_select = 2130903045;
	public static final int dialog_number_input = 2130903046;
	public static final int dialog_rest_reminder = 2130903047;
	public static final int dialog_text_input = 2130903048;
	public static final int item_completion_suggestion = 2130903054;
	public static final int yes_no_bar = 2130903063;
	public static final int fragment_multiple_operations_progress = 2130903051;
	public static final int fragment_operations_progress_list = 2130903052;
	public static final int panel_keyboard_shortcuts = 2130903058;
	public static final int panel_settings = 2130903059;
	public static final int fragment_storage = 2130903053;
	public static final int item_tree_no_indentation = 2130903056;
	public static final int item_tree = 2130903055;
	public static final int operation_progress_info = 2130903057;
	public static final int fragment_log_view = 2130903050;
	public static final int toolbar_symbols_keys = 2130903062;
	public static final int toolbar_search = 2130903061;
	public static final int toolbar_gotoline = 2130903060;
	/**
	 * Declared near the end, action_pane sorts first by name and so holds the lowest value,
	 * 2130903040.
	 */
	public static final int action_pane = 2130903040;
	public static final int dummy_indentation = 2130903049;
}
