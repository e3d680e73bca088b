/*
 * Holds int constants that name drawable resources. FileListAdapter passes three of them (dropbox,
 * drive and sdcard) to Resources.getDrawable() to load its storage icons. Every field is a static
 * final int set from a literal, so the compiler copies the value into each class that reads it. A
 * changed number here therefore takes effect only after those readers are recompiled. The class is
 * final and declares no constructor or methods.
 */
package app.storage;

public final class DrawableIds {

      /**
       * Values rise in declaration order down the whole list, from add at 2130837504 to
       * settings_inv at 2130837676, but they are not contiguous: cancel follows add at 2130837508.
       * No id can be worked out from another by adding an offset.
       */
      public static final int add=2130837504;
      public static final int cancel=2130837508;
      public static final int cancel_inv=2130837509;
      public static final int common_full_open_on_phone=2130837511;
      public static final int common_ic_googleplayservices=2130837512;
      /**
       * The common_signin_btn entries run without a gap from 2130837513 to 2130837536, 24 ids in a
       * row.
       */
      public static final int common_signin_btn_icon_dark=2130837513;
      public static final int common_signin_btn_icon_disabled_dark=2130837514;
      public static final int common_signin_btn_icon_disabled_focus_dark=2130837515;
      public static final int common_signin_btn_icon_disabled_focus_light=2130837516;
      public static final int common_signin_btn_icon_disabled_light=2130837517;
      public static final int common_signin_btn_icon_focus_dark=2130837518;
      public static final int common_signin_btn_icon_focus_light=2130837519;
      public static final int common_signin_btn_icon_light=2130837520;
      public static final int common_signin_btn_icon_normal_dark=2130837521;
      public static final int common_signin_btn_icon_normal_light=2130837522;
      public static final int common_signin_btn_icon_pressed_dark=2130837523;
      public static final int common_signin_btn_icon_pressed_light=2130837524;
      public static final int common_signin_btn_text_dark=2130837525;
      public static final int common_signin_btn_text_disabled_dark=2130837526;
      public static final int common_signin_btn_text_disabled_focus_dark=2130837527;
      public static final int common_signin_btn_text_disabled_focus_light=2130837528;
      public static final int common_signin_btn_text_disabled_light=2130837529;
      public static final int common_signin_btn_text_focus_dark=2130837530;
      public static final int common_signin_btn_text_focus_light=2130837531;
      public static final int common_signin_btn_text_light=2130837532;
      public static final int common_signin_btn_text_normal_dark=2130837533;
      public static final int common_signin_btn_text_normal_light=2130837534;
      public static final int common_signin_btn_text_pressed_dark=2130837535;
      public static final int common_signin_btn_text_pressed_light=2130837536;
      public static final int done=2130837539;
      public static final int done_inv=2130837540;
      /**
       * FileListAdapter loads this as the icon for paths whose storageTypeName() is "gdrive".
       */
      public static final int drive=2130837541;
      /**
       * FileListAdapter loads this as the icon for the image key "dropbox".
       */
      public static final int dropbox=2130837542;
      public static final int fastscroll_thumb_default_holo=2130837544;
      public static final int fastscroll_thumb_holo=2130837545;
      public static final int fastscroll_thumb_pressed_holo=2130837546;
      public static final int fastscroll_track_default_holo_light=2130837547;
      /**
       * Plain and _inv names come in pairs with consecutive values, e.g. file at 2130837548 and
       * file_inv at 2130837549.
       */
      public static final int file=2130837548;
      public static final int file_inv=2130837549;
      public static final int folder=2130837550;
      public static final int folder_inv=2130837551;
      /**
       * Black and white variants of one icon also sit next to each other, e.g. ic_add_black_24dp
       * at 2130837553 and ic_add_white_24dp at 2130837554.
       */
      public static final int ic_add_black_24dp=2130837553;
      public static final int ic_add_white_24dp=2130837554;
      public static final int ic_check_black_24dp=2130837557;
      public static final int ic_check_white_24dp=2130837558;
      public static final int ic_close_black_24dp=2130837559;
      public static final int ic_close_white_24dp=2130837560;
      public static final int ic_description_black_24dp=2130837569;
      public static final int ic_description_white_24dp=2130837570;
      public static final int ic_error_black_24dp=2130837571;
      public static final int ic_error_red_24dp=2130837572;
      public static final int ic_error_white_24dp=2130837573;
      public static final int ic_expand_less_black_24dp=2130837574;
      public static final int ic_expand_less_white_24dp=2130837575;
      public static final int ic_expand_more_black_24dp=2130837576;
      public static final int ic_expand_more_white_24dp=2130837577;
      public static final int ic_folder_black_24dp=2130837579;
      public static final int ic_folder_white_24dp=2130837580;
      public static final int ic_insert_drive_file_black_24dp=2130837585;
      public static final int ic_insert_drive_file_white_24dp=2130837586;
      public static final int ic_menu_black_24dp=2130837593;
      public static final int ic_menu_white_24dp=2130837594;
      public static final int ic_more_vert_black_24dp=2130837599;
      public static final int ic_more_vert_white_24dp=2130837600;
      public static final int ic_plusone_medium_off_client=2130837607;
      public static final int ic_plusone_small_off_client=2130837608;
      public static final int ic_plusone_standard_off_client=2130837609;
      public static final int ic_plusone_tall_off_client=2130837610;
      public static final int ic_refresh_black_24dp=2130837623;
      public static final int ic_refresh_white_24dp=2130837624;
      public static final int ic_settings_applications_black_24dp=2130837631;
      public static final int ic_settings_applications_white_24dp=2130837632;
      public static final int ic_settings_black_24dp=2130837633;
      public static final int ic_settings_white_24dp=2130837634;
      public static final int ic_warning_amber_24dp=2130837641;
      public static final int ic_warning_black_24dp=2130837642;
      public static final int ic_warning_white_24dp=2130837643;
      public static final int ie_scrollbar_handle=2130837644;
      public static final int ie_scrollbar_normal=2130837645;
      public static final int ie_scrollbar_pressed=2130837646;
      public static final int ie_scrollbar_track=2130837647;
      public static final int metro_background=2130837649;
      public static final int metro_background_black=2130837650;
      public static final int metro_background_dark_blue=2130837651;
      public static final int metro_background_light_gray=2130837652;
      public static final int metro_background_white=2130837653;
      public static final int metro_cancel=2130837654;
      public static final int metro_done=2130837655;
      public static final int metro_folder=2130837656;
      public static final int metro_overflow=2130837657;
      public static final int metro_settings=2130837658;
      public static final int overflow=2130837659;
      public static final int overflow_inv=2130837660;
      public static final int path_item_background=2130837661;
      public static final int powered_by_google_dark=2130837663;
      public static final int powered_by_google_light=2130837664;
      public static final int refresh=2130837667;
      /**
       * FileListAdapter shows this for local paths, because getIconKey() maps "local" to "sdcard".
       */
      public static final int sdcard=2130837670;
      public static final int selected_path_background=2130837674;
      public static final int settings=2130837675;
      public static final int settings_inv=2130837676;
  }
