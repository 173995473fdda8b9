package com.telmetia.core;

public final class R {

    public static final class string {

        public static final int status_bar_notification_info_overflow = com.dallanex.kastlesdk.R.string.status_bar_notification_info_overflow;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = com.dallanex.kastlesdk.R.style.TextAppearance_Compat_Notification;
        public static final int TextAppearance_Compat_Notification_Info = com.dallanex.kastlesdk.R.style.TextAppearance_Compat_Notification_Info;
        public static final int TextAppearance_Compat_Notification_Line2 = com.dallanex.kastlesdk.R.style.TextAppearance_Compat_Notification_Line2;
        public static final int TextAppearance_Compat_Notification_Time = com.dallanex.kastlesdk.R.style.TextAppearance_Compat_Notification_Time;
        public static final int TextAppearance_Compat_Notification_Title = com.dallanex.kastlesdk.R.style.TextAppearance_Compat_Notification_Title;
        public static final int Widget_Compat_NotificationActionContainer = com.dallanex.kastlesdk.R.style.Widget_Compat_NotificationActionContainer;
        public static final int Widget_Compat_NotificationActionText = com.dallanex.kastlesdk.R.style.Widget_Compat_NotificationActionText;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = com.dallanex.kastlesdk.R.dimen.compat_button_inset_horizontal_material;
        public static final int compat_button_inset_vertical_material = com.dallanex.kastlesdk.R.dimen.compat_button_inset_vertical_material;
        public static final int compat_button_padding_horizontal_material = com.dallanex.kastlesdk.R.dimen.compat_button_padding_horizontal_material;
        public static final int compat_button_padding_vertical_material = com.dallanex.kastlesdk.R.dimen.compat_button_padding_vertical_material;
        public static final int compat_control_corner_material = com.dallanex.kastlesdk.R.dimen.compat_control_corner_material;
        public static final int compat_notification_large_icon_max_height = com.dallanex.kastlesdk.R.dimen.compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width = com.dallanex.kastlesdk.R.dimen.compat_notification_large_icon_max_width;
        public static final int notification_action_icon_size = com.dallanex.kastlesdk.R.dimen.notification_action_icon_size;
        public static final int notification_action_text_size = com.dallanex.kastlesdk.R.dimen.notification_action_text_size;
        public static final int notification_big_circle_margin = com.dallanex.kastlesdk.R.dimen.notification_big_circle_margin;
        public static final int notification_content_margin_start = com.dallanex.kastlesdk.R.dimen.notification_content_margin_start;
        public static final int notification_large_icon_height = com.dallanex.kastlesdk.R.dimen.notification_large_icon_height;
        public static final int notification_large_icon_width = com.dallanex.kastlesdk.R.dimen.notification_large_icon_width;
        public static final int notification_main_column_padding_top = com.dallanex.kastlesdk.R.dimen.notification_main_column_padding_top;
        public static final int notification_media_narrow_margin = com.dallanex.kastlesdk.R.dimen.notification_media_narrow_margin;
        public static final int notification_right_icon_size = com.dallanex.kastlesdk.R.dimen.notification_right_icon_size;
        public static final int notification_right_side_padding_top = com.dallanex.kastlesdk.R.dimen.notification_right_side_padding_top;
        public static final int notification_small_icon_background_padding = com.dallanex.kastlesdk.R.dimen.notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large = com.dallanex.kastlesdk.R.dimen.notification_small_icon_size_as_large;
        public static final int notification_subtext_size = com.dallanex.kastlesdk.R.dimen.notification_subtext_size;
        public static final int notification_top_pad = com.dallanex.kastlesdk.R.dimen.notification_top_pad;
        public static final int notification_top_pad_large_text = com.dallanex.kastlesdk.R.dimen.notification_top_pad_large_text;
    }

    public static final class id {

