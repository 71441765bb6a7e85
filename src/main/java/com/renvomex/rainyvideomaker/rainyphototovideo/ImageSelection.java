/*
 * Activity that shows the selected-image layout, reads the serializable list passed under
 * "extra_photos_url" and prints its size to standard output.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renvomex.rainyvideomaker.R;

import java.util.List;

public class ImageSelection extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_selected_imageview);
        List photos = (List) getIntent().getSerializableExtra("extra_photos_url");
        System.out.println("ImageSelection ............." + photos.size());
    }
}
