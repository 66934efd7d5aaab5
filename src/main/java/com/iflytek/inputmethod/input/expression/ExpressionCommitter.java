package com.iflytek.inputmethod.input.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.clipboard.ClipDataClipboard;
import com.iflytek.common.util.clipboard.LegacyClipboard;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.PermissionUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiShareUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ExpressionCommitter
{
    private ExternalAssistManager statsProvider;
    ImeCallback inputController;
    private DialogHost inputSession;
    private ShareSender shareSender;
    private Context context;
    private ShareSender shareSdkSender;
    private PasteHandler handler;

    public ExpressionCommitter(ImeCallback callback, DialogHost dialoghost)
    {
        handler = new PasteHandler(this);
        inputController = callback;
        context = inputController.getContext();
        inputSession = dialoghost;
    }

    /**
     * Returns false and usually reports a message through callback when nothing can be committed.
     * Non-animated items always fail, with the permission message taking precedence over the
     * unsupported-item tip.
     */
    public final boolean commitExpression(EmojiItem emojiitem, int type, ResultCallback callback)
    {
        boolean flag = true;
        if(emojiitem == null)
        {
            if(callback != null)
            {
                callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
            }
            flag = false;
        } else
        if(!emojiitem.isAnimated())
        {
            if(!PermissionUtils.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                if(callback != null)
                {
                    callback.onResult(context.getResources().getString(R.string.expression_load_failed_toast_tip));
                }
            } else
            if(callback != null)
            {
                callback.onResult(context.getResources().getString(com.iflytek.inputmethod.service.data.module.emoji.EmojiShareUtils.getUnsupportedTipRes(emojiitem.getIndex())));
            }
            flag = false;
        } else
        {
            // Statistics are sent before any commit attempt, so they are recorded even when the
            // commit later fails.
            if(type == 2 || type == 3 || type == 4 || type == 0 || type == 8 || type == 9 || type == 10)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("opcode", "FT30004");
                sendStatistics(hashmap);
            } else
            if(type == 1 || type == 5 || type == 7 || type == 6)
            {
                HashMap hashmap1 = new HashMap();
                hashmap1.put("opcode", "FT30005");
                String s7 = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc()).toString();
                // "expression" is 10 characters, so +11 also skips one separator. In
                // ".../expression/pack1/a.png", d_name is "pack1".
                int i2 = s7.indexOf("expression");
                int j2 = i2 + 11;
                String s8;
                i2 = s7.indexOf("/", j2);
                if(i2 > j2)
                    s8 = s7.substring(j2, i2);
                else
                    s8 = "";
                hashmap1.put("d_name", s8);
                hashmap1.put("d_number", emojiitem.getTitle());
                sendStatistics(hashmap1);
            }
            String text = emojiitem.getText();
            String s;
            String as[];
            boolean fixedFlag = emojiitem.isFixed();
            s = null;
            // Fixed items may hold "first#sep#...#sep#last". Given "a#sep#b", text is "a" and the
            // last part "b" is used by type 3 on SDK 16 and above.
            if(fixedFlag)
            {
                String text2 = emojiitem.getText();
                if(text2 != null && text2.contains("#sep#"))
                {
                    as = text2.split("#sep#");
                    if(as != null)
                    {
                        text = as[0];
                        s = as[as.length - 1];
                    }
                }
            }
            switch(type)
            {
            default:
                break;

            // Copies to the clipboard and pastes 200 ms later through PasteHandler. This differs
            // from a direct commit.
            case 0: // 0
                if(text == null || text.length() == 0)
                {
                    flag = false;
                } else
                {
                    copyText(text);
                    handler.sendEmptyMessageDelayed(0, 200L);
                }
                break;

            // The source file must exist. The committed text is the path of the JPG copy.
            case 1: // 1
            {
                String s2 = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc()).toString();
                if(!FileHelper.fileExists(s2))
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    flag = false;
                    break;
                }
                String s3 = saveEmojiAsJpg(emojiitem.getAlias(), emojiitem.getSrc());
                if(s3 == null)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    flag = false;
                    break;
                }
                inputController.commitTextWithCursor(0x8000000, s3, 0);
                break;
            }

            case 2: // 2
                if(text == null || text.length() == 0)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    flag = false;
                } else
                {
                    // Each comma-separated part is hex for one char, e.g. "48,49" gives "HI". A
                    // non-hex part throws NumberFormatException.
                    String as1[] = TextUtils.split(text, ",");
                    if(as1 != null)
                    {
                        char ac[] = new char[as1.length];
                        for(int l = 0; l < as1.length; l++)
                        {
                            int j1 = Integer.valueOf(as1[l], 16).intValue();
                            ac[l] = (char)j1;
                        }

                        String s6 = new String(ac);
                        inputController.commitTextWithCursor(0x8000000, s6, 0);
                    }
                }
                break;
            case 3: // 3
            {
                if(DeviceUtils.getSdkVersion() >= 16)
                {
                    if(s != null)
                    {
                        String as3[] = TextUtils.split(s, ",");
                        char ac2[] = new char[as3.length];
                        for(int i1 = 0; i1 < as3.length; i1++)
                        {
                            int k1 = Integer.valueOf(as3[i1], 16).intValue();
                            ac2[i1] = (char)k1;
                        }

                        s = new String(ac2);
                        inputController.commitTextWithCursor(0x8000000, s, 0);
                    } else
                    {
                        String s5;
                        if(TextUtils.isEmpty(text))
                            s5 = getExpressionText(emojiitem);
                        else
                            s5 = text;
                        inputController.commitTextWithCursor(0x8000000, s5, 0);
                    }
                } else
                {
                    String s4;
                    if(TextUtils.isEmpty(text))
                        s4 = getExpressionText(emojiitem);
                    else
                        s4 = text;
                    inputController.commitTextWithCursor(0x8000000, s4, 0);
                }
                break;
            }
            case 4: // 4
            {
                // TextUtils.split returns an empty array for "", which leads to the empty-string
                // failure below.
                String as2[] = TextUtils.split(text == null ? "" : text, ",");
                String s3 = null;
                if(as2 != null)
                {
                    char ac1[] = new char[as2.length];
                    for(int j = 0; j < as2.length; j++)
                    {
                        int i = Integer.valueOf(as2[j], 16).intValue();
                        ac1[j] = (char)i;
                    }

                    s3 = new String(ac1);
                }
                if(s3 != null && s3.length() == 0)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    flag = false;
                }
                else if(s3 != null)
                {
                    copyText(s3);
                    handler.sendEmptyMessageDelayed(0, 200L);
                }
                break;
            }
            case 5: // 5
            {
                // Unlike type 1, there is no existence check. A source that cannot be decoded
                // makes saveEmojiAsJpg return null.
                String s7;
                (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc());
                s7 = saveEmojiAsJpg(emojiitem.getAlias(), emojiitem.getSrc());
                if(s7 == null)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    flag = false;
                    break;
                }
                if(shareSender == null)
                {
                    shareSender = ShareSenderFactory.createSender(inputSession, inputController.getContext());
                }
                shareSender.send(s7);

                break;
            }

            case 6: // 6
            {
                String s6;
                s6 = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc()).toString();
                if(!FileHelper.fileExists(s6))
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    flag = false;
                    break;
                }
                if(shareSdkSender == null)
                {
                    DialogHost dialoghost = inputSession;
                    Context context1 = inputController.getContext();
                    // Below SDK 4 no sender is created; later versions use ShareSdkSender.
                    int k = DeviceUtils.getSdkVersion();
                    byte byte0;
                    if(k < 4)
                        byte0 = 0;
                    else
                    if(k < 8)
                        byte0 = 2;
                    else
                        byte0 = 6;
                    switch(byte0)
                    {
                    case 0:
                        shareSdkSender = null;
                        break;

                    case 2:
                        shareSdkSender = new ShareSdkSender(dialoghost, context1);
                        break;

                    case 6:
                        shareSdkSender = new ShareSdkSender(dialoghost, context1);
                        break;

                    default:
                        shareSdkSender = null;
                        break;
                    }

                }
                shareSdkSender.send(s6);
                break;
            }

            // Sends the source path as is, without JPG conversion or an existence check.
            case 7: // 7
            {
                String s5;
                StringBuilder stringBuilder1 = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc());
                s5 = stringBuilder1.toString();
                if(shareSender == null)
                {
                    shareSender = ShareSenderFactory.createSender(inputSession, inputController.getContext());
                }
                shareSender.send(s5);
                break;
            }

            case 9: // 9
            {
                String s4;
                s4 = getExpressionText(emojiitem);
                inputController.commitTextWithCursor(0x8000000, s4, 0);
                break;
            }
            case 10: // 10
            {
                String s3;
                String s2;
                s3 = getExpressionText(emojiitem);
                s2 = emojiitem.getSoftbankCode();
                // Items with a non-empty softbank code go through clipboard and paste instead of a
                // direct commit.
                if(TextUtils.isEmpty(s2))
                {
                    inputController.commitTextWithCursor(0x8000000, s3, 0);
                } else
                {
                    copyText(s3);
                    handler.sendEmptyMessageDelayed(0, 200L);
                }
                break;
            }
            }
        }

        return flag;
    }

    public final void setStatsProvider(ExternalAssistManager externalassistmanager)
    {
        statsProvider = externalassistmanager;
    }

    private void sendStatistics(Map map)
    {
        if(statsProvider != null)
        {
            LogSink logsink = statsProvider.getLogger();
            if(logsink != null)
            {
                logsink.recordMap(1, map);
            }
        }
    }

    /**
     * The ClipData clipboard API is used from SDK 11 and the legacy clipboard before that.
     */
    private void copyText(String s)
    {
        if(DeviceUtils.getSdkVersion() >= 11)
            ClipDataClipboard.copyText(context, s);
        else
            LegacyClipboard.copyText(context, s);
    }

    /**
     * Writes alias + src + ".jpg" beside the source. An existing file is returned without decoding
     * again. Returns null when decoding fails or the write throws.
     */
    private static String saveEmojiAsJpg(String s, String s1)
    {
        String s2 = null;
        String s4 = (new StringBuilder()).append(s).append(s1).toString();
        String s3 = (new StringBuilder()).append(s1).append(".jpg").toString();
        s = (new StringBuilder()).append(s).append(s3).toString();
        File file = new File(s);
        if(!file.exists())
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapUtils.decodeFileWithOptions(s4, options, false);
            if(bitmap != null)
            {
                try
                {
                    file.createNewFile();
                }
                catch(IOException ioexception) { }
                FileOutputStream outputStream = null;
                try
                {
                    Matrix matrix = new Matrix();
                    outputStream = new FileOutputStream(file);
                    // Canvas needs a mutable bitmap, so it draws on a mutable ARGB_8888 copy.
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(bitmap2);
                    Paint paint = new Paint();
                    // Fills with -1 (0xFFFFFFFF, opaque white) first, because JPEG has no alpha
                    // and transparent pixels would otherwise not stay light.
                    canvas.drawColor(-1);
                    canvas.drawBitmap(bitmap, matrix, paint);
                    canvas.save(31);
                    canvas.restore();
                    bitmap2.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                catch(Exception exception)
                {
                    return s2;
                }
                finally
                {
                    if(outputStream != null)
                    {
                        try
                        {
                            outputStream.flush();
                        }
                        catch(IOException ioexception1) { }
                        try
                        {
                            outputStream.close();
                        }
                        catch(IOException ioexception2) { }
                    }
                }

                s2 = s;
            }
        } else
        {
            s2 = s;
        }
        return s2;
    }

    /**
     * WeChat items prefer the softbank code and fall back to getCode() when it is null.
     */
    private static String getExpressionText(EmojiItem emojiitem)
    {
        String s;
        if(EmojiShareUtils.isWeChat(emojiitem.getDescription()))
        {
            s = emojiitem.getSoftbankCode();
            if(s == null)
            {
               s =  emojiitem.getCode();
            }
        } else
        {
            s =  emojiitem.getCode();
        }

        return s;
    }

}
