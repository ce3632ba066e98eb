/*
 * Collects fixed int constants for the reader, grouped in nested holder classes for colors, a
 * background, a popup-select value, share-menu ids and popup-menu entries. Every field is a public
 * static final literal, so its value is inlined into the code that reads it. A change here
 * therefore takes effect only after that code is recompiled.
 */
package reader.resources;

public final class ReaderResources {

    /**
     * Background entries and text entries each run from suffix 0 to 4, with consecutive values in
     * declaration order.
     */
    public static final class ReaderColors {
        public static final int reader_color_bg0 = 2131034467;
        public static final int reader_color_bg1 = 2131034468;
        public static final int reader_color_bg2 = 2131034469;
        public static final int reader_color_bg3 = 2131034470;
        public static final int reader_color_bg4 = 2131034471;

        public static final int reader_color_text0 = 2131034472;
        public static final int reader_color_text1 = 2131034473;
        public static final int reader_color_text2 = 2131034474;
        public static final int reader_color_text3 = 2131034475;
        public static final int reader_color_text4 = 2131034476;
    }

    public static final class ReaderBackground {
        public static final int reader_bg_1 = 2131165734;
    }

    public static final class PopSelect {
        public static final int pop_select = 2131362079;
    }

    public static final class ShareMenuIds {
        public static final int textView_copy = 2131231748;
        public static final int textView_line = 2131231756;
        public static final int textView_note = 2131231759;
        public static final int textView_share = 2131231768;

        public static final int imageView_share = 2131231144;

    }

    /**
     * The clear entry's value is one below copy's, so value order differs from declaration order
     * here.
     */
    public static final class ReaderPopupMenu {
        public static final int reader_popup_menu_copy = 2131493227;
        public static final int reader_popup_menu_line = 2131493228;
        public static final int reader_popup_menu_note = 2131493229;
        public static final int reader_popup_menu_share = 2131493230;
        public static final int reader_popup_menu_clear = 2131493226;
    }
}
