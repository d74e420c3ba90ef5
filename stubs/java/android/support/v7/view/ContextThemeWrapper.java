/*
 * Stand-in for appcompat-v7's android.support.v7.view.ContextThemeWrapper (appcompat is not a
 * dependency): Glide's DrawableDecoderCompat names it, and the JVM, unlike Android, refuses to
 * link that class when it is missing, so every Glide placeholder failed. With it, Glide's
 * appcompat path fails softly (AppCompatResources is absent) and falls back to ResourcesCompat,
 * as on a device without appcompat. Called member: the constructor (context, theme).
 */
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    private final Resources.Theme theme;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        this.theme = theme;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }
}
