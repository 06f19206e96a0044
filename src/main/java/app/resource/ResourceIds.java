/*
 * Holds integer resource constants in three groups: attribute values, view ids and styleable
 * tables. Each Styleable int[] lists attribute values in a fixed order, and the matching Styleable
 * int constants are positions in that array, so a lookup reads array[index] instead of searching
 * by value. Several arrays reuse values from Attr, which ties the groups together. Changing an
 * Attr value without the array entry, or reordering an array without its index constants, breaks
 * that match.
 */
package app.resource;

public final class ResourceIds {

    /**
     * Attribute values; each of these twelve also appears inside at least one Styleable array
     * below.
     */
    public static final class Attr {
        public static final int alpha = 2130968618;
        public static final int font = 2130968819;
        public static final int fontProviderAuthority = 2130968822;
        public static final int fontProviderCerts = 2130968823;
        public static final int fontProviderFetchStrategy = 2130968824;
        public static final int fontProviderFetchTimeout = 2130968825;
        public static final int fontProviderPackage = 2130968826;
        public static final int fontProviderQuery = 2130968827;
        public static final int fontStyle = 2130968828;
        public static final int fontVariationSettings = 2130968829;
        public static final int fontWeight = 2130968830;
        public static final int ttcIndex = 2130969185;
    }

    /**
     * View id constants, each a distinct int; none of them appears in the Styleable arrays.
     */
    public static final class Id {
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296317;
        public static final int blocking = 2131296330;
        public static final int chronometer = 2131296350;
        public static final int forever = 2131296410;
        public static final int icon = 2131296425;
        public static final int icon_group = 2131296426;
        public static final int info = 2131296436;
        public static final int italic = 2131296439;
        public static final int line1 = 2131296467;
        public static final int line3 = 2131296468;
        public static final int normal = 2131296507;
        public static final int notification_background = 2131296508;
        public static final int notification_main_column = 2131296509;
        public static final int notification_main_column_container = 2131296510;
        public static final int right_icon = 2131296542;
        public static final int right_side = 2131296543;
        public static final int tag_transition_group = 2131296615;
        public static final int tag_unhandled_key_event_manager = 2131296616;
        public static final int tag_unhandled_key_listeners = 2131296617;
        public static final int text = 2131296619;
        public static final int text2 = 2131296620;
        public static final int time = 2131296629;
        public static final int title = 2131296631;
    }

    public static final class Styleable {
        /**
         * Index constants are named Table_attr, where Table is one of the int[] arrays at the end
         * of this class. For example, ColorStateListItem_alpha is 2, and ColorStateListItem[2] is
         * 2130968618, the same value as Attr.alpha.
         */
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        /**
         * Positions 0 to 4 hold the android_ entries and 5 to 9 hold the local ones, but the two
         * halves are not in the same order: android_fontWeight is 1 while fontWeight is 8. Each
         * index must therefore be read from its own constant.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * These six indices follow the array order, which matches the fontProvider values in Attr
         * from Authority through Query.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Color is at position 0 and offset at position 1 of the two-entry GradientColorItem
         * array.
         */
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        /**
         * These constants are listed by name, not by position. Their values cover 0 to 11 once
         * each, matching the twelve entries of the GradientColor array.
         */
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        /**
         * ColorStateListItem and GradientColorItem both start with 16843173, so index 0 in each
         * (the android_color constant) reads the same attribute value.
         */
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968618};
        /**
         * Repeats, in order, the six fontProvider values from Attr.
         */
        public static final int[] FontFamily = {2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968819, 2130968828, 2130968829, 2130968830, 2130969185};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
    }
}
