package com.renvomex.rainyvideomaker.rainyphototovideo;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco has to be set up before any SimpleDraweeView is inflated, so it runs here at
        // application start.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(getApplicationContext()).setDownsampleEnabled(true).build());
        MultiDex.install(this);
    }
}
