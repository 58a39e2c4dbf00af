/*
 * Shows images in ImageViews through Glide and saves remote images as PNG files under an
 * ".appmall" folder on external storage. For display, RequestOptions are built and the load is
 * handed to Glide for the view's context. For download, the method first returns if the target
 * file already exists. Otherwise it queues a task through TaskExecutor that fetches the full-size
 * bitmap via Glide and passes it to saveImageToSdcard. That method creates the folder and a
 * ".nomedia" marker, writes the PNG and runs chmod on the folder and the file. The
 * saveInStorageDir flag picks between getImageStorageDir and getImageDir for both the existence
 * check and the save.
 */
package com.fentavan.appmall.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fentavan.appmall.MyApp;
import com.fentavan.appmall.R;
import com.fentavan.appmall.d.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoader {

    /**
     * loadDefaultImage and loadImage both use image_empty as the placeholder and the error image.
     */
    public static void loadDefaultImage(Object resource, ImageView view) {
        loadImageWithPlaceholder(resource, view, R.drawable.image_empty);
    }

    public static void loadImage(Object resource, ImageView view) {
        loadImageWithPlaceholder(resource, view, R.drawable.image_empty);
    }

    private static void buildFileAccessibleForRead(String path) {
        try {
            // Starts a chmod process that gives all users read, write and execute rights on the
            // path; failures are printed or ignored, never thrown.
            Runtime.getRuntime().exec("chmod 777 " + path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
    }

    private static void saveImageToSdcard(final Bitmap bitmap, final String fileName, boolean saveInStorageDir) {
        try {
            if (bitmap == null) {
                AppLog.logDebugWithTag("ImageLoader", "saveImageToSdcard bitmap is null");
                return;
            }

            String imageDir;
            if (saveInStorageDir) {
                imageDir = getImageStorageDir();
            } else {
                imageDir = getImageDir();
            }

            File folder = new File(imageDir);
            if(!folder.exists()) {
                folder.mkdirs();
            }

            buildFileAccessibleForRead(imageDir);

            // imageDir always ends with a separator, so plain concatenation yields
            // ".../.appmall/.nomedia"; that marker file tells the Android media scanner to skip
            // the folder.
            String noMediaFilePath = imageDir.concat(".nomedia");
            File noMediaFile = new File(noMediaFilePath);
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            File imageFile = new File(imageDir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                // compress returns false when encoding fails; the stream is still flushed and
                // closed before the result is checked.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();
                fos.close();

                if (compressed) {
                    buildFileAccessibleForRead(imageFile.getAbsolutePath());
                    AppLog.logDebugWithTag("ImageLoader", "saveImageToSdcard 图片保存成功 保存在:" + imageFile.getAbsolutePath());
                } else {
                    AppLog.logError("ImageLoader","saveImageToSdcard 图片保存失败");
                }
            } catch (IOException e) {
                AppLog.logError("ImageLoader", "saveImageToSdcard error=" + e);
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            AppLog.logError("ImageLoader", "saveImageToSdcard 111 error=" + throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * A null view returns at once; any error while building or starting the request is printed,
     * not thrown.
     */
    public static void loadImageWithPlaceholder(Object resource, ImageView view, int placeholder) {
        if (view == null) {
            return;
        }

        try {
            RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);

            // A placeholder of 0 or below leaves both the loading and the error image unset.
            if (placeholder > 0) {
                options = options.placeholder(placeholder).error(placeholder);
            }

            Glide.with(view.getContext()).load(resource).apply(options).into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void downloadUserAvatar(String imageUrl) {
        downloadImage(imageUrl, "user_headimg.png");
    }

    public static void downloadImage(String imageUrl, String imageName) {
        downloadImageToDir(imageUrl, imageName, false);
    }

    public static void downloadImageToDir(final String imageUrl, final String imageName, final boolean saveInStorageDir) {
        try {
            // A null or empty URL returns without queueing any work.
            if (TextUtils.isEmpty(imageUrl)) {
                AppLog.logDebugWithTag("ImageLoader", "downloadImage imageUrl is null");
                return;
            }

            String imagePath;
            if (saveInStorageDir) {
                imagePath = getImageStorageDir() + imageName;
            } else {
                imagePath = getImageDir() + imageName;
            }
            File imageFile = new File(imagePath);
            // An existing file skips the download entirely. If this check throws, the catch below
            // only prints it and the download still runs.
            if (imageFile.isFile() && imageFile.exists()) {
                AppLog.logDebugWithTag("ImageLoader", "downloadImage 图片文件已存在: " + imageFile.getAbsolutePath());
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // skipMemoryCache makes Glide load from its disk cache or the network, and
                    // SIZE_ORIGINAL asks for the image's own dimensions; get() then blocks this
                    // task until the bitmap arrives or the load fails.
                    FutureTarget<Bitmap> futureTarget = Glide.with(MyApp.getInstance())
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .load(imageUrl)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                    Bitmap bitmap = futureTarget.get();
                    Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());

                    saveImageToSdcard(resultBitmap, imageName, saveInStorageDir);
                } catch (Throwable e) {
                    AppLog.logError("ImageLoader", "downloadImage error=" + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The literal path is kept only if getExternalStorageDirectory throws. The result ends with a
     * separator, so callers append a file name directly, e.g. ".../.appmall/user_headimg.png".
     */
    public static String getImageDir() {
        String imageDir = "/mnt/sdcard" + "/.appmall" + "/";

        try {
            File externalStorage = Environment.getExternalStorageDirectory();
            imageDir = externalStorage + File.separator + ".appmall" + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageDir;
    }

    public static String getImageStorageDir() {
        String imageDir = "/mnt/sdcard" + "/.appmall" + "/";

        try {
            File externalStorage = Environment.getExternalStorageDirectory();
            imageDir = externalStorage + File.separator + ".appmall" + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageDir;
    }
}