        public static final int accessibility_action_clickable_span = com.dallanex.kastlesdk.R.id.accessibility_action_clickable_span;
        public static final int accessibility_custom_action_0 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_0;
        public static final int accessibility_custom_action_1 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_1;
        public static final int accessibility_custom_action_10 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_10;
        public static final int accessibility_custom_action_11 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_11;
        public static final int accessibility_custom_action_12 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_12;
        public static final int accessibility_custom_action_13 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_13;
        public static final int accessibility_custom_action_14 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_14;
        public static final int accessibility_custom_action_15 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_15;
        public static final int accessibility_custom_action_16 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_16;
        public static final int accessibility_custom_action_17 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_17;
        public static final int accessibility_custom_action_18 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_18;
        public static final int accessibility_custom_action_19 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_19;
        public static final int accessibility_custom_action_2 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_2;
        public static final int accessibility_custom_action_20 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_20;
        public static final int accessibility_custom_action_21 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_21;
        public static final int accessibility_custom_action_22 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_22;
        public static final int accessibility_custom_action_23 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_23;
        public static final int accessibility_custom_action_24 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_24;
        public static final int accessibility_custom_action_25 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_25;
        public static final int accessibility_custom_action_26 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_26;
        public static final int accessibility_custom_action_27 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_27;
        public static final int accessibility_custom_action_28 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_28;
        public static final int accessibility_custom_action_29 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_29;
        public static final int accessibility_custom_action_3 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_3;
        public static final int accessibility_custom_action_30 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_30;
        public static final int accessibility_custom_action_31 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_31;
        public static final int accessibility_custom_action_4 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_4;
        public static final int accessibility_custom_action_5 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_5;
        public static final int accessibility_custom_action_6 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_6;
        public static final int accessibility_custom_action_7 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_7;
        public static final int accessibility_custom_action_8 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_8;
        public static final int accessibility_custom_action_9 = com.dallanex.kastlesdk.R.id.accessibility_custom_action_9;
        public static final int action_container = com.dallanex.kastlesdk.R.id.action_container;
        public static final int action_divider = com.dallanex.kastlesdk.R.id.action_divider;
        public static final int action_image = com.dallanex.kastlesdk.R.id.action_image;
        public static final int action_text = com.dallanex.kastlesdk.R.id.action_text;
        public static final int actions = com.dallanex.kastlesdk.R.id.actions;
        public static final int async = com.dallanex.kastlesdk.R.id.async;
        public static final int blocking = com.dallanex.kastlesdk.R.id.blocking;
        public static final int chronometer = com.dallanex.kastlesdk.R.id.chronometer;
        public static final int dialog_button = com.dallanex.kastlesdk.R.id.dialog_button;
        public static final int forever = com.dallanex.kastlesdk.R.id.forever;
        public static final int icon = com.dallanex.kastlesdk.R.id.icon;
        public static final int icon_group = com.dallanex.kastlesdk.R.id.icon_group;
        public static final int info = com.dallanex.kastlesdk.R.id.info;
        public static final int italic = com.dallanex.kastlesdk.R.id.italic;
        public static final int line1 = com.dallanex.kastlesdk.R.id.line1;
        public static final int line3 = com.dallanex.kastlesdk.R.id.line3;
        public static final int normal = com.dallanex.kastlesdk.R.id.normal;
        public static final int notification_background = com.dallanex.kastlesdk.R.id.notification_background;
        public static final int notification_main_column = com.dallanex.kastlesdk.R.id.notification_main_column;
        public static final int notification_main_column_container = com.dallanex.kastlesdk.R.id.notification_main_column_container;
        public static final int right_icon = com.dallanex.kastlesdk.R.id.right_icon;
        public static final int right_side = com.dallanex.kastlesdk.R.id.right_side;
        public static final int tag_accessibility_actions = com.dallanex.kastlesdk.R.id.tag_accessibility_actions;
        public static final int tag_accessibility_clickable_spans = com.dallanex.kastlesdk.R.id.tag_accessibility_clickable_spans;
        public static final int tag_accessibility_heading = com.dallanex.kastlesdk.R.id.tag_accessibility_heading;
        public static final int tag_accessibility_pane_title = com.dallanex.kastlesdk.R.id.tag_accessibility_pane_title;
        public static final int tag_screen_reader_focusable = com.dallanex.kastlesdk.R.id.tag_screen_reader_focusable;
        public static final int tag_transition_group = com.dallanex.kastlesdk.R.id.tag_transition_group;
        public static final int tag_unhandled_key_event_manager = com.dallanex.kastlesdk.R.id.tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners = com.dallanex.kastlesdk.R.id.tag_unhandled_key_listeners;
        public static final int text = com.dallanex.kastlesdk.R.id.text;
        public static final int text2 = com.dallanex.kastlesdk.R.id.text2;
        public static final int time = com.dallanex.kastlesdk.R.id.time;
        public static final int title = com.dallanex.kastlesdk.R.id.title;
    }

