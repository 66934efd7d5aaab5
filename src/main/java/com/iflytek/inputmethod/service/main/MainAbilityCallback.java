package com.iflytek.inputmethod.service.main;

import android.content.Intent;

import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.input.speech.dict.SpeechDictUtils;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;
import com.iflytek.inputmethod.service.data.adapter.RemoteCallbackStub;
import com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListener;
import com.iflytek.inputmethod.service.data.ipc.CustomCandService;
import com.iflytek.inputmethod.service.data.ipc.DataService;
import com.iflytek.inputmethod.service.data.ipc.EmojiManager;
import com.iflytek.inputmethod.service.data.ipc.EmojiOperationListener;
import com.iflytek.inputmethod.service.data.ipc.PhraseStore;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhrase;
import com.iflytek.inputmethod.service.data.ipc.SkinOperationListener;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginBrief;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener;
import com.iflytek.inputmethod.update.RemoteUpgradeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 将各项请求转发到MainAbilityServiceImpl的各个组件。
 */
/* default */ final class MainAbilityCallback extends MainAbilityStub {

    /**
     * This is the only state held here. Objects created on demand (emojiCallback,
     * remoteCallbackStub) are stored on the service, not on this class. It must be non-null, since
     * every method dereferences it.
     */
    private final MainAbilityServiceImpl service;

    /* default */ MainAbilityCallback(MainAbilityServiceImpl service) {
        this.service = service;
    }

    @Override
    public final boolean isEnabledFor(String valueName) {
        return service.ime.isEnabledFor(valueName);
    }

    /**
     * 设置字符串信息到Settings.
     */
    @Override
    public final void setStringValue(int nameCode, String value) {
        // Each code goes either to settings or to prefs. A code in neither list is ignored without
        // error.
        switch (nameCode) {
            // Settings中的字符串KEY.
            case 20481:
                service.settings.setString20481(value);
                break;
            case 20484:
                service.settings.setString20484(value);
                break;
            case 20486:
                service.settings.setString20486(value);
                break;
            case 20487:
                service.settings.setString20487(value);
                break;
            case 20488:
                service.settings.setString20488(value);
                break;
            case 20489:
                service.settings.setString20489(value);
                break;
            case 20499:
                service.settings.setString20499(value);
                break;
            case 20500:
                service.settings.setString20500(value);
                break;
            case 20501:
                service.settings.setString20501(value);
                break;
            case 20502:
                service.settings.setString20502(value);
                break;
            case 20503:
                service.settings.setString20503(value);
                break;
            case 20512:
                service.settings.setString20512(value);
                break;
            case 20513:
                service.settings.setString20513(value);
                break;
            case 20514:
                service.settings.setString20514(value);
                break;

            // SharedPreference中的字符串KEY.
            case 20496:
                service.prefs.setString20496(value);
                break;
            case 20497:
                service.prefs.setString20497(value);
                break;
            case 20498:
                service.prefs.setString20498(value);
                break;

            default:
                break;
        }
    }

    /**
     * 从Settings获取字符串信息.
     */
    @Override
    public final String getStringAt(int nameCode) {
        // null is also the result for any code not listed below.
        String value = null;

        switch (nameCode) {
            // Settings中的字符串KEY.
            case 20481:
                value = service.settings.getString20481();
                break;
            case 20484:
                value = service.settings.getString20484();
                break;
            case 20486:
                value = service.settings.getString20486();
                break;
            case 20487:
                value = service.settings.getString20487();
                break;
            case 20488:
                value = service.settings.getString20488();
                break;
            case 20489:
                value = service.settings.getString20489();
                break;
            case 20499:
                value = service.settings.getString20499();
                break;
            case 20500:
                value = service.settings.getString20500();
                break;
            case 20501:
                value = service.settings.getString20501();
                break;
            case 20502:
                value = service.settings.getString20502();
                break;
            case 20503:
                value = service.settings.getString20503();
                break;
            case 20512:
                value = service.settings.getString20512();
                break;
            case 20513:
                value = service.settings.getString20513();
                break;
            case 20514:
                value = service.settings.getString20514();
                break;

            // SharedPreference中的字符串KEY.
            case 20496:
                value = service.prefs.getString20496();
                break;
            case 20497:
                value = service.prefs.getString20497();
                break;
            case 20498:
                value = service.prefs.getString20498();
                break;

            // 非预置的KEY，则返回null.
            default:
                break;
        }

        return value;
    }

    /**
     * 设置长整形的值到Settings.
     */
    @Override
    public final void setLongValue(int nameCode, long value) {
        switch (nameCode) {
            // Settings中的长整形KEY.
            case 8214:
                service.settings.setLong8214(value);
                break;
            case 20504:
                service.settings.setLong20504(value);
                break;
            case 20516:
                service.settings.setLong20516(value);
                break;
            case 12289:
                service.settings.setLong12289(value);
                break;
            case 12290:
                service.settings.setLong12290(value);
                break;
            case 12291:
                service.settings.setLong12291(value);
                break;
            case 12292:
                service.settings.setLong12292(value);
                break;
            case 12293:
                service.settings.setLong12293(value);
                break;
            case 12294:
                service.settings.setLong12294(value);
                break;
            case 12295:
                service.settings.setLong12295(value);
                break;
            case 12296:
                service.settings.setLong12296(value);
                break;
            case 12297:
                service.settings.setLong12297(value);
                break;
            case 12298:
                service.settings.setLong12298(value);
                break;
            default:
                break;
        }
    }

    /**
     * 获取长整形的值.
     */
    @Override
    public final long getLongValue(int nameCode) {
        // Unknown codes return 0, the same result a stored 0 gives.
        long value = 0;

        switch (nameCode) {
            // Settings中的长整形KEY.
            case 20504:
                value = service.settings.getLong20504();
                break;
            case 20516:
                value = service.settings.getLong20516();
                break;
            case 12289:
                value = service.settings.getLong12289();
                break;
            case 12290:
                value = service.settings.getLong12290();
                break;
            case 12291:
                value = service.settings.getLong12291();
                break;
            case 12292:
                value = service.settings.getLong12292();
                break;
            case 12293:
                value = service.settings.getLong12293();
                break;
            case 12294:
                value = service.settings.getLong12294();
                break;
            case 12295:
                value = service.settings.getLong12295();
                break;
            case 12296:
                value = service.settings.getLong12296();
                break;
            case 12297:
                value = service.settings.getLong12297();
                break;
            case 12298:
                value = service.settings.getLong12298();
                break;

            default:
                break;
        }

        return value;
    }

    /**
     * 设置整型的值到Settings.
     */
    @Override
    public final void setIntValue(int nameCode, int value) {
        switch (nameCode) {

            // Settings中的整形KEY.
            case 4112:
                service.settings.setInt4112(value);
                break;
            case 4113:
                service.settings.setInt4113(value);
                break;
            case 4117:
                service.settings.setInt4117(value);
                break;
            case 4121:
                service.settings.setInt4121(value);
                break;
            case 4128:
                service.settings.setInt4128(value);
                break;
            case 4132:
                service.settings.setInt4132(value);
                break;
            case 4133:
                service.settings.setInt4133(value);
                break;
            case 4134:
                service.settings.setInt4134(value);
                break;
            case 4135:
                service.settings.setInt4135(value);
                break;
            case 4136:
                service.settings.setInt4136(value);
                break;
            case 4137:
                service.settings.setInt4137(value);
                break;
            case 4140:
                service.settings.setInt4140(value);
                break;
            case 20505:
                service.settings.setInt20505(value);
                break;
            // SharedPreference中的整型KEY.
            case 4097:
                service.prefs.setInt4097(value);
                break;
            case 4098:
                service.prefs.setInt4098(value);
                break;
            case 4099:
                service.prefs.setInt4099(value);
                break;
            case 4100:
                service.prefs.setInt4100(value);
                break;
            case 4101:
                service.prefs.setInt4101(value);
                // This is the only int key that refreshes ime after writing. The other keys are
                // stored without notifying ime from here.
                service.ime.refresh();
                break;
            case 4102:
                service.prefs.setInt4102(value);
                break;
            case 4103:
                service.prefs.setInt4103(value);
                break;
            case 4104:
                service.prefs.setInt4104(value);
                break;
            case 4105:
                service.prefs.setInt4105(value);
                break;
            case 4106:
                service.prefs.setInt4106(value);
                break;
            case 4107:
                service.prefs.setInt4107(value);
                break;
            case 4108:
                service.prefs.setInt4108(value);
                break;
            case 4109:
                service.prefs.setInt4109(value);
                break;
            case 4110:
                service.prefs.setInt4110(value);
                break;
            case 4111:
                service.prefs.setInt4111(value);
                break;
            case 4114:
                service.prefs.setInt4114(value);
                break;
            case 4115:
                service.prefs.setInt4115(value);
                break;
            case 4116:
                service.prefs.setInt4116(value);
                break;
            case 4119:
                service.prefs.setInt4119(value);
                break;
            case 4120:
                service.prefs.setInt4120(value);
                break;
            case 4129:
                service.prefs.setInt4129(value);
                break;
            case 4130:
                service.prefs.setInt4130(value);
                break;
            case 4138:
                service.prefs.setInt4138(value);
                break;
            case 4142:
                service.prefs.setInt4142(value);
                break;
            case 4143:
                service.prefs.setInt4143(value);
                break;
            case 4144:
                service.prefs.setInt4144(value);
                break;
            default:
                break;
        }
    }

    /**
     * 获取整型的值.
     */
    @Override
    public final int getCountAt(int nameCode) {
        // Unknown codes return 0, the same result a stored 0 gives.
        int count = 0;
        switch (nameCode) {

            // Settings中的整形KEY.
            case 4112:
                count = service.settings.getInt4112();
                break;
            case 4113:
                count = service.settings.getInt4113();
                break;
            case 4117:
                count = service.settings.getInt4117();
                break;
            case 4118:
                count = service.settings.getInt4118();
                break;
            case 4121:
                count = service.settings.getInt4121();
                break;
            case 4128:
                count = service.settings.getInt4128();
                break;
            case 4131:
                count = service.settings.getInt4131();
                break;
            case 4132:
                count = service.settings.getInt4132();
                break;
            case 4133:
                count = service.settings.getInt4133();
                break;
            case 4134:
                count = service.settings.getInt4134();
                break;
            case 4135:
                count = service.settings.getInt4135();
                break;
            case 4136:
                count = service.settings.getInt4136();
                break;
            case 4137:
                count = service.settings.getInt4137();
                break;
            case 4140:
                count = service.settings.getInt4140();
                break;
            case 20505:
                count = service.settings.getInt20505();
                break;
            // SharedPreference中的整型KEY.
            case 4097:
                count = service.prefs.getInt4097();
                break;
            case 4098:
                count = service.prefs.getInt4098();
                break;
            case 4099:
                count = service.prefs.getInt4099();
                break;
            case 4100:
                count = service.prefs.getInt4100();
                break;
            case 4101:
                count = service.prefs.getInt4101();
                break;
            case 4102:
                count = service.prefs.getInt4102();
                break;
            case 4103:
                count = service.prefs.getInt4103();
                break;
            case 4104:
                count = service.prefs.getInt4104();
                break;
            case 4105:
                count = service.prefs.getInt4105();
                break;
            case 4106:
                count = service.prefs.getInt4106();
                break;
            case 4107:
                count = service.prefs.getInt4107();
                break;
            case 4108:
                count = service.prefs.getInt4108();
                break;
            case 4109:
                count = service.prefs.getInt4109();
                break;
            case 4110:
                count = service.prefs.getInt4110();
                break;
            case 4111:
                count = service.prefs.getInt4111();
                break;
            case 4114:
                count = service.prefs.getInt4114();
                break;
            case 4115:
                count = service.prefs.getInt4115();
                break;
            case 4116:
                count = service.prefs.getInt4116();
                break;
            case 4119:
                count = service.prefs.getInt4119();
                break;
            case 4120:
                count = service.prefs.getInt4120();
                break;
            case 4129:
                count = service.prefs.getInt4129();
                break;
            case 4130:
                count = service.prefs.getInt4130();
                break;
            case 4138:
                count = service.prefs.getInt4138();
                break;
            case 4141:
                count = service.prefs.getInt4141();
                break;
            case 4142:
                count = service.prefs.getInt4142();
                break;
            case 4143:
                count = service.prefs.getInt4143();
                break;
            case 4144:
                count = service.prefs.getInt4144();
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * 设置布尔值到Settings.
     *
     * @param nameCode
     *            int 布尔类型的任意KEY.
     * @param value
     *            boolean 布尔值.
     */
    @Override
    public final void setBooleanValue(int nameCode, boolean value) {

        switch (nameCode) {

            // Settings中的布尔值KEY.
            case 8210:
                service.settings.setBoolean8210(value);
                break;
            case 8211:
                service.settings.setBoolean8211(value);
                break;
            case 8212:
                service.settings.setBoolean8212(value);
                break;
            case 8213:
                service.settings.setBoolean8213(value);
                break;
            case 8216:
                service.settings.setBoolean8216(value);
                break;
            case 8217:
                service.settings.setBoolean8217(value);
                break;
            case 8225:
                service.settings.setBoolean8225(value);
                break;
            case 8227:
                service.settings.setBoolean8227(value);
                break;
            case 8230:
                service.settings.setBoolean8230(value);
                break;
            case 8231:
                service.settings.setBoolean8231(value);
                break;
            case 8233:
                service.settings.setBoolean8233(value);
                break;
            case 8240:
                service.settings.setBoolean8240(value);
                break;
            case 8241:
                service.settings.setBoolean8241(value);
                break;
            case 8242:
                service.settings.setBoolean8242(value);
                break;
            case 8243:
                service.settings.setBoolean8243(value);
                break;
            case 8245:
                service.settings.setBoolean8245(value);
                break;
            case 20515:
                service.settings.setBoolean20515(value);
                break;

            // SharedPreference中的布尔值KEY.
            case 8193:
                service.prefs.setBoolean8193(value);
                break;
            case 8194:
                service.prefs.setBoolean8194(value);
                // Keys 8194, 8196, 8199 and 8200 are also pushed to ime immediately after being
                // stored. The other boolean keys are only stored. The same four are replayed from
                // prefs in isUpdating and cancelDownload.
                service.ime.notifyBool8194(value);
                break;
            case 8195:
                service.prefs.setBoolean8195(value);
                break;
            case 8196:
                service.prefs.setBoolean8196(value);
                service.ime.notifyBool8196(value);
                break;
            case 8197:
                service.prefs.setBoolean8197(value);
                break;
            case 8198:
                service.prefs.setBoolean8198(value);
                break;
            case 8199:
                service.prefs.setBoolean8199(value);
                service.ime.notifyBool8199(value);
                break;
            case 8200:
                service.prefs.setBoolean8200(value);
                service.ime.notifyBool8200(value);
                break;
            case 8201:
                service.prefs.setBoolean8201(value);
                break;
            case 8202:
                service.prefs.setBoolean8202(value);
                break;
            case 8203:
                service.prefs.setBoolean8203(value);
                break;
            case 8204:
                service.prefs.setBoolean8204(value);
                break;
            case 8205:
                service.prefs.setBoolean8205(value);
                break;
            case 8206:
                service.prefs.setBoolean8206(value);
                break;
            case 8207:
                service.prefs.setBoolean8207(value);
                break;
            case 8208:
                service.prefs.setBoolean8208(value);
                break;
            case 8209:
                service.prefs.setBoolean8209(value);
                break;
            case 8215:
                service.prefs.setBoolean8215(value);
                break;
            case 8224:
                service.prefs.setBoolean8224(value);
                break;
            case 8226:
                service.prefs.setBoolean8226(value);
                break;
            case 8228:
                service.prefs.setBoolean8228(value);
                break;
            case 8229:
                service.prefs.setBoolean8229(value);
                break;
            case 8244:
                service.prefs.setBoolean8244(value);
                break;
            default:
                break;
        }
    }

    /**
     * 获取布尔型的值.
     */
    @Override
    public final boolean isFeatureSupported(int nameCode) {
        // Unknown codes return false, the same result a stored false gives.
        boolean value = false;

        switch (nameCode) {
            // Settings中的布尔值KEY.
            case 8210:
                value = service.settings.getBoolean8210();
                break;
            case 8211:
                value = service.settings.getBoolean8211();
                break;
            case 8212:
                value = service.settings.getBoolean8212();
                break;
            case 8213:
                value = service.settings.getBoolean8213();
                break;
            case 8216:
                value = service.settings.getBoolean8216();
                break;
            case 8217:
                value = service.settings.getBoolean8217();
                break;
            case 8225:
                value = service.settings.getBoolean8225();
                break;
            case 8227:
                value = service.settings.getBoolean8227();
                break;
            case 8230:
                value = service.settings.getBoolean8230();
                break;
            case 8231:
                value = service.settings.getBoolean8231();
                break;
            case 8233:
                value = service.settings.getBoolean8233();
                break;
            case 8240:
                value = service.settings.getBoolean8240();
                break;
            case 8241:
                value = service.settings.getBoolean8241();
                break;
            case 8242:
                value = service.settings.getBoolean8242();
                break;
            case 8243:
                value = service.settings.getBoolean8243();
                break;
            case 8245:
                value = service.settings.getBoolean8245();
                break;
            case 20515:
                value = service.settings.getBoolean20515();
                break;

            // SharedPreference中的布尔值KEY.
            case 8193:
                value = service.prefs.getBoolean8193();
                break;
            case 8194:
                value = service.prefs.getBoolean8194();
                break;
            case 8195:
                value = service.prefs.getBoolean8195();
                break;
            case 8196:
                value = service.prefs.getBoolean8196();
                break;
            case 8197:
                value = service.prefs.getBoolean8197();
                break;
            case 8198:
                value = service.prefs.getBoolean8198();
                break;
            case 8199:
                value = service.prefs.getBoolean8199();
                break;
            case 8200:
                value = service.prefs.getBoolean8200();
                break;
            case 8201:
                value = service.prefs.getBoolean8201();
                break;
            case 8202:
                value = service.prefs.getBoolean8202();
                break;
            case 8203:
                value = service.prefs.getBoolean8203();
                break;
            case 8204:
                value = service.prefs.getBoolean8204();
                break;
            case 8205:
                value = service.prefs.getBoolean8205();
                break;
            case 8206:
                value = service.prefs.getBoolean8206();
                break;
            case 8207:
                value = service.prefs.getBoolean8207();
                break;
            case 8208:
                value = service.prefs.getBoolean8208();
                break;
            case 8209:
                value = service.prefs.getBoolean8209();
                break;
            case 8215:
                value = service.prefs.getBoolean8215();
                break;
            case 8224:
                value = service.prefs.getBoolean8224();
                break;
            case 8226:
                value = service.prefs.getBoolean8226();
                break;
            case 8229:
                value = service.prefs.getBoolean8229();
                break;
            case 8244:
                value = service.prefs.getBoolean8244();
                break;
            default:
                break;
        }

        return value;
    }

    @Override
    public final float getFloatValue(int nameCode) {
        // Unknown codes return 0, the same result a stored 0 gives.
        float value = 0;

        switch (nameCode) {
            // Settings中的Float值KEY.
            case 16386:
                value = service.settings.getFloat16386();
                break;
            case 16387:
                value = service.settings.getFloat16387();
                break;
            case 16388:
                value = service.settings.getFloat16388();
                break;
            case 16389:
                value = service.settings.getFloat16389();
                break;
            case 16390:
                value = service.settings.getFloat16390();
                break;

            // SharedPreference中的Float值KEY.
            case 16385:
                value = service.prefs.getFloat16385();
                break;
            default:
                break;
        }

        return value;
    }

    @Override
    public final void setFloatValue(int nameCode, float value) {
        // Codes not listed are ignored without error.
        switch (nameCode) {
            // Settings中的Float值KEY.
            case 16386:
                service.settings.setFloat16386(value);
                break;
            case 16387:
                service.settings.setFloat16387(value);
                break;
            case 16388:
                service.settings.setFloat16388(value);
                break;
            case 16389:
                service.settings.setFloat16389(value);
                break;

            // SharedPreference中的Float值KEY.
            case 16385:
                service.prefs.setFloat16385(value);
                break;
            default:
                break;
        }
    }

    @Override
    public final void clearCache() {
        // Always passes true. Nothing in this class passes false to setEnabled.
        service.ime.setEnabled(true);
    }

    @Override
    public final boolean matchesValue(String s, int flag) {
        return service.ime.matchesValue(s, flag);
    }

    @Override
    public final boolean isInstalling() {
        return service.ime.isInstalling();
    }

    @Override
    public final int getIntFor(String s, int flag) {
        return service.ime.getIntFor(s, flag);
    }

    @Override
    public final boolean hasFeature(int flag) {
        return service.ime.hasFeature(flag);
    }

    @Override
    public final int getMatchCount(String[] toMatch) {
        if (toMatch == null || toMatch.length == 0) {
            return 0;
        }

        int total = 0;
        for (final String s : toMatch) {
            // Each element is dereferenced with toCharArray. The array itself may be null or empty
            // (result 0), but it must not contain null entries. A string counts once when
            // matchesChars with flag 1 is true. For {"a", "b", "c"} with two matches the result is
            // 2.
            total += service.ime.matchesChars(s.toCharArray(), 1) ? 1 : 0;
        }

        return total;
    }

    @Override
    public final List<ClassDictInfo> getClassDicts() {
        Collection<ClassDictInfo> dicts = service.ime.getClassDicts();
        // Null and empty collections both map to null, never to an empty list. Otherwise the
        // caller gets a new ArrayList holding the same elements, not the collection returned by
        // ime.
        if (dicts != null && !dicts.isEmpty()) {
            List<ClassDictInfo> list = new ArrayList<ClassDictInfo>();
            list.addAll(dicts);
            return list;
        }
        return null;
    }

    @Override
    public final ClassDictInfo getClassDict(String cand, boolean exactMatch) {
        return service.ime.getClassDict(cand, exactMatch);
    }

    @Override
    public final ClassDictInfo getClassDictBySource(String source, boolean isOffline) {
        return service.ime.getClassDictBySource(source, isOffline);
    }

    @Override
    public final boolean containsAny(String text, String[] stringArray) {
        return service.speech.containsAny(text, stringArray);
    }

    @Override
    public final boolean isUpdating() {
        // This method and cancelDownload replay the same six stored values into ime in the same
        // order (4104, 8194, 8196, 4106, 8199, 8200) and then send "action_recover_all". Keep the
        // two sequences in step when changing either. dataService is initialized here before any
        // of its managers is fetched.
        service.dataService.initialize(service);
        // 音效：清理缓存.
        service.dataService.getSoundEggManager().clearCache();
        // This is the same call that activate() makes, fed here from the stored 4104 value. The
        // applyIntValue call below is the one removeAt() makes directly with its index.
        service.ime.applyIndexValue(service.prefs.getInt4104());
        service.ime.notifyBool8194(service.prefs.getBoolean8194());
        service.ime.notifyBool8196(service.prefs.getBoolean8196());
        service.ime.applyIntValue(service.prefs.getInt4106());
        service.ime.notifyBool8199(service.prefs.getBoolean8199());
        service.ime.notifyBool8200(service.prefs.getBoolean8200());
        final Intent broadcast = new Intent("action_recover_all");
        service.sendBroadcast(broadcast);

        // Always returns true. Nothing above reports failure through the return value.
        return true;
    }

    @Override
    public final void removeAt(int index) {
        service.ime.applyIntValue(index);
    }

    @Override
    public final void activate(int index) {
        service.ime.applyIndexValue(index);
    }

    @Override
    public final void cancelDownload(String path) {
        service.dataService.setCurrentConfig(path);
        // 音效：清理缓存.
        if (service.dataService.getSoundEggManager() != null) {
            // The sound egg cache is cleared only when the manager exists and prefs has no index
            // for the stored 20496 string (getIndexOf gives -1). Otherwise the cache survives the
            // config change. isUpdating clears it on every call.
            if (service.prefs.getIndexOf(service.prefs.getString20496()) == -1) {
                service.dataService.getSoundEggManager().clearCache();
            }
        }
        service.ime.applyIndexValue(service.prefs.getInt4104());
        service.ime.notifyBool8194(service.prefs.getBoolean8194());
        service.ime.notifyBool8196(service.prefs.getBoolean8196());
        service.ime.applyIntValue(service.prefs.getInt4106());
        service.ime.notifyBool8199(service.prefs.getBoolean8199());
        service.ime.notifyBool8200(service.prefs.getBoolean8200());
        final Intent broadcast = new Intent("action_recover_all");
        service.sendBroadcast(broadcast);
    }

    @Override
    public final void addDataListener(SkinOperationListener listener) {
        if (listener != null) {
            // Null listeners are ignored here and in every other register and unregister method of
            // this class.
            service.dataListeners.register(listener);
        }
    }

    @Override
    public final void removeDataListener(SkinOperationListener listener) {
        if (listener != null) {
            service.dataListeners.unregister(listener);
        }
    }

    @Override
    public final void applyOptions(String plugin, String option, boolean downValue, boolean needUpd) {
        // Each call builds its own StatusBroadcaster around the service. loadResource and
        // setSelected do the same.
        service.dataService.getSoundEggManager().applyOptions(plugin, option, downValue, needUpd, new StatusBroadcaster(service));
    }

    @Override
    public final void loadResource(String name) {
        service.dataService.getSoundEggManager().loadResource(name, new StatusBroadcaster(service));
    }

    @Override
    public final void setSelected(int index) {
        service.dataService.getSoundEggManager().setSelected(index, new StatusBroadcaster(service));
    }

    @Override
    public final void registerNotifier(EmojiOperationListener listener) {
        if (listener != null) {
            service.emojiListeners.register(listener);
        }
    }

    @Override
    public final void unregisterNotifier(EmojiOperationListener listener) {
        if (listener != null) {
            service.emojiListeners.unregister(listener);
        }
    }

    @Override
    public final void loadEmojiConfig() {
        if (service.emojiCallback == null) {
            // Created once and kept on the service, so repeated loads reuse one callback. It is
            // created even when no emoji manager is available.
            service.emojiCallback = new EmojiLoadCallback(service);
        }
        EmojiManager emojiManager = service.dataService.getEmojiManager();
        if (emojiManager != null) {
            // Does nothing when there is no emoji manager.
            emojiManager.loadConfig(null, service.emojiCallback, 2, false);
        }
    }

    @Override
    public final void saveEmojiConfig(List<EmojiConfigItem> list) {
        // The list is cast to the raw ArrayList type, so callers must pass an ArrayList instance.
        // Any other List implementation throws ClassCastException here.
        service.dataService.getEmojiManager().saveConfig((ArrayList) list);
    }

    @Override
    public final void deleteEmoji(String name) {
        service.dataService.getEmojiManager().delete(name);
    }

    @Override
    public final void applyEmojiNames(List<String> names) {
        service.dataService.getEmojiManager().applyNames(names);
    }

    @Override
    public final boolean isCustomCandEnabled() {
        CustomCandService customCandService = service.dataService.getCustomCand();
        // false when no custom cand service exists.
        return customCandService != null ? customCandService.isReady() : false;
    }

    @Override
    public final void commit() {
        CustomCandService customCandService = service.dataService.getCustomCand();
        if (customCandService != null) {
            // With a custom cand service, the result goes through CustomCandEnabledCallback.
            // Without one, the state change is reported at once with null and true.
            customCandService.setCallback(new CustomCandEnabledCallback(this));
        } else {
            service.notifyCustomCandStateChanged(null, true);
        }
    }

    @Override
    public final void addListener(CustomCandFinishListener iNotifier) {
        if (iNotifier != null) {
            service.customCandListeners.register(iNotifier);
        }
    }

    @Override
    public final void removeListener(CustomCandFinishListener iNotifier) {
        if (iNotifier != null) {
            service.customCandListeners.unregister(iNotifier);
        }
    }

    @Override
    public final boolean reset(CustomCandData data) {
        boolean result = false;
        CustomCandService customCandService = service.dataService.getCustomCand();
        if (customCandService != null) {
            // Returns false and reports null with false when no custom cand service exists.
            // commit() reports true on the same path.
            result = customCandService.saveData(data, new CustomCandDisabledCallback(this));
        } else {
            service.notifyCustomCandStateChanged(null, false);
        }
        return result;
    }

    @Override
    public final float getSpeed() {
        // 1.0 is kept when no custom cand service exists. Otherwise the speed comes from
        // getConfig(false).
        float speed = 1.0F;
        CustomCandService customCandService = service.dataService.getCustomCand();
        if (customCandService != null) {
            speed = customCandService.getConfig(false).speed;
        }
        return speed;
    }

    @Override
    public final void registerUpdateListener(RemoteUpgradeListener listener) {
        if (listener != null) {
            service.upgradeListeners.register(listener);
        }
    }

    @Override
    public final void unregisterUpdateListener(RemoteUpgradeListener listener) {
        if (listener != null) {
            service.upgradeListeners.unregister(listener);
        }
    }

    @Override
    public final int getApkInstallState(String id) {
        IUpgradePlugin upgradePlugin = findUpgradePlugin(id);
        // 1 is returned when no upgrade plugin is found and also whenever the plugin itself
        // reports 1. Callers cannot tell those cases apart by the value.
        return upgradePlugin == null ? 1 : upgradePlugin.getApkInstallState(service.getApplicationContext());
    }

    @Override
    public final void startUpgradeCheck(String id) {
        IUpgradePlugin upgradePlugin = findUpgradePlugin(id);
        if (upgradePlugin != null) {
            // The check is posted to service.handler and runs later on that handler's thread.
            // startUpgrade, in contrast, calls the plugin directly on the calling thread.
            service.handler.post(new UpgradeCheckRunnable(service, upgradePlugin));
        }
    }

    @Override
    public final void startUpgrade(String id) {
        IUpgradePlugin upgradePlugin = findUpgradePlugin(id);
        if (upgradePlugin != null) {
            upgradePlugin.startUpgrade();
        }
    }

    /**
     * Returns null if the plugin service, the wrapper or its brief is missing. The brief's version
     * is the key passed to getPlugin. The result is cast to IUpgradePlugin, which throws
     * ClassCastException if the plugin found is of another type.
     */
    private IUpgradePlugin findUpgradePlugin(String id) {
        IUpgradePlugin upgradePlugin = null;
        PluginService plugins = service.dataService.getPluginService();
        if (plugins != null) {
            final PluginWrapper wrapper = plugins.findPlugin(id);
            if (wrapper != null) {
                final PluginBrief brief = wrapper.getExtra();
                if (brief != null) {
                    upgradePlugin = (IUpgradePlugin) plugins.getPlugin(brief.getVersion());
                }
            }
        }
        return upgradePlugin;
    }

    @Override
    public final PluginSummary getPluginSummary(String whatev) {
        PluginSummary summary = null;
        PluginService plugins = service.dataService.getPluginService();
        if (plugins != null) {
            PluginWrapper wrapper = plugins.findPlugin(whatev);
            if (wrapper != null) {
                summary = wrapper.getSummary();
            }
        }
        return summary;
    }

    @Override
    public final void selectItem(String name) {
        // This local variable shadows the service field, so the field is reached through
        // this.service in this method.
        PluginService service = this.service.dataService.getPluginService();
        if (service == null) {
            // With no plugin service, the install state is reported as false at once and
            // callPluginSimple is skipped.
            this.service.notifyInstallStateChanged(false);
            return;
        }
        service.callPluginSimple(name, new ImeStateCallback(this));
    }

    @Override
    public final boolean deleteFiles(String[] fullFileNames) {
        return service.speech.deleteFiles(fullFileNames);
    }

    @Override
    public final boolean isNetworkAvailable() {
        return service.speech.isNetworkAvailable();
    }

    @Override
    public final int removeFiles(String sUrl) {
        return SpeechDictUtils.removeDictFile(sUrl);
    }

    @Override
    public final int getStatusCode() {
        return SpeechDictUtils.getInitResult(service.getApplicationContext(), service.speech);
    }

    @Override
    public final void registerSpeechCallback(IAitalkSetListener callback) {
        if (callback != null) {
            service.speechListeners.register(callback);
        }
    }

    @Override
    public final void unregisterSpeechCallback(IAitalkSetListener callback) {
        if (callback != null) {
            service.speechListeners.unregister(callback);
        }
    }

    @Override
    public final boolean isReady() {
        return SpeechDictUtils.hasDictFiles();
    }

    @Override
    public final boolean stopAndCleanup() {
        return SpeechDictUtils.stopAndCleanup(service.getApplicationContext(), service.speech, new SpeechEventBroadcaster(service));
    }

    @Override
    public final boolean isLoaded() {
        return SpeechDictUtils.isLoaded(service.speech);
    }

    @Override
    public final void removeNames(String[] names) {
        SpeechDictUtils.loadDictFiles(service.speech, names, new SpeechEventBroadcaster(service));
    }

    @Override
    public final void reloadDict() {
        SpeechDictUtils.addListener(service.speech, new SpeechEventBroadcaster(service));
    }

    @Override
    public final void setFeatureEnabled(boolean newState) {
        ContactSyncManager contact = service.dataService.getContactSync();
        if (contact != null) {
            contact.notifyEmptyState(newState);
        }
    }

    @Override
    public final void enableFiles(String[] contacts, boolean needUpd) {
        ContactSyncManager contact = service.dataService.getContactSync();
        if (contact != null) {
            contact.saveContactArray(contacts, needUpd);
        }
    }

    @Override
    public final List<String> getNames() {
        final PhraseStore store = service.dataService.getPhraseStore();
        if (store == null) {
            return null;
        }
        // The argument 3 must match the 3 used by setPhraseName so both address the same phrases.
        // Returns null when there is no phrase store.
        return store.getPhrases(3);
    }

    @Override
    public final void setPhraseName(String name) {
        final PhraseStore store = service.dataService.getPhraseStore();
        if (store != null) {
            // Uses the same 3 as getNames. Does nothing without a phrase store.
            store.setPhrase(3, name);
        }
    }

    @Override
    public final void applyConfig(String value, String newPwd, String oldPwd) {
        final DataService data = service.dataService.getDataService();
        if (data != null) {
            data.onDataChanged(value, newPwd, oldPwd);
        }
    }

    @Override
    public final void release() {
        final DataService data = service.dataService.getDataService();
        if (data != null) {
            data.release();
        }
    }

    @Override
    public final boolean isDownloaded(String status) {
        return service.dataService.getEmojiManager().isDownloaded(status);
    }

    @Override
    public final boolean isLoaded(String flag) {
        return service.dataService.getEmojiManager().hasEmoji(flag);
    }

    @Override
    public final boolean isAvailable(String name) {
        return service.dataService.getPluginService().isInstalled(name);
    }

    @Override
    public final boolean isSupported(String name) {
        final PluginWrapper wrapper = service.dataService.getPluginService().findPlugin(name);
        // A missing plugin gives false. A found wrapper's summary is dereferenced without a null
        // check.
        return (wrapper == null) ? false : wrapper.getSummary().isSpecialEnabled();
    }

    @Override
    public final boolean isInitialized() {
        return service.ime.isBusy();
    }

    @Override
    public final boolean hasUpdates(String status, int flag) {
        return service.ime.checkValue(status, flag);
    }

    @Override
    public final void refresh() {
        // No-op when speech is null.
        if (service.speech != null) {
            service.speech.refresh();
        }
    }

    @Override
    public final void setSoundEggs(List<SoundEggItem> list) {
        if (service.dataService != null) {
            service.dataService.getSoundEggManager().setSoundEggs(list);
        }
    }

    @Override
    public final List<SoundEggItem> getSoundEggs() {
        // Returns null when dataService is null. setSoundEggs uses the same guard and drops the
        // list in that case.
        if (service.dataService != null) {
            return service.dataService.getSoundEggManager().getSoundEggs();
        }
        return null;
    }

    @Override
    public final RemoteUserPhrase getCurrentConfig() {
        if (service.remoteCallbackStub == null) {
            // Created on first request from the store and then reused. sync() drops it, so the
            // next call builds a new stub from the store at that time.
            service.remoteCallbackStub = new RemoteCallbackStub(service.dataService.getStore());
        }
        return service.remoteCallbackStub;
    }

    @Override
    public final void sync() {
        if (service.remoteCallbackStub != null) {
            // reset runs before the reference is cleared, and a later getCurrentConfig creates a
            // new stub. Does nothing when no stub has been created.
            service.remoteCallbackStub.reset();
            service.remoteCallbackStub = null;
        }
    }
}
