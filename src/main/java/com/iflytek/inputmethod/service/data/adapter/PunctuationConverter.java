/*
 * Has two roles. The static part maps ASCII punctuation codes to replacement strings, with single
 * and double quotes alternating between two forms. The instance part holds a keyboard mapping,
 * which is loaded on a background task only for known device models, along with a few plain
 * settings. load stores the provider holder and queues DefaultConfigLoader, whose result arrives
 * as message 0 and becomes what getKeyboardMapping returns.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.ipc.ConfigAccessor;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.keymapping.DeviceModels;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyMappingProvider;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyboardMapping;

public final class PunctuationConverter extends BaseDataHandler implements ConfigAccessor {

    /**
     * Keyed by character code, with 20 entries; '/' and '\\' map to the same string.
     */
    private static final SparseArray<String> fullWidthMap;
    /**
     * The quote flags are static, so they are shared by all callers and instances with no locking;
     * true means the next matching quote takes its second form.
     */
    private static boolean doubleQuoteOpen;
    private static boolean singleQuoteOpen;

    static {
        fullWidthMap = new SparseArray<String>(20);

        fullWidthMap.put((int)'`', "\u00b7");
        fullWidthMap.put((int)'!', "\uff01");
        fullWidthMap.put((int)'$', "\uffe5");
        fullWidthMap.put((int)'^', "\u2026\u2026");
        fullWidthMap.put((int)'(', "\uff08");
        fullWidthMap.put((int)')', "\uff09");
        fullWidthMap.put((int)'_', "\u2014\u2014");
        fullWidthMap.put((int)':', "\uff1a");
        fullWidthMap.put((int)'<', "\u300a");
        fullWidthMap.put((int)'>', "\u300b");
        fullWidthMap.put((int)'?', "\uff1f");
        fullWidthMap.put((int)'[', "\u3010");
        fullWidthMap.put((int)']', "\u3011");
        fullWidthMap.put((int)';', "\uff1b");
        fullWidthMap.put((int)'"', "\u201c");
        fullWidthMap.put((int)'\'', "\u2018");
        fullWidthMap.put((int)',', "\uff0c");
        fullWidthMap.put((int)'.', "\u3002");
        fullWidthMap.put((int)'/', "\u3001");
        fullWidthMap.put((int)'\\', "\u3001");

        doubleQuoteOpen = false;
        singleQuoteOpen = false;
    }

    @Override
    public Object get() {
        return this;
    }

    /**
     * Codes not in the map come back as one char, e.g. 97 gives "a"; the cast keeps only the low
     * 16 bits, so 0x1F600 becomes 0xF600.
     */
    public static String toFullWidth(int code) {
     
        String result = fullWidthMap.get(code);
        
        if (null != result) {
            // Quotes alternate between their opening and closing forms.
            if (result.equals("\u2018")) {
                if (singleQuoteOpen) {
                    result = "\u2019";
                }
                singleQuoteOpen = !singleQuoteOpen;
            } else if (result.equals("\u201c")) {
                if (doubleQuoteOpen) {
                    result = "\u201d";
                }
                doubleQuoteOpen = !doubleQuoteOpen;
            }
        } else {
            result = String.valueOf((char)code);
        }
        
        return result;
    }
    
    /**
     * Returns both quotes to their first form, e.g. to drop a pending closing quote.
     */
    public static void resetQuoteState() {
        doubleQuoteOpen = false;
        singleQuoteOpen = false;
    }

    /**
     * Stays null until message 0 arrives, and on an unknown device model it is never set.
     */
    private KeyboardMapping defaultEntry;
    private boolean enabled;
    /**
     * Set in load from the device model check; only when it is true is the default mapping loaded.
     */
    private boolean ready;

    ValueHolder<KeyMappingProvider> loader;

    /**
     * Both start at 2; maxCount is read through getInputType and written through setMappingState.
     */
    private int maxCount = 2;
    private int minCount = 2;
    
    public PunctuationConverter(Context context, DataProvider provider) {
        super(context, provider);
    }

    @Override
    public KeyboardMapping getKeyboardMapping() {
        return defaultEntry;
    }
    
    @Override
    protected void handleMessage(int msgType, Message msg) {
        switch (msgType) {
            case 0:
                defaultEntry = (KeyboardMapping)msg.obj;
                break;
        }
    }

    @Override
    public int getInputType() {
        return this.maxCount;
    }

    @Override
    public void setMappingState(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getMinCount() {
        return this.minCount;
    }

    @Override
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }
    
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void load(ValueHolder providerRef) {
        this.loader = providerRef;
        // On an unknown model no task is queued, so getKeyboardMapping keeps returning null.
        this.ready = DeviceModels.isKnownModel(DeviceUtils.getModel());
        
        if (this.ready) {
            TaskRunner.executeSerial(new DefaultConfigLoader(this), ResourceType.eAdapter);
        }
    }

    /**
     * Does nothing, so the loaded mapping and the static quote state outlive this call.
     */
    @Override
    public void release() {
    }

}
