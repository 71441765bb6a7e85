package com.renvomex.rainyvideomaker;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up for Robolectric: SoLoader.init needs ApplicationInfo.nativeLibraryDir, which a phone
 * always sets and Robolectric leaves null, so Fresco's start-up in MyApplication would throw.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
    }
}
