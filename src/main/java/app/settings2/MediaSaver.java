/*
 * Saves an image or video into DCIM/<package>/<dirName>/ and makes it visible in the device
 * gallery. From Android 10 (Q) on, it inserts a MediaStore row marked IS_PENDING, streams the data
 * to that row's URI, opens up file permissions via makeReadableWritable, then clears IS_PENDING.
 * Below Q it writes a file under the public DCIM directory and asks MediaScannerConnection to
 * index it. Images are decoded and re-encoded as JPEG at quality 100, while videos are copied byte
 * for byte. The source file is deleted after copying; the legacy video path deletes it only on
 * success.
 */
package app.settings2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public abstract class MediaSaver {
    /**
     * Streams the whole file into the content URI and then deletes the file, but only when both
     * the device and the app's targetSdkVersion are at least Q; otherwise it writes nothing and
     * keeps the file. An IOException from opening or copying goes to the caller, and the file is
     * then left in place.
     */
    public static void copyFileToUri(Context context, ContentResolver contentResolver, File file, Uri uri) throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.Q) {
                OutputStream outputStream = contentResolver.openOutputStream(uri);
                Files.copy(file.toPath(), outputStream);
                outputStream.close();
                file.delete();
            }
        }
    }

    /**
     * Looks up the DATA column, a filesystem path, for a media URI and returns the first row's
     * value. Returns null for a null URI, a null or empty cursor, or any exception, which is
     * printed; the cursor is closed in every case.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds the insert values for a new image row. The MIME type is fixed to image/jpeg because
     * both save paths re-encode the bitmap as JPEG. IS_PENDING is 1 so the row stays hidden from
     * other apps until saveBitmapViaMediaStore sets it to 0 after the bytes are written.
     */
    public static ContentValues buildImageValues(Context context, File file, String dirName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // Ends in the separator, as the media store keeps a folder and the M11 screens look it up.
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + context.getPackageName() + File.separator + dirName + File.separator);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        // Each timestamp comes from its own currentTimeMillis call, so the three values can differ
        // by a millisecond or so.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        return values;
    }

    /**
     * Decodes the file at imageFile into a bitmap and hands it to saveBitmapToAlbum. An
     * undecodable or missing file makes decodeFile return null, so the result is false and the
     * source file stays; any exception also yields false.
     */
    public static boolean saveImgToAlbum2(Context context, String imageFile, String dirName) {
        LogUtils.i("SaveUtils", "saveImgToAlbum() imageFile = [" + imageFile + "]");

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
            File file = new File(imageFile);
            return saveBitmapToAlbum(context, file, bitmap, dirName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null bitmap returns false before anything is written or deleted; otherwise the device SDK
     * picks the MediaStore path (Q and later) or the legacy DCIM file path.
     */
    public static boolean saveBitmapToAlbum(Context context, File file, Bitmap bitmap, String dirName) {
        if (bitmap == null) {
            return false;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    saveBitmapViaMediaStore(context, file, bitmap, dirName)
                    : saveBitmapToLegacyDir(context, file, bitmap, dirName);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a file under the public DCIM directory, creating
     * parent folders first, and returns the compress result. The bitmap is recycled after
     * compressing, so the caller must not draw it again; the source file is deleted in finally
     * whatever the outcome.
     */
    public static boolean saveBitmapToLegacyDir(Context context, File file, Bitmap bitmap, String dirName) {
        // The target file: DCIM/<package>/<dirName>/<source name>.
        File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getPackageName() + File.separator + dirName + File.separator + file.getName());
        OutputStream os = null;
        boolean success = false;
        try {
            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
                targetFile.createNewFile();
            }
            // FileOutputStream truncates an existing file of the same name, so a repeated save
            // overwrites it.
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            file.delete();
        }

        // The scan request is sent after the stream is closed, even when writing failed; its
        // callback only logs the path and URI.
        MediaScannerConnection.scanFile(context,
                new String[]{targetFile.getAbsolutePath()},
                new String[]{"image/*"},
                (path, uri) -> {
                    logImageSaved(path, uri);
                }
        );
        return success;
    }

    /**
     * Saves through the media store: insert a pending row, compress the bitmap into it, then
     * update IS_PENDING to 0. Returns false without deleting the source when insert yields null.
     * Any later exception deletes the row so no half-written pending entry remains, and returns
     * false. The source file is deleted in finally once the row exists.
     */
    public static boolean saveBitmapViaMediaStore(Context context, File file, Bitmap bitmap, String dirName) {
        String extStrog = Environment.getExternalStorageState();
        // When external storage is not mounted, the row goes into the internal image collection
        // instead.
        Uri insertUri = extStrog.equals(Environment.MEDIA_MOUNTED)
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        ContentValues values = buildImageValues(context, file, dirName);
        ContentResolver contentResolver = context.getContentResolver();
        Uri newUri = contentResolver.insert(insertUri, values);

        if (newUri == null) {
            return false;
        }

        OutputStream outputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(newUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Clearing leaves only IS_PENDING in the update, so the columns written at insert are
            // not sent again.
            values.clear();
            makeReadableWritable(context, newUri);
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentResolver.update(newUri, values, null, null);

        } catch (Exception e) {
            contentResolver.delete(newUri, null, null);
            e.printStackTrace();
            return false;

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            file.delete();
        }
        return true;
    }

    /**
     * Logs the request and dispatches on the device SDK: MediaStore copy from Q on, direct file
     * copy below it.
     */
    public static boolean saveVideoToAlbum2(Context context, String videoFile, String dirName) {
        LogUtils.i("SaveUtils", "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        LogUtils.w("SaveUtils", "dirName = " + dirName);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                saveVideoViaMediaStore(context, videoFile, dirName)
                : saveVideoToLegacyDir(context, videoFile, dirName);
    }

    /**
     * Copies the video byte for byte into DCIM/<package>/<dirName>/ under the source file's name,
     * creating folders as needed, then requests a media scan and deletes the source. Returns true
     * only when the copy finished; any exception returns false and keeps the source. Both streams
     * are closed in finally.
     */
    public static boolean saveVideoToLegacyDir(Context context, String videoFile, String dirName) {
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File inputVideo = new File(videoFile);
        File mediaFile = new File(appDir, context.getPackageName() + File.separator + dirName
                + File.separator + inputVideo.getName());

        BufferedOutputStream bos = null;
        FileInputStream fis = null;
        try {
            if (!mediaFile.exists()) {
                mediaFile.getParentFile().mkdirs();
                mediaFile.createNewFile();
            }
            fis = new FileInputStream(inputVideo);
            bos = new BufferedOutputStream(new FileOutputStream(mediaFile));
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; the 1024-byte buffer keeps
            // memory use fixed however large the file is.
            while ((len = fis.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }

            MediaScannerConnection.scanFile(context,
                    new String[]{mediaFile.getAbsolutePath()},
                    new String[]{"video/*"},
                    (path, uri) -> {
                        logVideoSaved(path, uri);
                    }
            );

            inputVideo.delete();
            return true;
        } catch (Exception e) {
            LogUtils.d("SaveUtils", "saveVideoToAlbum  failed>>>>>>");
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Inserts a video row built by buildVideoValues, copies the file into it with copyFileToUri
     * (which also deletes the source), opens up permissions, sets IS_PENDING to 0 and broadcasts a
     * scan request for the new URI. Any exception, including one from the copy, returns false.
     */
    public static boolean saveVideoViaMediaStore(Context context, String videoFile, String dirName) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            File inputVideo = new File(videoFile);
            long currentTime = System.currentTimeMillis();
            ContentValues values = buildVideoValues(context, inputVideo, currentTime, dirName);
            Uri newUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            copyFileToUri(context, contentResolver, inputVideo, newUri);
            makeReadableWritable(context, newUri);
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            context.getContentResolver().update(newUri, values, null, null);

            // 通知媒体库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the insert values for a video row; RELATIVE_PATH is set only from Q on, the level
     * that added that column. TITLE and DISPLAY_NAME both get the file name, the three date
     * columns share modifyTime, and SIZE is the file length in bytes, 0 when the file does not
     * exist. For clip.mp4 the extension mp4 maps to video/mp4; an unknown extension maps to null,
     * which is stored as is.
     */
    public static ContentValues buildVideoValues(Context context, File inputVideo, long modifyTime, String dirName) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + context.getPackageName() + File.separator + dirName + File.separator);
        }
        values.put(MediaStore.Video.Media.TITLE, inputVideo.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, inputVideo.getName());
        // The media store takes a concrete type (video/mp4, video/quicktime, ...), not "video/*".
        values.put(MediaStore.Video.Media.MIME_TYPE, MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(inputVideo.getName())));
        values.put(MediaStore.Video.Media.DATE_TAKEN, modifyTime);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, modifyTime);
        values.put(MediaStore.Video.Media.DATE_ADDED, modifyTime);
        values.put(MediaStore.Video.Media.SIZE, inputVideo.length());
        return values;
    }

    /**
     * Scan callback for the legacy image path; MediaScannerConnection passes a null URI when
     * scanning failed, which is then logged as null.
     */
    public static void logImageSaved(String path, Uri uri) {
        LogUtils.i("SaveUtils", "saveImgToAlbum: " + path + " " + uri);
    }

    public static void logVideoSaved(String path, Uri uri) {
        LogUtils.i("SaveUtils", "saveVideoToAlbum: " + path + " " + uri);
    }

    /**
     * Resolves the media row to its file path through getRealPathFromUri and makes that file
     * readable and writable for every user, since ownerOnly is false. It returns quietly when no
     * path or no file is found and swallows any exception, so a save never fails at this step;
     * both results are logged.
     */
    public static void makeReadableWritable(Context context, Uri uri) {
        try {
            String filepath = getRealPathFromUri(context, uri);
            if (filepath == null) {
                LogUtils.d("Permission", "无法获取最终文件路径");
                return;
            }
            File file = new File(filepath);
            if (!file.exists()) {
                LogUtils.d("Permission", "暂无文件");
                return;
            }

            boolean read = file.setReadable(true, false);
            boolean write = file.setWritable(true, false);
            LogUtils.i("读权限------------->" + read);
            LogUtils.i("写权限---------------->" + write);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
