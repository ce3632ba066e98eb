package resources;

/**
 * The ad code's names for the app's resources (com.ishugui.R): each group is R's group under the
 * name the callers use.
 */
public class AppResources {

    public static class Id extends com.ishugui.R.id {
    }

    public static class Layout2 extends com.ishugui.R.layout {
    }

    public static class Anim extends com.ishugui.R.anim {
    }

    public static class Color extends com.ishugui.R.color {
    }

    public static class drawable extends com.ishugui.R.drawable {
    }
}
