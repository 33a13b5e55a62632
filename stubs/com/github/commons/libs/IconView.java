// Stand-in for the com.github.commons library (no registry serves it): IconView, a TextView that
// draws its text (the icon glyphs) with the app's icon font, assets/iconfont.ttf.
package com.github.commons.libs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconView extends TextView {

    private static Typeface iconFont;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setTypeface(iconFont(context));
    }

    /** The icon font, loaded once; the default typeface when the font can't be loaded. */
    private static synchronized Typeface iconFont(Context context) {
        if (iconFont == null) {
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                iconFont = Typeface.DEFAULT;
            }
        }
        return iconFont;
    }
}
