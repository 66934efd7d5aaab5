/*
 * Static helpers for downloads: a storage path, user-facing text for error codes and download
 * types, checks of storage and network, a mapping from a task's status and file to a state code,
 * and toasts built from those codes. checkEnvironment and getTaskState produce codes that
 * getErrorMessage, showTaskToast and checkEnvironmentAndToast turn into string resources.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadTask;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

public final class DownloadUtils
{
   public static String getDownloadPath()
   {
      // The path is built whether or not storage is mounted; checkEnvironment is where mounting is
      // checked.
      return Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
   }
   
   public static String getErrorMessage(Context context, int errorCode)
   {
      int errorResId = -1;
      String res = null;
      // Codes 1 through 699 all map to the general message; zero, negatives and codes of 700 or
      // more go through the switch. Example: 404 gives the general message, 900 the network
      // exception text, and 750 or -3 the unknown-error text.
      if ((errorCode <= 0) || (errorCode >= 700))
      {
         switch (errorCode)
         {
         case 907:
            errorResId = R.string.download_finished;
            break;
         case 900:
            errorResId = R.string.http_error_network_exception;
            break;
         case 901:
            errorResId = R.string.http_error_exist_running_task;
            break;
         case 0:
            errorResId = R.string.http_error_ok;
            break;
         default:
            errorResId = R.string.http_error_unknown;
            break;
         case 801701:
            errorResId = R.string.http_error_bad_request;
            break;
         case 801702:
            errorResId = R.string.http_error_network_exception_retry;
            break;
         case 801703:
            errorResId = R.string.http_error_data;
            break;
         case 801801:
            errorResId = R.string.error_sdcard_invalid;
            break;
         case 801802:
            errorResId = R.string.http_error_space_not_enough;
            break;
         case 801803:
            errorResId = R.string.error_sdcard_read_only;
            break;
         case 801811:
            errorResId = R.string.http_error_file_name_invalid;
            break;
         case 801812:
            errorResId = R.string.http_error_file_not_found;
            break;
         case 801815:
            errorResId = R.string.http_error_file_write_exception;
            break;
         case 801813:
            errorResId = R.string.http_error_file_is_empty;
            break;
         case 801814:
            errorResId = R.string.http_error_file_read_exception;
            break;
         case 801816:
            // This is the last case, so no break is needed.
            errorResId = R.string.http_error_file_create_failed;
            
         }
      }
      else
         errorResId = R.string.http_error_general;
      // One of the branches always sets errorResId, so the initial -1 never reaches getString.
      res = context.getString(errorResId);
      return res;
   }
   
   public static String getTaskDesc(Context context, int resId, int downloadType) 
   {
      // resId names a format string; for a known download type it is passed to String.format with
      // that type's label as the only argument.
      String res = context.getString(resId);
      String format = null;
      switch (downloadType)
      {
      case 1:
    	  format = context.getString(R.string.theme_desc);
    	  break;
      case 2:
         format = context.getString(R.string.classdict_desc);
         break;
      case 3:
    	  format = context.getString(R.string.downloadType_application);
    	  break;
      case 4:
    	  format = context.getString(R.string.downloadType_user_dictionary);
    	  break;
      case 5:
    	  format = context.getString(R.string.downloadType_stroke_package);
    	  break;
      case 6:
    	  format = context.getString(R.string.downloadType_hotword_dictionary);
    	  break;
      case 7:
    	  format = context.getString(R.string.skin_theme_desc);
    	  break;
      case 8:
          format = context.getString(R.string.downloadType_mmp_application);
          break;
      case 9:
    	  format = context.getString(R.string.layout_desc);
    	  break;
      case 13:
    	  format = context.getString(R.string.offline_speech);
    	  break;
      case 14:
    	  format = context.getString(R.string.plugin_desc_notify);
    	  break;
      case 15:
    	  format = context.getString(R.string.downloadType_expression_package);
    	  break;
      // Types 10 to 12 and any unlisted value leave the string unformatted, placeholders included.
      default:
    	  format = null;
      }
      if (format != null)
      {
         res = String.format(res, format);
      }
      return res;
   }
   
   public static int checkEnvironment(Context context)
   {
      // Storage is checked before network, so with neither available the result is 801801. Returns
      // 0 when both checks pass; 0, 801801 and 900 are the only possible results.
      int resId = 0;
      if (!StorageUtils.isExternalStorageMounted())
         return 801801;
      if (!NetworkUtils.isAnyNetworkConnected(context))
         return 900;
      return resId;
   }
   
   /**
    * Wraps taskInfo's description, paths, status and length in a temporary task so getTaskState
    * can be reused. Returns null and shows nothing for state 907. Any other state, including 901
    * and 908, falls to the pending message unless it is 801801 or 900.
    */
   public static Toast showTaskToast(Context context, DownloadObserverInfo taskInfo, Toast toast)
   {
      Toast tmp = null;
      DownloadTask task = new DownloadTask();
      task.setStatus(taskInfo.getStatus());
      task.setTotalLength(taskInfo.getTotalLength());
      task.setDesc(taskInfo.getDesc());
      task.setFilePath(taskInfo.getFilePath());
      task.setSpecifiedPath(taskInfo.getSpecifiedPath());
      // getTaskState reads only the status, file path and total length; the description and
      // specified path are copied but it does not use them.
      int errorCode = getTaskState(task);
      String message = null;
      switch (errorCode)
      {
      default: 
      case 902: 
    	  message = context.getString(R.string.download_pending);
    	  break;
      case 907:
         break;
      case 801801: 
         message = context.getString(R.string.error_sdcard_invalid);
         break;
      case 900: 
         message = context.getString(R.string.network_connection_exception);
      }
      if (TextUtils.isEmpty(message))
         return tmp;
      tmp = ToastUtils.updateToastText(context, toast, message);
      return tmp;
   }
   
   public static int getTaskState(DownloadTask task)
   {
      // A null task gives 0; any other task maps to 901, 902, 907 or 908.
      int state = 0;
      int status;
      status = 0;
      if (task != null)
      {
    	  status = task.getStatus();
    	  boolean exists = false;
    	  switch (status)
    	  {
    	  // Statuses 0, 1 and 3 give 901 without looking at the file.
    	  case 0: 
       case 1:
       case 3:
          state = 901;
          break;
       case 4: 
       case 7: 
       case 8: 
          // For 907, the file must exist and be exactly totalLength bytes long; otherwise the
          // result is 908, and an empty path gives 902. Example: a 1024-byte file gives 907 with
          // total 1024 and 908 with total 2048.
          if (!TextUtils.isEmpty(task.getFilePath()))
          {
             File file = new File(task.getFilePath());
             exists = (file.exists()) && (file.length() == task.getTotalLength());
             state = exists ? 907 : 908;
          }
          else
             state = 902;
          break;
       // Statuses 2, 5 and 6, and any other value, give 902.
       default:
          state = 902;
          break;
    	  }
      }
      else
         state = 0;
      
      return state;
   }
   
   /**
    * 检查当前下载环境，确定当前可否下载，如果不可下载（无SDCard或无网络）会显示提示
    * 
    * @param context
    * @return 当下载环境可用的时候，返回true，否则返回false表示此时不能下载
    */
   public static boolean checkEnvironmentAndToast(Context context)
   {
      int errorCode = checkEnvironment(context);
      String message = null;
      boolean result = true;
      
      // When both checks pass, checkEnvironment returns 0, which lands in the default branch: the
      // pending message is shown and the result stays true.
      switch (errorCode)
      {
      case 801801:
         message = context.getString(R.string.error_sdcard_invalid);
         result = false;
         break;
      case 900:
         message = context.getString(R.string.network_connection_exception);
         result = false;
         break;
      case 907:
         break;
      default:
         message = context.getString(R.string.download_pending);
         break;
      }
      // The toast is shown on every call, including the successful one.
      ToastUtils.showToastText(context, message, false);
      return result;
   }
}
