package ru.brivinor.auto.phone_managers;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * One typeface for the game's answer and tip buttons: a condensed bold system font, so no font
 * file ships with the app.
 */
public abstract class FontManager {

    private static Typeface mTypeface;

    public static void configuringFont(Activity _activity) {
        mTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    /**
     * Buttons are TextViews too. Works even if configuringFont has not run yet, e.g. when the game
     * screen is restored on its own.
     */
    public static void initializeFont(View _view) {
        if (mTypeface == null)
            mTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        if (_view instanceof TextView)
            ((TextView) _view).setTypeface(mTypeface);
    }
}
