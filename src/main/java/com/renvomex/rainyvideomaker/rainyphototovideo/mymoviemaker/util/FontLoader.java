/*
 * Maps each text sticker font to an asset file name. Each call loads that file with
 * Typeface.createFromAsset; nothing is cached, so repeated calls build new Typeface objects.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The text sticker fonts, each read from its asset fonts/NAME.ttf (placeholder copies of one font).
 */
public class FontLoader {

    /**
     * The path is relative to the app's assets and keeps the name's case, for example hotpizza
     * gives fonts/hotpizza.ttf; createFromAsset throws when no such asset exists.
     */
    private static Typeface load(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
    }

    public static Typeface getBlackJar(Context context) {
        return load(context, "BlackJar");
    }

    public static Typeface getBlkChcry(Context context) {
        // The asset name is upper case, fonts/BLKCHCRY.ttf, unlike the method name.
        return load(context, "BLKCHCRY");
    }

    public static Typeface getConstanb(Context context) {
        return load(context, "Constanb");
    }

    public static Typeface getHemiHead(Context context) {
        // Loads fonts/hemi_head.ttf, lower case with an underscore.
        return load(context, "hemi_head");
    }

    public static Typeface getHotPizza(Context context) {
        return load(context, "hotpizza");
    }

    public static Typeface getRingm(Context context) {
        return load(context, "RINGM");
    }

    public static Typeface getSportsNight(Context context) {
        // Loads fonts/SFSportsNightNS.ttf, whose name differs from the method's.
        return load(context, "SFSportsNightNS");
    }

    public static Typeface getShindlerFont(Context context) {
        return load(context, "ShindlerFont");
    }

    /**
     * getFontStyle1 to getFontStyle11 all follow one pattern: getFontStyleN loads
     * fonts/FontStyleN.ttf.
     */
    public static Typeface getFontStyle1(Context context) {
        return load(context, "FontStyle1");
    }

    public static Typeface getFontStyle2(Context context) {
        return load(context, "FontStyle2");
    }

    public static Typeface getFontStyle3(Context context) {
        return load(context, "FontStyle3");
    }

    public static Typeface getFontStyle4(Context context) {
        return load(context, "FontStyle4");
    }

    public static Typeface getFontStyle5(Context context) {
        return load(context, "FontStyle5");
    }

    public static Typeface getFontStyle6(Context context) {
        return load(context, "FontStyle6");
    }

    public static Typeface getFontStyle7(Context context) {
        return load(context, "FontStyle7");
    }

    public static Typeface getFontStyle8(Context context) {
        return load(context, "FontStyle8");
    }

    public static Typeface getFontStyle9(Context context) {
        return load(context, "FontStyle9");
    }

    public static Typeface getFontStyle10(Context context) {
        return load(context, "FontStyle10");
    }

    public static Typeface getFontStyle11(Context context) {
        return load(context, "FontStyle11");
    }
}
