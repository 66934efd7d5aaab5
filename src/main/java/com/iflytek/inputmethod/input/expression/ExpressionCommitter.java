/*
 * Delivers a chosen expression item to the current editor or to a sharing target, depending on an
 * integer type. Null or non-animated items are refused with a message to the ResultCallback.
 * Otherwise statistics are recorded first. The item is then committed as text, committed as the
 * path of a converted JPEG, decoded from comma-separated hexadecimal codes, copied to the
 * clipboard and pasted 200 ms later by PasteHandler, or passed to a ShareSender. Senders are
 * created lazily, stored in fields and reused by later calls.
 */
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
    /**
     * Package-visible so PasteHandler can reach the input connection.
     */
    ImeCallback inputController;
    private DialogHost inputSession;
    /**
     * Created once through ShareSenderFactory for types 5 and 7 and then reused.
     */
    private ShareSender shareSender;
    private Context context;
    /**
     * Created once for type 6, chosen by SDK version, and then reused.
     */
    private ShareSender shareSdkSender;
    /**
     * Runs the delayed paste that follows copyText for types 0, 4 and 10.
     */
    private PasteHandler handler;

    public ExpressionCommitter(ImeCallback callback, DialogHost dialoghost)
    {
        handler = new PasteHandler(this);
        inputController = callback;
        context = inputController.getContext();
        inputSession = dialoghost;
    }

    /**
     * Returns false when nothing was delivered: a null or non-animated item, empty text, or a
     * missing or unconvertible file. callback, when non-null, gets a message for most of these,
     * but empty text under type 0 fails without one. Types with no case below, such as 8, return
     * true without delivering anything.
     */
    public final boolean commitExpression(EmojiItem emojiitem, int type, ResultCallback callback)
    {
        boolean committed = true;
        if(emojiitem == null)
        {
            if(callback != null)
            {
                callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
            }
            committed = false;
        } else
        if(!emojiitem.isAnimated())
        {
            // A non-animated item is refused: the tip reports missing storage permission if so, or
            // else gives the unsupported message for the item's index.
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
            committed = false;
        } else
        {
            // Types 0, 2, 3, 4, 8, 9 and 10 log one opcode; types 1, 5, 6 and 7 log another along
            // with a pack name and the item title.
            if(type == 2 || type == 3 || type == 4 || type == 0 || type == 8 || type == 9 || type == 10)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("opcode", "FT30004");
                sendStatistics(hashmap);
            } else
            if(type == 1 || type == 5 || type == 7 || type == 6)
            {
                HashMap statsMap = new HashMap();
                statsMap.put("opcode", "FT30005");
                String path = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc()).toString();
                int index = path.indexOf("expression");
                // start skips "expression" (10 chars) plus one more, so
                // "/sd/expression/pack1/a.png" gives the name "pack1"; with no later '/' the name
                // is empty.
                int start = index + 11;
                String name;
                index = path.indexOf("/", start);
                if(index > start)
                    name = path.substring(start, index);
                else
                    name = "";
                statsMap.put("d_name", name);
                statsMap.put("d_number", emojiitem.getTitle());
                sendStatistics(statsMap);
            }
            String text = emojiitem.getText();
            String lastPart;
            String parts[];
            boolean fixedFlag = emojiitem.isFixed();
            lastPart = null;
            // Fixed items may hold two forms split by "#sep#": text keeps the first and lastPart
            // the last, e.g. "41#sep#42" gives "41" and "42"; type 3 prefers lastPart.
            if(fixedFlag)
            {
                String fixedText = emojiitem.getText();
                if(fixedText != null && fixedText.contains("#sep#"))
                {
                    parts = fixedText.split("#sep#");
                    if(parts != null)
                    {
                        text = parts[0];
                        lastPart = parts[parts.length - 1];
                    }
                }
            }
            switch(type)
            {
            default:
                break;

            case 0: // 0
                if(text == null || text.length() == 0)
                {
                    committed = false;
                } else
                {
                    copyText(text);
                    // Message 0 after 200 ms makes PasteHandler paste the clipboard into the
                    // editor.
                    handler.sendEmptyMessageDelayed(0, 200L);
                }
                break;

            case 1: // 1
            {
                String srcPath = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc()).toString();
                if(!FileHelper.fileExists(srcPath))
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    committed = false;
                    break;
                }
                // The source file must exist; the committed value is the path of its JPEG copy.
                String jpgPath = saveEmojiAsJpg(emojiitem.getAlias(), emojiitem.getSrc());
                if(jpgPath == null)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    committed = false;
                    break;
                }
                inputController.commitTextWithCursor(0x8000000, jpgPath, 0);
                break;
            }

            case 2: // 2
                if(text == null || text.length() == 0)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    committed = false;
                } else
                {
                    // Each comma-separated entry is a hex char code, e.g. "41,42" gives "AB"; a
                    // code above FFFF keeps only its low 16 bits, and a non-hex entry throws
                    // NumberFormatException.
                    String codes[] = TextUtils.split(text, ",");
                    if(codes != null)
                    {
                        char chars[] = new char[codes.length];
                        for(int l = 0; l < codes.length; l++)
                        {
                            int code = Integer.valueOf(codes[l], 16).intValue();
                            chars[l] = (char)code;
                        }

                        String decoded = new String(chars);
                        inputController.commitTextWithCursor(0x8000000, decoded, 0);
                    }
                }
                break;
            case 3: // 3
            {
                // On SDK 16 and up the lastPart form is decoded and committed; otherwise, or with
                // no lastPart, text is used, falling back to getExpressionText when text is empty.
                if(DeviceUtils.getSdkVersion() >= 16)
                {
                    if(lastPart != null)
                    {
                        String codes[] = TextUtils.split(lastPart, ",");
                        char chars[] = new char[codes.length];
                        for(int index = 0; index < codes.length; index++)
                        {
                            int code = Integer.valueOf(codes[index], 16).intValue();
                            chars[index] = (char)code;
                        }

                        lastPart = new String(chars);
                        inputController.commitTextWithCursor(0x8000000, lastPart, 0);
                    } else
                    {
                        String expression;
                        if(TextUtils.isEmpty(text))
                            expression = getExpressionText(emojiitem);
                        else
                            expression = text;
                        inputController.commitTextWithCursor(0x8000000, expression, 0);
                    }
                } else
                {
                    String expression;
                    if(TextUtils.isEmpty(text))
                        expression = getExpressionText(emojiitem);
                    else
                        expression = text;
                    inputController.commitTextWithCursor(0x8000000, expression, 0);
                }
                break;
            }
            case 4: // 4
            {
                // A null text becomes "", which TextUtils.split turns into no codes and so into an
                // empty string, reported as failure.
                String codes[] = TextUtils.split(text == null ? "" : text, ",");
                String decoded = null;
                if(codes != null)
                {
                    char chars[] = new char[codes.length];
                    for(int j = 0; j < codes.length; j++)
                    {
                        int i = Integer.valueOf(codes[j], 16).intValue();
                        chars[j] = (char)i;
                    }

                    decoded = new String(chars);
                }
                if(decoded != null && decoded.length() == 0)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    committed = false;
                }
                else if(decoded != null)
                {
                    // Decoded text goes through the clipboard and a delayed paste rather than a
                    // direct commit.
                    copyText(decoded);
                    handler.sendEmptyMessageDelayed(0, 200L);
                }
                break;
            }
            case 5: // 5
            {
                String jpgPath;
                (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc());
                // Unlike type 1, no existence check is made first; saveEmojiAsJpg yields null when
                // no bitmap is decoded, which is reported as failure.
                jpgPath = saveEmojiAsJpg(emojiitem.getAlias(), emojiitem.getSrc());
                if(jpgPath == null)
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    committed = false;
                    break;
                }
                if(shareSender == null)
                {
                    shareSender = ShareSenderFactory.createSender(inputSession, inputController.getContext());
                }
                // The sender receives the JPEG path, not the source file.
                shareSender.send(jpgPath);

                break;
            }

            case 6: // 6
            {
                String srcPath;
                srcPath = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc()).toString();
                if(!FileHelper.fileExists(srcPath))
                {
                    if(callback != null)
                    {
                        callback.onResult(context.getResources().getString(R.string.expression_commit_fail));
                    }
                    committed = false;
                    break;
                }
                if(shareSdkSender == null)
                {
                    DialogHost dialogHost = inputSession;
                    Context senderContext = inputController.getContext();
                    // Below SDK 4 no sender is created; later versions use ShareSdkSender.
                    int sdkVersion = DeviceUtils.getSdkVersion();
                    byte senderKind;
                    if(sdkVersion < 4)
                        senderKind = 0;
                    else
                    if(sdkVersion < 8)
                        senderKind = 2;
                    else
                        senderKind = 6;
                    switch(senderKind)
                    {
                    case 0:
                        shareSdkSender = null;
                        break;

                    case 2:
                        shareSdkSender = new ShareSdkSender(dialogHost, senderContext);
                        break;

                    case 6:
                        shareSdkSender = new ShareSdkSender(dialogHost, senderContext);
                        break;

                    default:
                        shareSdkSender = null;
                        break;
                    }

                }
                // Type 6 sends the original source file rather than a JPEG copy.
                shareSdkSender.send(srcPath);
                break;
            }

            case 7: // 7
            {
                String srcPath;
                StringBuilder pathBuilder = (new StringBuilder()).append(emojiitem.getAlias()).append(emojiitem.getSrc());
                srcPath = pathBuilder.toString();
                // Type 7 sends the source path without checking that the file exists.
                if(shareSender == null)
                {
                    shareSender = ShareSenderFactory.createSender(inputSession, inputController.getContext());
                }
                shareSender.send(srcPath);
                break;
            }

            case 9: // 9
            {
                String expression;
                expression = getExpressionText(emojiitem);
                inputController.commitTextWithCursor(0x8000000, expression, 0);
                break;
            }
            case 10: // 10
            {
                String expression;
                String softbankCode;
                expression = getExpressionText(emojiitem);
                softbankCode = emojiitem.getSoftbankCode();
                // Items with a softbank code are pasted via the clipboard; the rest are committed
                // directly.
                if(TextUtils.isEmpty(softbankCode))
                {
                    inputController.commitTextWithCursor(0x8000000, expression, 0);
                } else
                {
                    copyText(expression);
                    handler.sendEmptyMessageDelayed(0, 200L);
                }
                break;
            }
            }
        }

        return committed;
    }

    public final void setStatsProvider(ExternalAssistManager externalassistmanager)
    {
        statsProvider = externalassistmanager;
    }

    /**
     * The map is dropped when no stats provider or logger is available.
     */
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

    private void copyText(String text)
    {
        // SDK 11 and up use ClipDataClipboard, older versions LegacyClipboard.
        if(DeviceUtils.getSdkVersion() >= 11)
            ClipDataClipboard.copyText(context, text);
        else
            LegacyClipboard.copyText(context, text);
    }

    /**
     * Writes path + src + ".jpg" beside the source and returns that path, or null when decoding or
     * writing fails; e.g. path "/e/" and src "a.png" give "/e/a.png.jpg". A JPEG that already
     * exists is returned without reconverting.
     */
    private static String saveEmojiAsJpg(String path, String src)
    {
        String result = null;
        String srcPath = (new StringBuilder()).append(path).append(src).toString();
        String jpgName = (new StringBuilder()).append(src).append(".jpg").toString();
        path = (new StringBuilder()).append(path).append(jpgName).toString();
        File file = new File(path);
        if(!file.exists())
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapUtils.decodeFileWithOptions(srcPath, options, false);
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
                    Bitmap copy = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(copy);
                    Paint paint = new Paint();
                    // The copy is filled with a solid color before the bitmap is drawn over it, so
                    // transparent pixels get a defined color once JPEG, which has no alpha, stores
                    // them.
                    canvas.drawColor(-1);
                    canvas.drawBitmap(bitmap, matrix, paint);
                    canvas.save(31);
                    canvas.restore();
                    copy.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                catch(Exception exception)
                {
                    // On failure null is returned; the finally block still flushes and closes the
                    // stream.
                    return result;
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

                result = path;
            }
        } else
        {
            result = path;
        }
        return result;
    }

    private static String getExpressionText(EmojiItem emojiitem)
    {
        String text;
        // For items whose description isWeChat accepts, the softbank code is preferred, falling
        // back to the plain code when it is null; other items use the code.
        if(EmojiShareUtils.isWeChat(emojiitem.getDescription()))
        {
            text = emojiitem.getSoftbankCode();
            if(text == null)
            {
               text =  emojiitem.getCode();
            }
        } else
        {
            text =  emojiitem.getCode();
        }

        return text;
    }

}
