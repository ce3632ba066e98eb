/*
 * Groups integer resource IDs for a sub-tab widget into nested classes by kind: attributes,
 * colors, dimensions, drawables, view IDs, a content ID and styles. The two styleable arrays are
 * built from SubTabAttr values, and the index constants give each attribute's position in its
 * array, so an array and its index constants must keep the same order.
 */
package ui.subtab;

public final class SubTabResources {
    /**
     * Attribute IDs run consecutively from hwSubTabBarStyle to hwSubTabViewStyle; the styleable
     * arrays reuse these same values.
     */
    public static final class SubTabAttr {
        public static final int hwSubTabBarStyle = 2130903397;
        public static final int hwSubTabIndicatorColor = 2130903398;
        public static final int hwSubTabIndicatorHeight = 2130903399;
        public static final int hwSubTabIndicatorPadding = 2130903400;
        public static final int hwSubTabItemBg = 2130903401;
        public static final int hwSubTabItemMargin = 2130903402;
        public static final int hwSubTabItemMinWidth = 2130903403;
        public static final int hwSubTabItemPadding = 2130903404;
        public static final int hwSubTabItemTextColor = 2130903405;
        public static final int hwSubTabItemTextSize = 2130903406;
        public static final int hwSubTabViewStyle = 2130903407;
    }

    public static final class SubTabColor {
        public static final int hwsubtab_emui_accent = 2131034431;
        public static final int hwsubtab_title_emui = 2131034432;
    }

    public static final class SubTabDimen {
        public static final int hwsubtab_fading_margin = 2131100028;
        public static final int hwsubtab_function_view_width = 2131100029;
        public static final int hwsubtab_height = 2131100030;
        public static final int hwsubtab_indicator_height = 2131100031;
        public static final int hwsubtab_item_margin = 2131100032;
        public static final int hwsubtab_item_min_width = 2131100033;
        public static final int hwsubtab_margin = 2131100034;
        public static final int hwsubtab_padding = 2131100035;
        public static final int hwsubtab_text_size = 2131100036;
    }

    public static final class SubTabDrawable {
        public static final int hwsubtab_item_bg = 2131165531;
        public static final int hwsubtab_item_shape = 2131165532;
    }

    public static final class SubTabViewId {
        public static final int hwSubTabViewContainer = 2131231104;
        public static final int hwsubtab_function_icon = 2131231106;
    }

    public static final class SubTabContentId {
        public static final int hwsubtab_content = 2131362004;
    }

    /**
     * Style IDs for the bar and view in plain, Dark and Emphasize variants, plus one for the
     * content view.
     */
    public static final class SubTabWidgetStyle {
        public static final int Widget_Emui_HwSubTabBar = 2131558824;
        public static final int Widget_Emui_HwSubTabBar_Dark = 2131558825;
        public static final int Widget_Emui_HwSubTabBar_Emphasize = 2131558826;
        public static final int Widget_Emui_HwSubTabContentView = 2131558834;
        public static final int Widget_Emui_HwSubTabView = 2131558827;
        public static final int Widget_Emui_HwSubTabView_Dark = 2131558828;
        public static final int Widget_Emui_HwSubTabView_Emphasize = 2131558829;
    }

    public static final class SubTabStyleable {
        /**
         * Holds the nine SubTabAttr IDs from hwSubTabIndicatorColor through hwSubTabItemTextSize
         * in that order, leaving out the two style attributes.
         */
        public static final int[] HwSubTabWidget = new int[]{2130903398, 2130903399, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406};
        /**
         * Holds only hwSubTabBarStyle and hwSubTabViewStyle, the two attribute IDs absent from
         * HwSubTabWidget.
         */
        public static final int[] SubTab = new int[]{2130903397, 2130903407};
        /**
         * Indexes 0 to 8 follow the HwSubTabWidget order, so index 0 reads the entry equal to
         * hwSubTabIndicatorColor; reordering the array without renumbering these pairs each index
         * with the wrong attribute.
         */
        public static final int HwSubTabWidget_hwSubTabIndicatorColor = 0;
        public static final int HwSubTabWidget_hwSubTabIndicatorHeight = 1;
        public static final int HwSubTabWidget_hwSubTabIndicatorPadding = 2;
        public static final int HwSubTabWidget_hwSubTabItemBg = 3;
        public static final int HwSubTabWidget_hwSubTabItemMargin = 4;
        public static final int HwSubTabWidget_hwSubTabItemMinWidth = 5;
        public static final int HwSubTabWidget_hwSubTabItemPadding = 6;
        public static final int HwSubTabWidget_hwSubTabItemTextColor = 7;
        public static final int HwSubTabWidget_hwSubTabItemTextSize = 8;
        /**
         * Indexes into SubTab: 0 matches hwSubTabBarStyle and 1 matches hwSubTabViewStyle.
         */
        public static final int SubTab_hwSubTabBarStyle = 0;
        public static final int SubTab_hwSubTabViewStyle = 1;
    }
}
