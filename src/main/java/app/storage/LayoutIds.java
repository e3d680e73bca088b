/*
 * Fixed integer layout identifiers passed when building views: FileSelectionDialog inflates
 * fragment_storage, CreateFileDialog uses dialog_create_new_file_folder, and AuthErrorHandler's
 * account picker uses dialog_list_select.
 */
package app.storage;

public final class LayoutIds {

	public static final int dialog_create_new_file_folder = 0x7f030003;
	public static final int dialog_file_browse = 0x7f030004;
	public static final int dialog_list_select = 0x7f030005;
	public static final int dialog_number_input = 0x7f030006;
	public static final int dialog_text_input = 0x7f030008;
	public static final int dummy_indentation = 0x7f030009;
	public static final int fragment_multiple_operations_progress = 0x7f03000b;
	public static final int fragment_operations_progress_list = 0x7f03000c;
	public static final int fragment_storage = 0x7f03000d;
	public static final int item_tree = 0x7f03000f;
	public static final int item_tree_no_indentation = 0x7f030010;
	public static final int operation_progress_info = 0x7f030011;
	public static final int yes_no_bar = 0x7f030017;

}
