/*
 * Draws the activity's whole window into an ARGB_8888 bitmap and writes it as a PNG in the shared
 * Pictures directory. It then broadcasts a media-scan request so that gallery apps index the new
 * file. Failure to create the directory, or to open or flush the file, reaches the caller as an
 * IOException.
 */
package com.obdanix.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {

    /**
     * 截屏保存到相册: draws the activity's window into a PNG in the public Pictures folder, so the user
     * keeps the generated account and password.
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        // A view that has not been laid out yet reports 0, and createBitmap throws on a zero size,
        // so such a view gives a 1×1 bitmap instead.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The millisecond timestamp in the file name keeps repeated screenshots from overwriting
        // each other.
        File file = new File(dir, "xiyu_account_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // This is in the finally block, so the stream is closed even when compress or flush
            // throws.
            out.close();
        }
        // Without this scan request the file exists on disk but may not appear in the gallery
        // until the next media scan.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
