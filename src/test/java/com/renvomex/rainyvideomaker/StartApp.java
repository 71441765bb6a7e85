package com.renvomex.rainyvideomaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start command (see README): starts the app as a phone would, from the manifest's launcher,
 * with the photos of the folder -Dphotos (default: the seed photos) in external storage, and writes the
 * screen it shows to -Dpng (default target/screen.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppTestSupport.registerMediaStore();
        File photos = new File(System.getProperty("photos", "src/test/resources/seed"));
        File album = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + photos.getName());
        album.mkdirs();
        for (File photo : photos.listFiles()) {
            Files.copy(photo.toPath(), new File(album, photo.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        AppTestSupport.grantPermissions();

        Activity activity = AppTestSupport.startLauncher();
        ViewAnimator albums = activity.findViewById(R.id.view_album_animator);
        AppTestSupport.idleUntil(() -> albums.getDisplayedChild() != 0, 20000);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
