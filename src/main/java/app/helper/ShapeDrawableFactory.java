/*
 * Builds rounded GradientDrawable backgrounds from color strings through a single lazily created
 * instance. Colors are parsed with Color.parseColor, and a parse failure is swallowed: the
 * drawable is still returned, without the properties that would have been set after the failure.
 */
package app.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableFactory {

    private static ShapeDrawableFactory instance = null;

    private ShapeDrawableFactory() {

    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static ShapeDrawableFactory getInstance() {
        if (instance == null) {
            instance = new ShapeDrawableFactory();
        }

        return instance;
    }

    public GradientDrawable createSolidShape(int radius, String gradientColorStr) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            // If parsing throws, for example on a malformed string like "#12", setColor and
            // setCornerRadius are skipped and a drawable with neither color nor radius is
            // returned.
            int solidColorInt = Color.parseColor(gradientColorStr);
            gradientDrawable.setColor(solidColorInt);
            gradientDrawable.setCornerRadius(radius);
        } catch (Exception e) {
        }
        return gradientDrawable;
    }

    public GradientDrawable createStrokedShape(int strokeWidth, String strokeColor, int radius,
                                               String gradientColorStr) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            // 背景色
            int solidColorInt = Color.parseColor(gradientColorStr);
            // Both colors are parsed before any setter runs, so a bad stroke color leaves fill,
            // radius and stroke all unset.
            int strokeColorInt = Color.parseColor(strokeColor);
            gradientDrawable.setColor(solidColorInt);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setStroke(strokeWidth, strokeColorInt);
        } catch (Exception e) {
        }
        return gradientDrawable;
    }

}
