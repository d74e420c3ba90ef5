package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stands in for appcompat-v7's ContextThemeWrapper, which isn't served. Glide 4.8's
 * DrawableDecoderCompat names it when it loads a placeholder or error drawable; the JVM's verifier
 * (unlike Android's) must find the class before that code runs. With it present, Glide wraps the
 * context with the theme, finds no AppCompatResources and goes on with the support-v4 path, as on
 * a device without appcompat.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
