/*
 * Runs a screen with no content view that gets an image for a user-defined skin and crops it. The
 * "user_define_action" extra picks the source: 0 opens the system album and 1 opens the camera.
 * onCreate starts the picker or camera, and onActivityResult sends the image to CropActivity
 * through startCrop, which uses request code 4. The result of that crop then either returns to
 * settings or restarts the album or camera. Camera output and crop output are temp files in
 * SkinResourcePaths.IMAGE_CACHE_DIR, named "image" and "userdefined_theme_pic_id". mHandler and
 * the lazily registered mMediaReceiver both receive this activity, and onDestroy unregisters the
 * receiver.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.SettingRequestCodes;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.CropActivity;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.io.IOException;

public class UserDefineHelperActivity extends Activity
{
    Dialog mDialog;
    /**
     * Stays null until the first rescanSdCard call registers it, and onDestroy unregisters it only
     * when it is set.
     */
    ScanSdFilesReceiver mMediaReceiver;
    /**
     * Created in onCreate on the main looper, before any result can arrive; handleCameraResult
     * posts what=2 and what=4 messages to it.
     */
    ScanHandler mHandler;
    // 标记 Activity 已销毁
    boolean mDestroyed;

    /**
     * 将图片保存到系统相册并通知媒体库扫描
     */
    static void saveImageToGallery(Context context, Uri uri)
    {
        // loadBitmapFromUri returns null when decoding fails or runs out of memory. The gallery
        // entry is titled with the current time in milliseconds plus ".jpg", and the scan
        // broadcast carries the source uri.
        Bitmap bitmap = loadBitmapFromUri(context, uri);
        String title = System.currentTimeMillis() + ".jpg";
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, "");
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing while mDialog is null or already hidden.
     */
    void dismissDialog()
    {
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mHandler = new ScanHandler(getMainLooper(), this);

        Intent intent = getIntent();
        // A missing extra defaults to 0, so the album is used; any value other than 0 or 1 starts
        // nothing and leaves the activity open.
        int action = intent.getIntExtra("user_define_action", 0);
        switch (action)
        {
            case 0:
                pickFromAlbum();
                break;

            case 1:
                captureFromCamera();
                break;

            default:
                break;
        }
    }

    private void pickFromAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Checks the intent first, because startActivityForResult throws when no activity handles
        // it; otherwise only a long toast is shown and the activity stays open.
        if (!IntentLauncher.canResolveIntent(this, intent))
        {
            Toast.makeText(this,
                    getString(R.string.cannot_open_systemAlbum), Toast.LENGTH_LONG).show();
        }
        else
        {
            startActivityForResult(intent, SettingRequestCodes.REQUEST_PICK_IMAGE);
        }
    }

    private void captureFromCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is asked to write into the "image" temp file; this uri is null when external
        // storage is not mounted.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempFileUri("image"));

        if (!IntentLauncher.canResolveIntent(this, intent))
        {
            Toast.makeText(this,
                    getString(R.string.cannot_open_systemCamera), Toast.LENGTH_LONG).show();
        }
        else
        {
            startActivityForResult(intent, SettingRequestCodes.REQUEST_CAPTURE_IMAGE);
        }
    }

    static Uri getTempFileUri(String fileName)
    {
        Uri temp = null;
        File tempFile = createTempFile(fileName);
        if (tempFile != null)
        {
            temp = Uri.fromFile(tempFile);
        }
        return temp;
    }

    /**
     * Returns null only when external storage is unmounted or fileName is null. Otherwise it
     * returns the File under IMAGE_CACHE_DIR, even when createNewFile failed or threw. An existing
     * file is reused as it is, not emptied.
     */
    static File createTempFile(String fileName)
    {
        File f = null;
        if (StorageUtils.isExternalStorageMounted() && null != fileName)
        {
            f = new File(SkinResourcePaths.IMAGE_CACHE_DIR, fileName);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            try {
                if (f.exists()) {
                    DebugLog.info("UserDefineHelperActivity",
                            "f.exists()");
                } else {
                    DebugLog.info("UserDefineHelperActivity",
                            "f.createNewFile(): " + f.createNewFile());
                }
            } catch (IOException e) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.debug("UserDefineHelperActivity",
                            "getTempFile IOException", e);
                }
            }
        }
        return f;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("UserDefineHelperActivity",
                    "handleActivityResult requestCode = " + requestCode + ", resultCode = "
                            + resultCode);
        }

        if (requestCode == SettingRequestCodes.REQUEST_PICK_IMAGE)
        {
            if (resultCode == RESULT_OK)
            {
                Intent result = data;
                // A null result intent or a null uri ends handling here, with no crop and no
                // return to settings.
                if (result != null)
                {
                    Uri uri = result.getData();
                    if (uri != null)
                    {
                        startCrop(uri, requestCode, null);
                    }
                }
            }
            else
            {
                // A cancelled pick removes any earlier crop output before going back.
                deleteTempFile();
                returnToSettings();
            }
        }
        else if (requestCode == SettingRequestCodes.REQUEST_CAPTURE_IMAGE)
        {
            if (resultCode == RESULT_OK)
            {
                handleCameraResult(data, requestCode);
            }
            else
            {
                // 不等于RESULT_OK，直接叉回
                returnToSettings();
            }
        }
        else if (requestCode == 4)
        {
            // Request 4 is the code startCrop uses. Crop success and cancel both go back to
            // settings.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)
            {
                returnToSettings();
            }
            // 截取图片重新选择
            else if (resultCode == SettingRequestCodes.RESULT_REPICK_IMAGE)
            {
                // Removes the previous crop output before reopening the album, so a later crop
                // starts from an absent file.
                deleteTempFile();
                pickFromAlbum();
            }
            // 截取图片重新拍摄
            else if (resultCode == 3)
            {
                // Result code 3 from the crop screen restarts the camera after deleting the
                // previous crop output.
                deleteTempFile();
                captureFromCamera();
            }
            else
            {
                // 这个界面已经没用了
                returnToSettings();
            }
        }
    }

    private void returnToSettings()
    {
        // finish() runs after the settings screen is started, so this activity does not remain on
        // the back stack.
        startActivity(SettingLauncher.buildIntent(this, null, 1809));
        finish();
    }

    /**
     * 裁剪图片
     */
    final void startCrop(Uri uri, int requestCode, Bitmap bitmap)
    {
        // The crop box is the full screen width by 45% of the screen height, passed as both aspect
        // and output size. For example, a 1080x1920 screen gives 1080x864. The cropped PNG goes to
        // the "userdefined_theme_pic_id" temp file, and its result comes back under request 4.
        Intent intent = new Intent(this, CropActivity.class);

        Bundle b = new Bundle();
        // use the actual windows size
        int cx = ScreenMetrics.getScreenWidth(this);
        int cy = (int) (ScreenMetrics.getScreenHeight(this) * 0.45);
        // The originating request code is forwarded inside the "extras" bundle.
        b.putInt("requestCode", requestCode);
        b.putInt("aspectX", cx);
        b.putInt("aspectY", cy);
        b.putInt("outputX", cx);
        b.putInt("outputY", cy);
        b.putBoolean("scale", true);
        b.putBoolean("noFaceDetection", true);
        // Only a camera thumbnail is passed as a bitmap; picked images travel only as the intent
        // data uri.
        if (bitmap != null)
        {
            b.putParcelable("data", bitmap);
        }
        intent.setData(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                getTempFileUri("userdefined_theme_pic_id"));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("extras", b);
        startActivityForResult(intent, 4);
    }

    final boolean handleCameraResult(Intent result, int requestCode)
    {
        // Tries three image sources in order: a "data" bitmap extra, a uri in the result intent,
        // then the "image" temp file. It returns true once a crop has been started and false when
        // it falls back to a rescan or a retry. This getTempFileUri call also creates the temp
        // file when it is absent.
        Uri systemSkinImageUri = getTempFileUri("image");
        if (result != null && result.hasExtra("data"))
        {
            if (DebugLog.isDebugLogging())
                DebugLog.debug("UserDefineHelperActivity", "intent.hasExtra");
            this.startCrop(systemSkinImageUri, requestCode,
                    (Bitmap) result.getExtras().get("data"));
            // Posts what=2 carrying the image uri to mHandler.
            mHandler.obtainMessage(2, systemSkinImageUri).sendToTarget();
            return true;
        }
        else
        {
            Intent intent = result;
            if (intent != null)
            {
                Uri uriIntent = intent.getData();
                if (uriIntent != null)
                {
                    if (DebugLog.isDebugLogging())
                        DebugLog.debug("UserDefineHelperActivity",
                                "uriIntent != null");

                    mHandler.obtainMessage(2, uriIntent).sendToTarget();
                    this.startCrop(uriIntent, requestCode, null);
                    return true;
                }
            }

            // Because createTempFile creates the file when absent, exists() is false here only
            // when storage is unmounted or file creation failed.
            File systemSkinImageFile = createTempFile("image");
            if (systemSkinImageFile != null && systemSkinImageFile.exists())
            {
                if (DebugLog.isDebugLogging())
                    DebugLog.debug("UserDefineHelperActivity",
                            "file.length() > 0");
                this.startCrop(systemSkinImageUri, requestCode, null);
                mHandler.obtainMessage(2, systemSkinImageUri).sendToTarget();
                return true;
            }

            // Once the rescan broadcast is sent, no crop starts and false is returned.
            if (rescanSdCard())
            {
                if (DebugLog.isDebugLogging())
                    DebugLog.debug("UserDefineHelperActivity",
                            "manualRefreshSDCard");
                return false;
            }

            // 扫盘失败时稍后重试
            mHandler.removeMessages(4);
            Message m = Message.obtain();
            m.what = 4;
            m.obj = result != null ? new Intent(result) : null;
            m.arg1 = requestCode;
            mHandler.sendMessageDelayed(m, 200);

            return false;
        }
    }

    /**
     * Deletes only the crop output file, not the camera's "image" file, and ignores the delete
     * result.
     */
    private static void deleteTempFile()
    {
        File f = new File(SkinResourcePaths.IMAGE_CACHE_DIR,
                "userdefined_theme_pic_id");
        if (f.exists())
        {
            f.delete();
        }
    }

    /**
     * Registers the receiver only once, for media scanner start and finish on file: uris. It then
     * broadcasts ACTION_MEDIA_MOUNTED for the external storage root. If sending throws, the
     * exception is logged and false is returned, so handleCameraResult schedules its delayed
     * retry.
     */
    private boolean rescanSdCard()
    {
        if (mMediaReceiver == null)
        {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            intentFilter.addDataScheme("file");
            mMediaReceiver = new ScanSdFilesReceiver(this);
            registerReceiver(mMediaReceiver, intentFilter);
        }

        boolean ret = false;
        try
        {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
            ret = true;
        }
        catch (Exception e)
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("UserDefineHelperActivity", e.getMessage());
            }
        }
        return ret;
    }

    static Bitmap loadBitmapFromUri(Context context, Uri uri)
    {
        Bitmap b = null;
        try
        {
            b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        }
        catch (OutOfMemoryError e)
        {
            if (DebugLog.isDebugLogging())
                DebugLog.debug("UserDefineHelperActivity",
                        "getBitmapFromUri OutOfMemoryError", e);
        }
        catch (Exception e)
        {
            if (DebugLog.isDebugLogging())
                DebugLog.debug("UserDefineHelperActivity",
                        "getBitmapFromUri Exception", e);
        }
        return b;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mDestroyed = true;
        // Unregisters only when registered, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (mMediaReceiver != null)
        {
            unregisterReceiver(mMediaReceiver);
        }
    }
}
