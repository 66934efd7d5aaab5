/*
 * Attribute arrays and index constants for custom views, laid out as Android styleables. Each int
 * array lists attribute resource ids in ascending order, and each constant named Array_attr is
 * that attribute's position in its array. Attributes read with one of these arrays are looked up
 * by these positions, so every constant must equal its entry's index, and the same id can sit at
 * different indexes in different arrays.
 */
package com.iflytek.inputmethod;

/** Attribute styleables of the custom views. */
public final class ResourceStyleables {

    /**
     * One entry, so CustomAbsSpinner_entries can only be 0.
     */
    public static final int[] CustomAbsSpinner = {
            0x7f010002
    };
    public static final int CustomAbsSpinner_entries = 0;
    /**
     * Twenty-one entries, so its indexes run from 0 to 20; inserting or removing an entry shifts
     * every later position, and every constant past that point must change too.
     */
    public static final int[] DragSortListView = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017
    };
    public static final int DragSortListView_adjust_item_animation_duration = 1;
    public static final int DragSortListView_click_remove_id = 17;
    public static final int DragSortListView_collapsed_height = 0;
    /**
     * Index 11 selects 0x7f01000e, the twelfth entry of the array.
     */
    public static final int DragSortListView_drag_enabled = 11;
    public static final int DragSortListView_drag_handle_id = 15;
    public static final int DragSortListView_drag_scroll_start = 2;
    public static final int DragSortListView_drag_start_mode = 14;
    public static final int DragSortListView_drop_animation_duration = 10;
    public static final int DragSortListView_fling_handle_id = 16;
    public static final int DragSortListView_float_alpha = 7;
    public static final int DragSortListView_float_background_color = 4;
    public static final int DragSortListView_max_drag_scroll_speed = 3;
    public static final int DragSortListView_over_scroll_enable = 19;
    public static final int DragSortListView_remove_animation_duration = 9;
    public static final int DragSortListView_remove_enabled = 13;
    public static final int DragSortListView_remove_mode = 5;
    public static final int DragSortListView_slide_shuffle_speed = 8;
    public static final int DragSortListView_slider_checkbox_id = 20;
    public static final int DragSortListView_sort_enabled = 12;
    public static final int DragSortListView_track_drag_sort = 6;
    public static final int DragSortListView_use_default_controller = 18;
    /**
     * Four entries, indexed 0 to 3; the constants below are listed by name, not by position.
     */
    public static final int[] EcoGallery = {
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
    };
    public static final int EcoGallery_animationDuration = 1;
    public static final int EcoGallery_gravity = 0;
    public static final int EcoGallery_spacing = 3;
    public static final int EcoGallery_unselectedAlpha = 2;
    public static final int[] PreviewListPreference = {
            0x7f01001c
    };
    public static final int PreviewListPreference_soundEffectEnabled = 0;
    public static final int[] SettingItemCheck = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022
    };
    public static final int SettingItemCheck_itemCheckBackground = 4;
    public static final int SettingItemCheck_itemIcon = 0;
    public static final int SettingItemCheck_itemSummary = 2;
    public static final int SettingItemCheck_itemSummarySize = 5;
    public static final int SettingItemCheck_itemTitle = 1;
    public static final int SettingItemCheck_itemTitleSize = 3;
    /**
     * SettingItemCheck includes 0x7f010021 at index 4, while this array skips it, so 0x7f010022
     * sits at index 5 there and at index 4 here; each array needs its own constants.
     */
    public static final int[] SettingItemCheckBox = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010022,
            0x7f010023, 0x7f010024
    };
    public static final int SettingItemCheckBox_itemCheckBoxBackground = 5;
    public static final int SettingItemCheckBox_itemEnabled = 6;
    public static final int SettingItemCheckBox_itemIcon = 0;
    public static final int SettingItemCheckBox_itemSummary = 2;
    public static final int SettingItemCheckBox_itemSummarySize = 4;
    public static final int SettingItemCheckBox_itemTitle = 1;
    public static final int SettingItemCheckBox_itemTitleSize = 3;
    /**
     * Shares 0x7f010025 through 0x7f010027 with SettingItemText at the same indexes 0 to 2, but
     * its last entry 0x7f01002f is index 4 here versus index 9 in SettingItemText.
     */
    public static final int[] SettingItemSwitch = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f01002f
    };
    public static final int SettingItemSwitch_icon = 0;
    public static final int SettingItemSwitch_isChecked = 3;
    public static final int SettingItemSwitch_subTitle = 2;
    public static final int SettingItemSwitch_summary = 1;
    public static final int SettingItemSwitch_title = 4;
    /**
     * Ten entries, indexed 0 to 9; subTitle (2) and subtitle (3) are separate constants for
     * separate entries, differing only in letter case.
     */
    public static final int[] SettingItemText = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010029, 0x7f01002a,
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f
    };
    public static final int SettingItemText_arrow = 6;
    public static final int SettingItemText_clickable = 8;
    public static final int SettingItemText_icon = 0;
    public static final int SettingItemText_show_arrow = 4;
    public static final int SettingItemText_subTitle = 2;
    public static final int SettingItemText_subTitleFontSize = 5;
    public static final int SettingItemText_subtitle = 3;
    public static final int SettingItemText_summary = 1;
    public static final int SettingItemText_title = 9;
    public static final int SettingItemText_titleMaxWidth = 7;
    /**
     * Nine entries, indexed 0 to 8; 0x7f01002f is the first entry, so Title_title is 0, while the
     * same id is the title index 4 or 9 in the switch and text arrays.
     */
    public static final int[] Title = {
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
            0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
    };
    public static final int Title_backText = 3;
    public static final int Title_backTextColor = 4;
    public static final int Title_backTextSize = 5;
    public static final int Title_okText = 6;
    public static final int Title_okTextColor = 7;
    public static final int Title_okTextSize = 8;
    public static final int Title_title = 0;
    public static final int Title_titleColor = 1;
    public static final int Title_titleSize = 2;
}
