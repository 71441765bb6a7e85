package com.renvomex.rainyvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start command (see README): starts the app as a phone would, from the manifest's launcher,
 * with the photos of -Dphotos (default: the seed photos) in external storage, and writes the
 * screen it shows to -Dpng (default target/screen.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppTestSupport.registerMediaStore();
        String photos = System.getProperty("photos", "");
        if (photos.isEmpty()) {
            AppTestSupport.seedPhotos("DCIM/Seed", AppTestSupport.SEED_PHOTOS);
        } else {
            File target = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Photos");
            target.mkdirs();
            for (File photo : new File(photos).listFiles()) {
                Files.copy(photo.toPath(), new File(target, photo.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        AppTestSupport.grantPermissions();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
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