    public static final class drawable {

        public static final int notification_action_background = com.dallanex.kastlesdk.R.drawable.notification_action_background;
        public static final int notification_bg = com.dallanex.kastlesdk.R.drawable.notification_bg;
        public static final int notification_bg_low = com.dallanex.kastlesdk.R.drawable.notification_bg_low;
        public static final int notification_bg_low_normal = com.dallanex.kastlesdk.R.drawable.notification_bg_low_normal;
        public static final int notification_bg_low_pressed = com.dallanex.kastlesdk.R.drawable.notification_bg_low_pressed;
        public static final int notification_bg_normal = com.dallanex.kastlesdk.R.drawable.notification_bg_normal;
        public static final int notification_bg_normal_pressed = com.dallanex.kastlesdk.R.drawable.notification_bg_normal_pressed;
        public static final int notification_icon_background = com.dallanex.kastlesdk.R.drawable.notification_icon_background;
        public static final int notification_template_icon_bg = com.dallanex.kastlesdk.R.drawable.notification_template_icon_bg;
        public static final int notification_template_icon_low_bg = com.dallanex.kastlesdk.R.drawable.notification_template_icon_low_bg;
        public static final int notification_tile_bg = com.dallanex.kastlesdk.R.drawable.notification_tile_bg;
        public static final int notify_panel_notification_icon_bg = com.dallanex.kastlesdk.R.drawable.notify_panel_notification_icon_bg;
    }

    public static final class attr {

        public static final int alpha = com.dallanex.kastlesdk.R.attr.alpha;
        public static final int font = com.dallanex.kastlesdk.R.attr.font;
        public static final int fontProviderAuthority = com.dallanex.kastlesdk.R.attr.fontProviderAuthority;
        public static final int fontProviderCerts = com.dallanex.kastlesdk.R.attr.fontProviderCerts;
        public static final int fontProviderFetchStrategy = com.dallanex.kastlesdk.R.attr.fontProviderFetchStrategy;
        public static final int fontProviderFetchTimeout = com.dallanex.kastlesdk.R.attr.fontProviderFetchTimeout;
        public static final int fontProviderPackage = com.dallanex.kastlesdk.R.attr.fontProviderPackage;
        public static final int fontProviderQuery = com.dallanex.kastlesdk.R.attr.fontProviderQuery;
        public static final int fontStyle = com.dallanex.kastlesdk.R.attr.fontStyle;
        public static final int fontVariationSettings = com.dallanex.kastlesdk.R.attr.fontVariationSettings;
        public static final int fontWeight = com.dallanex.kastlesdk.R.attr.fontWeight;
        public static final int ttcIndex = com.dallanex.kastlesdk.R.attr.ttcIndex;
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = com.dallanex.kastlesdk.R.integer.status_bar_notification_info_maxnum;
    }

    public static final class color {

