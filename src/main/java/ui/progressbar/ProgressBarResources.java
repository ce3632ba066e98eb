/*
 * Holds integer resource IDs for progress bar styles and a styleable array;
 * HwProgressBar_fillColor is index 0 into the one-element HwProgressBar array.
 */
package ui.progressbar;

public final class ProgressBarResources {
    public static final class ProgressBarStyle {
        public static final int Widget_Emui_ProgressBar = 2131558830;
        public static final int Widget_Emui_ProgressBar_Horizontal = 2131558831;
        public static final int Widget_Emui_ProgressBar_Large = 2131558832;
        public static final int Widget_Emui_ProgressBar_Small = 2131558833;
    }

    public static final class ProgressBarStyleable {
        public static final int[] HwProgressBar = new int[]{2130903353};
        public static final int HwProgressBar_fillColor = 0;
    }
}
