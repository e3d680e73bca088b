/*
 * Holds int constants that name view ids, one static final field per name. Each is a compile-time
 * constant, so the compiler copies its value into every class that reads it, and a changed number
 * takes effect only once those classes are recompiled. The class is final and declares no
 * constructor or methods.
 */
package app.storage;

public final class ViewIds {

	  /**
	   * Fields are not in numeric order: file_listing_animator is 2131492949, while
	   * storage_option_spinner, listed later, is 2131492947. A value cannot be found from its
	   * position in the list.
	   */
	  public static final int file_listing_animator=2131492949;
      public static final int object_listview=2131492950;
      public static final int btn_refresh=2131492951;
      public static final int btn_create=2131492952;
      public static final int btn_cancel=2131492953;
      public static final int btn_done=2131492954;
      /**
       * These two values, 2131492947 and 2131492948, sit just below the block above, which runs
       * from 2131492949 to 2131492954.
       */
      public static final int storage_option_spinner=2131492947;
      public static final int storage_path_textview=2131492948;
      public static final int path_name=2131492928;
      public static final int rgp_file_or_folder=2131492925;
      public static final int rbtn_option_file=2131492926;
      public static final int selection_listview=2131492931;
      /**
       * From here the values drop back, starting at 2131492864, and the rest of the list is
       * unordered: e.g. hybrid at 2131492867 follows holo_light at 2131492872.
       */
      public static final int adjust_height=2131492864;
      public static final int adjust_width=2131492865;
      public static final int book_now=2131492880;
      public static final int buyButton=2131492876;
      public static final int buy_now=2131492881;
      public static final int buy_with_google=2131492882;
      public static final int classic=2131492884;
      public static final int current_file=2131492929;
      public static final int donate_with_google=2131492883;
      public static final int file_list=2131492930;
      public static final int grayscale=2131492885;
      public static final int holo_dark=2131492871;
      public static final int holo_light=2131492872;
      public static final int hybrid=2131492867;
      public static final int indentation=2131492955;
      public static final int input_edittext=2131492936;
      public static final int input_hint=2131492935;
      public static final int main_operation_progress_bar=2131492940;
      public static final int main_operation_progress_textview=2131492941;
      public static final int main_operation_title_textview=2131492939;
      public static final int match_parent=2131492878;
      public static final int message_textview=2131492945;
      public static final int monochrome=2131492886;
      public static final int none=2131492866;
      public static final int normal=2131492868;
      public static final int number_edittext=2131492932;
      public static final int operation_message_textview=2131492959;
      public static final int operation_progress_bar=2131492957;
      public static final int operation_progress_textview=2131492958;
      public static final int operation_title_textview=2131492956;
      public static final int operations_listview=2131492946;
      public static final int production=2131492873;
      public static final int rbtn_option_folder=2131492927;
      public static final int sandbox=2131492874;
      public static final int satellite=2131492869;
      public static final int selectionDetails=2131492877;
      public static final int slide=2131492887;
      public static final int strict_sandbox=2131492875;
      public static final int sub_operation_progress_bar=2131492943;
      public static final int sub_operation_progress_textview=2131492944;
      public static final int sub_operation_title_textview=2131492942;
      public static final int terrain=2131492870;
      public static final int wrap_content=2131492879;
  }