        public static final int notification_action_color_filter = com.dallanex.kastlesdk.R.color.notification_action_color_filter;
        public static final int notification_icon_bg_color = com.dallanex.kastlesdk.R.color.notification_icon_bg_color;
        public static final int ripple_material_light = com.dallanex.kastlesdk.R.color.ripple_material_light;
        public static final int secondary_text_default_material_light = com.dallanex.kastlesdk.R.color.secondary_text_default_material_light;
    }

    public static final class layout {

        public static final int custom_dialog = com.dallanex.kastlesdk.R.layout.custom_dialog;
        public static final int notification_action = com.dallanex.kastlesdk.R.layout.notification_action;
        public static final int notification_action_tombstone = com.dallanex.kastlesdk.R.layout.notification_action_tombstone;
        public static final int notification_template_custom_big = com.dallanex.kastlesdk.R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = com.dallanex.kastlesdk.R.layout.notification_template_icon_group;
        public static final int notification_template_part_chronometer = com.dallanex.kastlesdk.R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = com.dallanex.kastlesdk.R.layout.notification_template_part_time;
    }

    public static final class styleable {

        public static final int ColorStateListItem_alpha = com.dallanex.kastlesdk.R.styleable.ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha = com.dallanex.kastlesdk.R.styleable.ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color = com.dallanex.kastlesdk.R.styleable.ColorStateListItem_android_color;
        public static final int FontFamily_fontProviderAuthority = com.dallanex.kastlesdk.R.styleable.FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts = com.dallanex.kastlesdk.R.styleable.FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy = com.dallanex.kastlesdk.R.styleable.FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout = com.dallanex.kastlesdk.R.styleable.FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage = com.dallanex.kastlesdk.R.styleable.FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery = com.dallanex.kastlesdk.R.styleable.FontFamily_fontProviderQuery;
        public static final int FontFamilyFont_android_font = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex = com.dallanex.kastlesdk.R.styleable.FontFamilyFont_ttcIndex;
        public static final int GradientColor_android_centerColor = com.dallanex.kastlesdk.R.styleable.GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX = com.dallanex.kastlesdk.R.styleable.GradientColor_android_centerX;
        public static final int GradientColor_android_centerY = com.dallanex.kastlesdk.R.styleable.GradientColor_android_centerY;
        public static final int GradientColor_android_endColor = com.dallanex.kastlesdk.R.styleable.GradientColor_android_endColor;
        public static final int GradientColor_android_endX = com.dallanex.kastlesdk.R.styleable.GradientColor_android_endX;
        public static final int GradientColor_android_endY = com.dallanex.kastlesdk.R.styleable.GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius = com.dallanex.kastlesdk.R.styleable.GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor = com.dallanex.kastlesdk.R.styleable.GradientColor_android_startColor;
        public static final int GradientColor_android_startX = com.dallanex.kastlesdk.R.styleable.GradientColor_android_startX;
        public static final int GradientColor_android_startY = com.dallanex.kastlesdk.R.styleable.GradientColor_android_startY;
        public static final int GradientColor_android_tileMode = com.dallanex.kastlesdk.R.styleable.GradientColor_android_tileMode;
        public static final int GradientColor_android_type = com.dallanex.kastlesdk.R.styleable.GradientColor_android_type;
        public static final int GradientColorItem_android_color = com.dallanex.kastlesdk.R.styleable.GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset = com.dallanex.kastlesdk.R.styleable.GradientColorItem_android_offset;
        public static final int[] ColorStateListItem = com.dallanex.kastlesdk.R.styleable.ColorStateListItem;
        public static final int[] FontFamily = com.dallanex.kastlesdk.R.styleable.FontFamily;
        public static final int[] FontFamilyFont = com.dallanex.kastlesdk.R.styleable.FontFamilyFont;
        public static final int[] GradientColor = com.dallanex.kastlesdk.R.styleable.GradientColor;
        public static final int[] GradientColorItem = com.dallanex.kastlesdk.R.styleable.GradientColorItem;
    }
}
