/*
 * Turns the XML text of server replies into typed result objects, and a numeric request type
 * passed to parseResult picks the object. Every branch first flattens the reply with
 * XmlUtils.parseXmlString into a key-to-text map. It then reads "status": a missing or empty
 * status gives null, while "success" (in any case) or "000000" marks the result successful.
 * Repeated elements are read through keys built from a tag, a running index and a child name, such
 * as res0name and res1name, and most lists stop at the first index whose chosen fields are empty.
 * Small helpers turn text into numbers and times with fallback defaults. The run-config and
 * adapter parsers also pass parsed key-value pairs to static BlcConfig methods, and the class
 * itself keeps no fields.
 */
package com.iflytek.inputmethod.service.assist.remote.upload;

import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.basic.XmlUtils;
import com.iflytek.common.util.basic.xml.XmlNode;
import com.iflytek.common.util.basic.xml.XmlTreeParser;
import com.iflytek.inputmethod.service.assist.blc.entity.AboutInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.AccountInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.AdapterResultInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.AitalkInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.AnonLoginInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.blc.entity.BaseEntity;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.CallerInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ClientInfoResult;
import com.iflytek.inputmethod.service.assist.blc.entity.CommonMsgInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.CustomizeInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.DcConfigItem;
import com.iflytek.inputmethod.service.assist.blc.entity.DownResInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ExtendedInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.FeeInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;
import com.iflytek.inputmethod.service.assist.blc.entity.HotWordDetailsInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.HotWordInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.AppRecommendItem;
import com.iflytek.inputmethod.service.assist.blc.entity.ItemList;
import com.iflytek.inputmethod.service.assist.blc.entity.AppInfoList;
import com.iflytek.inputmethod.service.assist.blc.entity.KeyValueItem;
import com.iflytek.inputmethod.service.assist.blc.entity.LoginInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetAdInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetDcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginRes;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.assist.blc.entity.NetTabLightData;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassDictInfoItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassDictsInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkMonitorResultInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerList;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinDetail;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkSkinInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NotifyInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BannerInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NotifyItem;
import com.iflytek.inputmethod.service.assist.blc.entity.OperationData;
import com.iflytek.inputmethod.service.assist.blc.entity.OperationDataItem;
import com.iflytek.inputmethod.service.assist.blc.entity.OperationDataSubItem;
import com.iflytek.inputmethod.service.assist.blc.entity.RecommendClassInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.RecommendInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.RecommendPageInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ResourceInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ResultMapInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.RunConfigInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.SettingsInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ShareInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.blc.entity.SmsCategoryInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.SmsInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.StatusInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.StrokeInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.SusiconItem;
import com.iflytek.inputmethod.service.assist.blc.entity.TypedItem;
import com.iflytek.inputmethod.service.assist.blc.entity.UpLogInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateLevel;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadPVoiceDataInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UserDictInfo;
import com.iflytek.inputmethod.service.assist.log.LogTextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.PatternSyntaxException;

/**
 * parseResult is the only public entry point; every other method is a private static helper
 * reached through its switch, so a new reply type needs both a case label there and, usually, a
 * helper here.
 */
public final class OperationResultFactory {
    /**
     * Returns null when the reply is null or empty, when the type has no case, when the XML cannot
     * be flattened into a map, or when the map has no non-empty "status". Most branches still
     * return an object with success set to false for other status values; types 1, 49, 53 and 58
     * return null unless the status marks success.
     */
    public static BasicInfo parseResult(int type, String result) {
        BasicInfo resultInfo = null;
        // The raw reply is written to the debug log only when debug logging is on, so this costs
        // nothing in normal runs.
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("OperationResultFactory", "type = " + type + ", result = " + result);
        }
        // Every case below runs only after this guard, so the inner null and length checks in the
        // cases always pass; cases 49, 50 and 58, which lack their own check, still never see an
        // empty reply.
        if (null != result && result.length() > 0) {
            switch (type) {
                case 1: // 拉取Runconfig
                    resultInfo = parseRunConfig(result);
                    break;
                case 2: // 登录
                    if (null != result && result.length() != 0) {
                        // The login reply is read from the flattened map, so each field is found
                        // by its lowercase tag name, and a tag missing from the XML simply reads
                        // as null.
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        // A missing status ends the case with resultInfo still null, so the caller
                        // cannot tell a reply with no status apart from one that failed to parse.
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        LoginInfo loginInfo = new LoginInfo();
                        //两种值都视为成功
                        if (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000")) {
                            // Because equalsIgnoreCase is used, "SUCCESS" or "Success" also reach
                            // this branch; "000000" has no letters, so only the exact string
                            // matches.
                            loginInfo.setSuccess(true);
                            loginInfo.setDescInfo(map.get("descinfo"));
                            loginInfo.setSid(map.get("sid"));
                            loginInfo.setContactUpTime(map.get("contactuptime"));
                            loginInfo.setUserWordUpTime(map.get("userworduptime"));
                            loginInfo.setSettingUpTime(map.get("settinguptime"));
                            // Personal mode is true only for the exact text "1"; "01", "true" or a
                            // missing tag all give false.
                            loginInfo.setPersonal("1".equals(map.get("ispersonal"))); //个人版
                        } else {
                            // On failure only the raw status code is kept, and descinfo, sid and
                            // the upload times are left unset, so callers must check isSuccess
                            // before reading them.
                            loginInfo.setSuccess(false);
                            loginInfo.setStatus(status);
                        }
                        resultInfo = loginInfo;
                    }
                    break;
                // These seven types carry nothing beyond the common fields, so they share one
                // plain BasicInfo holding only the success flag and descinfo.
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 23:
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // Unlike the login case, the object is created before the success test, so
                        // a failed status still yields a non-null BasicInfo with success false.
                        resultInfo = new BasicInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        resultInfo.setSuccess(isSuccess);
                        resultInfo.setDescInfo(map.get("descinfo"));
                    }
                    break;
                case 4: // 检查Update
                    resultInfo = parseUpdate(result);
                    break;
                case 6://资费查询
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // Fee fields are copied whatever the status, so on failure they hold
                        // whatever the server sent, often null.
                        FeeInfo feeInfo = new FeeInfo();
                        boolean isFeeSuccess = (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
                        feeInfo.setSuccess(isFeeSuccess);
                        feeInfo.setDescInfo(map.get("descinfo"));
                        feeInfo.setFeeUrl(map.get("feeurl"));
                        feeInfo.setFeeType(map.get("feetype"));
                        feeInfo.setFeeDesc(map.get("feedesc"));
                        resultInfo = feeInfo;
                    }
                    break;
                // Types 8 and 9 produce the same UserDictInfo shape and share one parser.
                case 8: // 上传用户词库
                case 9:
                    resultInfo = parseUserDict(result);
                    break;
                // Types 13 and 41 produce the same RecommendInfo list and share parseRecommend.
                case 13:
                case 41:
                    resultInfo = parseRecommend(result);
                    break;
                case 14:
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // Customize fields are copied whether or not the status marks success;
                        // note the key "hrefText" is mixed case while the other keys are
                        // lowercase.
                        CustomizeInfo customizeInfo = new CustomizeInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        customizeInfo.setSuccess(isSuccess);
                        customizeInfo.setDescInfo(map.get("descinfo"));
                        customizeInfo.setTime(map.get("time"));
                        customizeInfo.setDownFromName(map.get("downfromname"));
                        customizeInfo.setTopTitle(map.get("toptitle"));
                        customizeInfo.setDownFromDesc(map.get("downfromdesc"));
                        customizeInfo.setLogoUrl(map.get("logourl"));
                        customizeInfo.setHrefText(map.get("hrefText"));
                        customizeInfo.setLinkUrl(map.get("linkurl"));
                        resultInfo = customizeInfo;
                    }
                    break;
                case 15:
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // Same status rule as the other simple cases; time, title and link are
                        // copied even on failure.
                        AboutInfo aboutInfo = new AboutInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        aboutInfo.setSuccess(isSuccess);
                        aboutInfo.setDescInfo(map.get("descinfo"));
                        aboutInfo.setTime(map.get("time"));
                        aboutInfo.setAboutTitle(map.get("abouttitle"));
                        aboutInfo.setLinkUrl(map.get("linkurl"));
                        resultInfo = aboutInfo;
                    }
                    break;
                case 16:
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // Only the first resource entry, under the key res0linkurl, is read; later
                        // res<n> entries are ignored.
                        StrokeInfo strokeInfo = new StrokeInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        strokeInfo.setSuccess(isSuccess);
                        strokeInfo.setDescInfo(map.get("descinfo"));
                        strokeInfo.setRes0LinkUrl(map.get("res0linkurl"));
                        resultInfo = strokeInfo;
                    }
                    break;
                case 18:
                    resultInfo = parseSkinInfo(result);
                    break;
                case 19:
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // Like the stroke case, only index 0 of the res list is read; the split
                        // literals below join to keys such as res0linkurl.
                        HotWordInfo hotWordInfo = new HotWordInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        hotWordInfo.setSuccess(isSuccess);
                        hotWordInfo.setTime(map.get("time"));
                        hotWordInfo.setDescInfo(map.get("descinfo"));
                        hotWordInfo.setStatUrl(map.get("staturl"));
                        hotWordInfo.setRes0LinkUrl(map.get("res0" + "linkurl"));
                        hotWordInfo.setRes0Desc(map.get("res0" + "desc"));
                        // showid falls back to 2002 both when the key is missing and when its text
                        // is not an integer, for example "abc" gives 2002 and "15" gives 15.
                        hotWordInfo.setShowId(parseIntOrDefault(map.get("res0" + "showid"), 2002));
                        resultInfo = hotWordInfo;
                    }
                    break;
                case 20: // notify
                    resultInfo = parseNotify(result);
                    break;
                case 21:
                case 22:
                case 28:
                    // Types 21, 22 and 28 share one result shape that adds only the server's
                    // update time to the common fields.
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        UploadPVoiceDataInfo uploadPVoiceDataInfo = new UploadPVoiceDataInfo();
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        uploadPVoiceDataInfo.setSuccess(isSuccess);
                        uploadPVoiceDataInfo.setDescInfo(map.get("descinfo"));
                        uploadPVoiceDataInfo.setUpdateTime(map.get("updatetime"));
                        resultInfo = uploadPVoiceDataInfo;
                    }
                    break;
                // Gives the same result as the 3/5/7 group; TextUtils.isEmpty covers both null and
                // the empty string in one check.
                case 24: {
                    if (TextUtils.isEmpty(result)) {
                        break;
                    }

                    HashMap<String, String> map = XmlUtils.parseXmlString(result);
                    if (null == map) {
                        break;
                    }

                    String status = map.get("status");
                    if (TextUtils.isEmpty(status)) {
                        break;
                    }

                    resultInfo = new BasicInfo();
                    boolean isSuccess = (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
                    resultInfo.setSuccess(isSuccess);
                    resultInfo.setDescInfo(map.get("descinfo"));
                }
                break;
                case 25:
                    resultInfo = parseClassDicts(result);
                    break;

                // Types 26 and 27 both return a single download link with the common status
                // fields.
                case 26:
                case 27:
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // The link is copied even when the status marks failure.
                        DownResInfo downResInfo = new DownResInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        downResInfo.setSuccess(isSuccess);
                        downResInfo.setDescInfo(map.get("descinfo"));
                        downResInfo.setLinkUrl(map.get("linkurl"));
                        resultInfo = downResInfo;
                    }
                    break;
                case 29:
                    resultInfo = parseClassSkin(result);
                    break;
                // Types 30 and 32 share parseSkin, which reads the res<n> list through
                // parseSkinRes.
                case 32:
                case 30:
                    resultInfo = parseSkin(result);
                    break;
                case 33: // upload log
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // forbidtime is stored as raw text; nothing here parses it as a number or
                        // a time.
                        UpLogInfo upLogInfo = new UpLogInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        upLogInfo.setSuccess(isSuccess);
                        upLogInfo.setDescInfo(map.get("descinfo"));
                        upLogInfo.setForbidTime(map.get("forbidtime"));
                        resultInfo = upLogInfo;
                    }
                    break;
                case 34:
                    resultInfo = parseRecommendSkin(result);
                    break;
                case 35: // parse sms
                    resultInfo = parseSms(result);
                    break;
                case 36:
                    resultInfo = parseAdapterResult(result);
                    break;
                case 37:
                    if (null != result && result.length() != 0) {
                        HashMap<String, String> map = XmlUtils.parseXmlString(result);
                        if (null == map) {
                            break;
                        }
                        //解析返回的status
                        String status = map.get("status");
                        if (null == status || status.length() == 0) {
                            break;
                        }
                        // Only the first resource entry, under res0, is read.
                        AitalkInfo aitalkInfo = new AitalkInfo();
                        //"success"、"000000"为请求成功
                        boolean isSuccess = (status.equalsIgnoreCase("success")
                                || status.equalsIgnoreCase("000000"));
                        aitalkInfo.setSuccess(isSuccess);
                        aitalkInfo.setDescInfo(map.get("descinfo"));
                        aitalkInfo.setRes0LinkUrl(map.get("res0linkurl"));
                        aitalkInfo.setRes0Desc(map.get("res0desc"));
                        // When res0version is absent the version setter is not called at all, and
                        // the object keeps its own default; when it is present but not an integer,
                        // 0 is stored.
                        String version = map.get("res0version");
                        if (null != version) {
                            aitalkInfo.setRes0Version(parseIntOrDefault(version, 0));
                        }
                        resultInfo = aitalkInfo;
                    }
                    break;
                case 38:
                    resultInfo = parsePluginRes(result);
                    break;
                case 39:
                    resultInfo = parseSmsCategory(result);
                    break;
                case 40:
                    resultInfo = parseRecommendClass(result);
                    break;
                case 42:
                    resultInfo = parseHotWordDetails(result);
                    break;
                // Same flow as the simple cases, with the extra msg field; status1 and phoneMap
                // are just local names for the status and the flattened map.
                case 43: {
                    if (TextUtils.isEmpty(result)) {
                        break;
                    }

                    HashMap<String, String> phoneMap = XmlUtils.parseXmlString(result);
                    if (null == phoneMap) {
                        break;
                    }

                    String status1 = phoneMap.get("status");
                    if (TextUtils.isEmpty(status1)) {
                        break;
                    }
                    // The msg text is copied even when the status marks failure.
                    CommonMsgInfo commonMsgInfo = new CommonMsgInfo();
                    boolean isSuccess = (status1.equalsIgnoreCase("success") || status1.equalsIgnoreCase("000000"));
                    commonMsgInfo.setSuccess(isSuccess);
                    commonMsgInfo.setDescInfo(phoneMap.get("descinfo"));
                    commonMsgInfo.setMsg(phoneMap.get("msg"));
                    resultInfo = commonMsgInfo;
                }
                break;
                case 44:
                    resultInfo = parseExpression(result);
                    break;
                case 45:
                    resultInfo = parseTabLight(result);
                    break;
                case 46:
                    resultInfo = parseOperation(result);
                    break;
                case 47:
                    resultInfo = parseClientInfo(result);
                    break;
                // Anonymous login returns null unless the status marks success, so a non-null
                // result here always has success true.
                case 49: {
                    HashMap<String, String> map = XmlUtils.parseXmlString(result);
                    if (null == map) {
                        break;
                    }
                    String status = map.get("status");
                    if (null == status || status.length() == 0) {
                        break;
                    }
                    boolean isSuccess = (status.equalsIgnoreCase("success")
                            || status.equalsIgnoreCase("000000"));
                    if (!isSuccess) {
                        break;
                    }
                    AnonLoginInfo anonLoginInfo = new AnonLoginInfo();
                    // User fields come only from the first userinfo element, userinfo0; any
                    // further userinfo entries are ignored.
                    String uid = map.get("userinfo0" + "uid");
                    String isNew = map.get("userinfo0" + "isnew");
                    String expire = map.get("userinfo0" + "expire");
                    anonLoginInfo.setUid(uid);
                    // isNew is true only for the exact text "1".
                    anonLoginInfo.setNew("1".equals(isNew));
                    // The expire setter is skipped for a missing or empty value, so the object
                    // keeps its own default expiry in that case.
                    if (!TextUtils.isEmpty(expire)) {
                        anonLoginInfo.setExpire(expire);
                    }
                    // caller is read from the top level of the reply, not from under userinfo0.
                    anonLoginInfo.setCaller(map.get("caller"));
                    anonLoginInfo.setSuccess(true);
                    resultInfo = anonLoginInfo;
                }
                break;
                // The monitor result is returned for any non-empty status, and the raw status text
                // is kept so callers can read the server code even on failure.
                case 50: {
                    HashMap<String, String> map = XmlUtils.parseXmlString(result);
                    if (null == map) {
                        break;
                    }
                    String status = map.get("status");
                    if (null == status || status.length() == 0) {
                        break;
                    }
                    boolean isSuccess = (status.equalsIgnoreCase("success")
                            || status.equalsIgnoreCase("000000"));
                    NetworkMonitorResultInfo monitorInfo = new NetworkMonitorResultInfo();
                    monitorInfo.setSuccess(isSuccess);
                    monitorInfo.setResultStatus(status);
                    monitorInfo.setResultDesc(map.get("descinfo"));
                    resultInfo = monitorInfo;
                }
                break;
                case 51:
                    resultInfo = parseNetAd(result);
                    break;
                case 52:
                    resultInfo = parseRecommendPage(result);
                    break;
                // For type 53 the whole flattened map is handed to the result, so a consumer can
                // read any key the server sent without this class knowing its fields.
                case 53: {
                    if (TextUtils.isEmpty(result)) {
                        break;
                    }
                    HashMap<String, String> map = XmlUtils.parseXmlString(result);
                    if (null == map) {
                        break;
                    }
                    // Unlike most cases, a failed status ends with a null result rather than an
                    // object with success false.
                    String status2 = map.get("status");
                    // 只有请求成功时才返回结果
                    if (TextUtils.isEmpty(status2)
                            || !(status2.equalsIgnoreCase("success") || status2.equalsIgnoreCase("000000"))) {
                        break;
                    }

                    ResultMapInfo resultMapInfo = new ResultMapInfo();
                    resultMapInfo.setSuccess(true);
                    resultMapInfo.setDescInfo(map.get("descinfo"));
                    // The map still contains status and descinfo along with every other flattened
                    // key.
                    resultMapInfo.setData(map);
                    // Returns straight from the switch; the effect is the same as assigning
                    // resultInfo and breaking.
                    return resultMapInfo;
                }
                case 54: {
                    resultInfo = parseDcConfig(result);
                    break;
                }
                // Type 58 returns null unless the status marks success, and then keeps only the
                // top-level caller value.
                case 58: {
                    HashMap<String, String> map = XmlUtils.parseXmlString(result);
                    if (null == map) {
                        break;
                    }
                    String status = map.get("status");
                    if (null == status || status.length() == 0) {
                        break;
                    }
                    boolean isSuccess = (status.equalsIgnoreCase("success")
                            || status.equalsIgnoreCase("000000"));
                    if (!isSuccess) {
                        break;
                    }
                    CallerInfo callerInfo = new CallerInfo();
                    callerInfo.setSuccess(true);
                    callerInfo.setCaller(map.get("caller"));
                    resultInfo = callerInfo;
                }
                break;
                // Type numbers without a case, such as 17, 31, 48 and 55 to 57, and any value
                // above 58, leave resultInfo null.
                default:
                    break;
            }
        }
        return resultInfo;
    }

    /**
     * Reads the stop flag and an optional list of app entries; returns null for empty input, bad
     * XML or missing status.
     */
    private static ClientInfoResult parseClientInfo(String data) {
        ClientInfoResult result = null;
        if (null != data && data.length() != 0) {
            HashMap<String, String> map = XmlUtils.parseXmlString(data);
            if (null == map) {
                return null;
            }
            String status = map.get("status");
            if (null == status || status.length() == 0) {
                return null;
            }
            result = new ClientInfoResult();
            boolean isSuccess = (status.equalsIgnoreCase("success") || status
                    .equalsIgnoreCase("000000"));
            result.setSuccess(isSuccess);
            result.setDescInfo(map.get("descinfo"));
            // stop defaults to 0 when absent or not an integer.
            result.setStop(parseIntOrDefault(map.get("stop"), 0));
            // Walks keys clientinfo0appinfo0state, clientinfo0appinfo1state and so on until the
            // first missing or empty state, so an entry after a gap is never read.
            int index = 0;
            AppInfoList itemList = null;
            List<KeyValueItem> items = null;
            String optKey = "clientinfo0appinfo";
            do {
                String currOptPreKey = optKey + index;
                String stateKey = currOptPreKey + "state";
                String state = map.get(stateKey);
                // Example: clientinfo0appinfo0state="1" with clientinfo0appinfo0pkgs="a;b" gives
                // one item with key "1" and value "a;b"; the pkgs text is stored as it is and may
                // be null.
                if (!TextUtils.isEmpty(state)) {
                    String pkgName = map.get(currOptPreKey + "pkgs");
                    KeyValueItem item = new KeyValueItem();
                    item.setKey(state);
                    item.setValue(pkgName);
                    // Both holders are created lazily on the first entry, so with no entries
                    // neither exists.
                    if (null == itemList) {
                        itemList = new AppInfoList();
                    }
                    if (null == items) {
                        items = new ArrayList<KeyValueItem>();
                    }
                    items.add(item);
                    ++index;
                } else {
                    // The list is attached only when at least one entry was read; with none,
                    // setAppInfos is never called and the result keeps its own default.
                    if (null != itemList) {
                        itemList.setItems((ArrayList<KeyValueItem>) items);
                        result.setAppInfos(itemList);
                    }
                    break;
                }
            } while (true);
        }

        return result;
    }

    /**
     * Reads a list of data-collection rules under dcconfig<n>; returns null for empty input, bad
     * XML or a missing status, and an object with success false otherwise on failure.
     */
    private static NetDcConfig parseDcConfig(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        // The success flag is set but the rule list is still read on failure.
        NetDcConfig result = new NetDcConfig();
        result.setSuccess(status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        result.setDescInfo(map.get("descinfo"));

        int index = 0;
        while (true) {
            String optKey = "dcconfig";
            String currOptPreKey = optKey + index;
            // The list ends at the first index with an empty type, so with dcconfig0 and dcconfig1
            // present, dcconfig2 missing and dcconfig3 present, only two rules are added.
            String type = map.get(currOptPreKey + "type");
            if (TextUtils.isEmpty(type)) {
                break;
            }
            String scene = map.get(currOptPreKey + "scene");
            String content = map.get(currOptPreKey + "content");
            String day = map.get(currOptPreKey + "day");
            String beginTime = map.get(currOptPreKey + "begintime");
            String endTime = map.get(currOptPreKey + "endtime");
            String net = map.get(currOptPreKey + "net");
            String appUse = map.get(currOptPreKey + "appuse");
            // day and net default to -1 when missing or not integers; begin and end times use the
            // pattern with seconds and become 0 when missing or unparsable.
            DcConfigItem item = new DcConfigItem();
            item.type = type;
            // 开启场景
            item.scene = scene;
            item.content = content;
            // xx天内
            item.day = parseIntOrDefault(day, -1);
            // 开始时间
            item.beginTime = parseTime("yyyy-MM-dd HH:mm:ss", beginTime);
            // 结束时间
            item.endTime = parseTime("yyyy-MM-dd HH:mm:ss", endTime);
            // 网络
            item.net = parseIntOrDefault(net, -1);
            // app 使用规则
            item.appUse = appUse;
            // 添加item
            result.addItem(item);
            ++index;
        }
        return result;
    }

    /**
     * Returns epoch milliseconds for the text under the given pattern, or 0 when the text is null,
     * empty or does not parse, so 0 doubles as "no time".
     */
    private static long parseTime(String pattern, String value) {
        long time = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                SimpleDateFormat sdf = DateUtil.getDateFormat(pattern);
                // The formatter comes from DateUtil.getDateFormat; only ParseException is caught
                // here.
                time = sdf.parse(value).getTime();
            } catch (ParseException ignored) {
            }
        }
        return time;
    }

    /**
     * Returns def for null, empty or non-integer text. Examples: "42" gives 42, "-7" gives -7, "
     * 42" gives def because Integer.parseInt does not trim, and "3000000000" gives def because it
     * overflows int.
     */
    private static int parseIntOrDefault(String value, int def) {
        int num = def;
        if (!TextUtils.isEmpty(value)) {
            try {
                num = Integer.parseInt(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return num;
    }

    /**
     * Like parseIntOrDefault but for long, with 0 as the fixed fallback for null, empty or
     * non-numeric text.
     */
    private static long parseLong(String value) {
        long num = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                num = Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return num;
    }

    /**
     * Reads ad entries from ads<n> into AppDetail objects; an entry with adtype 0 is a group whose
     * members sit under ads<n>ads<m>.
     */
    private static BasicInfo parseNetAd(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }

        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        NetAdInfo result = new NetAdInfo();
        result.setSuccess(status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        // The raw status is kept alongside the success flag so callers can read the server code.
        result.setStatus(status);
        result.setDescInfo(map.get("descinfo"));

        // The outer loop ends at the first ads<n> with an empty adtype.
        int index = 0;
        while (true) {
            String optKey = "ads";
            String currOptPreKey = optKey + index;
            String adType = map.get(currOptPreKey + "adtype");
            if (TextUtils.isEmpty(adType)) {
                break;
            }
            // adtype must be an integer text here; 0 selects the group branch and any other number
            // a single ad.
            int typeNum = Integer.parseInt(adType);

            //有多个，要单独处理
            if (0 == typeNum) {
                // Group members are read as ads<n>ads0, ads<n>ads1 and so on until a member with
                // an empty adtype; each member becomes its own AppDetail, so one group entry can
                // add several items.
                int index2 = 0;
                while (true) {
                    String optKey2 = currOptPreKey + "ads" + index2;
                    String adType2 = map.get(optKey2 + "adtype");
                    if (TextUtils.isEmpty(adType2)) {
                        break;
                    }
                    String adSlot = map.get(optKey2 + "adslot");
                    String adPosition = map.get(optKey2 + "adposition");
                    String title = map.get(optKey2 + "title");
                    String desc = map.get(optKey2 + "desc");
                    String matType = map.get(optKey2 + "mattype");
                    String matUrl = map.get(optKey2 + "maturl");
                    String matHtml = map.get(optKey2 + "mathtml");
                    String action = map.get(optKey2 + "action");
                    String actionParam = map.get(optKey2 + "actionparam");
                    String noticeUrl = map.get(optKey2 + "noticeurl");
                    String clickNoticeUrl = map.get(optKey2 + "clicknoticeurl");
                    String ignoreNoticeUrl = map.get(optKey2 + "ignorenoticeurl");
                    String showTime = map.get(optKey2 + "showtime");
                    String platformId = map.get(optKey2 + "platformid");
                    String downStartUrls = map.get(optKey2 + "downstarturls");
                    String downSuccUrls = map.get(optKey2 + "downsuccurls");
                    String installSuccUrls = map.get(optKey2 + "installsuccurls");
                    String isFullScreen = map.get(optKey2 + "isfullscreen");
                    String downUrl = map.get(optKey2 + "downurl");
                    AppDetail app = new AppDetail();
                    // Tag reading: if the plain key matcontent exists, even as an empty string, it
                    // is the only tag; otherwise matcontent0, matcontent1 and so on are read until
                    // one is empty. Example: matcontent0="a", matcontent1="b", no matcontent2
                    // gives tags a and b.
                    int index3 = 0;
                    //tag
                    while (true) {
                        String curKey = currOptPreKey + "matcontent";
                        String matContent3 = map.get(curKey);
                        if (0 == index3 && null != matContent3) {
                            app.addTag(matContent3);
                            break;
                        } else {
                            matContent3 = map.get(curKey + index3);
                            if (TextUtils.isEmpty(matContent3)) {
                                break;
                            }
                            app.addTag(matContent3);
                            ++index3;
                        }
                    }
                    // The ad fields are stored in AppDetail setters by position, for example
                    // adslot in name, title in iconUrl and desc in packageName; readers of this
                    // result must use the same pairing.
                    app.setVersionCode(Integer.parseInt(adType2));
                    app.setName(adSlot);
                    app.setMinVersion(parseIntOrDefault(adPosition, -1));
                    app.setIconUrl(title);
                    app.setPackageName(desc);
                    app.setHash(downUrl);
                    app.setScore(parseIntOrDefault(matType, 0));
                    app.setSummary(matUrl);
                    app.setDownloadUrl(matHtml);
                    app.setCount(parseIntOrDefault(action, 0));
                    app.setAuthor(actionParam);
                    app.setDate(noticeUrl);
                    app.setCategory(clickNoticeUrl);
                    app.setDescription(ignoreNoticeUrl);
                    app.setRating(parseIntOrDefault(showTime, 0));
                    // Any exception while reading platformid, including a missing value, stores
                    // size 0 instead.
                    try {
                        app.setSize(Integer.parseInt(platformId));
                    } catch (Exception e) {
                        app.setSize(0);
                    }
                    app.setRemark(downStartUrls);
                    app.setScreenshot(downSuccUrls);
                    app.setChannel(installSuccUrls);
                    app.setTag(isFullScreen);
                    // Each member is added straight to the result, in the same list as single ads.
                    result.addItem(app);
                    ++index2;
                }
            } else {//无多个的情况
                // A single ad reads the same field names directly under ads<n>, with no nested
                // index.
                String adSlot = map.get(currOptPreKey + "adslot");
                String adPosition = map.get(currOptPreKey + "adposition");
                String title = map.get(currOptPreKey + "title");
                String desc = map.get(currOptPreKey + "desc");
                String matType = map.get(currOptPreKey + "mattype");
                String matUrl = map.get(currOptPreKey + "maturl");
                String matHtml = map.get(currOptPreKey + "mathtml");
                String action = map.get(currOptPreKey + "action");
                String actionParam = map.get(currOptPreKey + "actionparam");
                String noticeUrl = map.get(currOptPreKey + "noticeurl");
                String clickNoticeUrl = map.get(currOptPreKey + "clicknoticeurl");
                String ignoreNoticeUrl = map.get(currOptPreKey + "ignorenoticeurl");
                String showTime = map.get(currOptPreKey + "showtime");
                String platformId = map.get(currOptPreKey + "platformid");
                String downStartUrls = map.get(currOptPreKey + "downstarturls");
                String downSuccUrls = map.get(currOptPreKey + "downsuccurls");
                String installSuccUrls = map.get(currOptPreKey + "installsuccurls");
                String isFullScreen = map.get(currOptPreKey + "isfullscreen");
                String downUrl = map.get(currOptPreKey + "downurl");
                AppDetail app = new AppDetail();
                int index3 = 0;
                //tag
                while (true) {
                    String curKey = currOptPreKey + "matcontent";
                    String matContent3 = map.get(curKey);
                    if (0 == index3 && null != matContent3) {
                        app.addTag(matContent3);
                        break;
                    } else {
                        matContent3 = map.get(curKey + index3);
                        if (TextUtils.isEmpty(matContent3)) {
                            break;
                        }
                        app.addTag(matContent3);
                        ++index3;
                    }
                }
                app.setVersionCode(Integer.parseInt(adType));
                app.setName(adSlot);
                app.setMinVersion(parseIntOrDefault(adPosition, -1));
                app.setIconUrl(title);
                app.setPackageName(desc);
                app.setScore(parseIntOrDefault(matType, 0));
                app.setSummary(matUrl);
                app.setDownloadUrl(matHtml);
                app.setCount(parseIntOrDefault(action, 0));
                app.setAuthor(actionParam);
                app.setDate(noticeUrl);
                app.setHash(downUrl);
                app.setCategory(clickNoticeUrl);
                app.setDescription(ignoreNoticeUrl);
                app.setRating(parseIntOrDefault(showTime, 0));
                try {
                    app.setSize(Integer.parseInt(platformId));
                } catch (Exception e) {
                    app.setSize(0);
                }
                app.setRemark(downStartUrls);
                app.setScreenshot(downSuccUrls);
                app.setChannel(installSuccUrls);
                app.setTag(isFullScreen);
                result.addItem(app);
            }

            //下一个
            ++index;
        }

        // Ads are in key order: group members in member order at the place of their group.
        return result;
    }

    /**
     * Reads a top-level timestamp and a list of toast<n> entries stored as ShareInfo objects.
     */
    private static BasicInfo parseTabLight(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        NetTabLightData result = new NetTabLightData();
        result.setSuccess(status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        result.setDescInfo(map.get("descinfo"));
        result.setTimestamp(map.get("timestamp"));

        int index = 0;
        while (true) {
            String optKey = "toast";
            String currOptPreKey = optKey + index;
            // All five fields are read before the stop test; only coord decides whether the entry
            // exists.
            String coord = map.get(currOptPreKey + "coord");
            String expire = map.get(currOptPreKey + "expire");
            String light = map.get(currOptPreKey + "light");
            String text = map.get(currOptPreKey + "text");
            String timestamp = map.get(currOptPreKey + "timestamp");
            if (TextUtils.isEmpty(coord)) {
                break;
            }
            // Fields go into ShareInfo by position: coord in title, expire in content, light in
            // url, text in imageUrl and timestamp in source.
            ShareInfo item = new ShareInfo();
            item.setTitle(coord);
            item.setContent(expire);
            item.setUrl(light);
            item.setImageUrl(text);
            item.setSource(timestamp);
            result.addItem(item);
            ++index;
        }
        return result;
    }

    /**
     * Reads facade<n> entries, each with a list of sub-items under facade<n>item<m>, into
     * OperationData.
     */
    private static OperationData parseOperation(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        OperationData result = new OperationData();
        result.setSuccess(status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        result.setDescInfo(map.get("descinfo"));
        result.setTimestamp(map.get("timestamp"));

        // The top-level staturl is stored as the path of every facade item, so all items share it.
        String baseStatUrl = map.get("staturl");

        // One formatter with minutes but no seconds serves both the facade timestamp and the
        // sub-item start and end times.
        SimpleDateFormat dateFormat = DateUtil.getDateFormat("yyyy-MM-dd HH:mm");

        int index = 0;
        while (true) {
            String optKey = "facade";
            String currOptPreKey = optKey + index;
            String typeInfo = map.get(currOptPreKey + "type");
            String name = map.get(currOptPreKey + "name");
            String desc = map.get(currOptPreKey + "desc");
            String light = map.get(currOptPreKey + "light");
            String timestamp = map.get(currOptPreKey + "timestamp");
            // The facade list stops when type or name is null; an empty string does not stop it,
            // because this uses a null check rather than TextUtils.isEmpty.
            if (null == typeInfo || null == name) {
                break;
            }

            OperationDataItem item = new OperationDataItem();
            item.setName(name);
            item.setDesc(desc);
            item.setPath(baseStatUrl);
            item.setType(parseIntOrDefault(typeInfo, 0));
            // enabled is true only when light parses to exactly 1; missing or non-numeric light
            // gives 0, so false.
            item.setEnabled(parseIntOrDefault(light, 0) == 1);
            // A missing or unparsable timestamp leaves the item's time at its own default.
            if (null != timestamp) {
                try {
                    item.setTime(dateFormat.parse(timestamp).getTime());
                } catch (ParseException ignore) {
                }
            }

            int index2 = 0;
            while (true) {
                String optKey2 = "item";
                String currOptPreKey2 = optKey2 + index2;
                // Sub-item keys join the facade prefix and the item prefix, for example
                // facade0item2imgurl.
                String imgurl = map.get(currOptPreKey + currOptPreKey2 + "imgurl");
                String action = map.get(currOptPreKey + currOptPreKey2 + "action");
                String coord = map.get(currOptPreKey + currOptPreKey2 + "coord");
                String openUrl = map.get(currOptPreKey + currOptPreKey2 + "openurl");
                String fid = map.get(currOptPreKey + currOptPreKey2 + "fid");
                String startTime = map.get(currOptPreKey + currOptPreKey2 + "starttime");
                String endTime = map.get(currOptPreKey + currOptPreKey2 + "endtime");
                String actionParam = map.get(currOptPreKey + currOptPreKey2 + "actionparam");
                // Sub-items stop at the first index with no action key; other fields may be null.
                if (null == action) {
                    break;
                }

                OperationDataSubItem subItem = new OperationDataSubItem();
                subItem.setImgUrl(imgurl);
                subItem.setFid(fid);
                subItem.setCoord(coord);
                subItem.setOpenUrl(openUrl);
                subItem.setAction(parseIntOrDefault(action, 0));
                // Times are set only when both texts exist; if start parses and end does not,
                // start stays set and end is left at its default.
                if (null != startTime && null != endTime) {
                    try {
                        subItem.setStartTime(dateFormat.parse(startTime).getTime());
                        subItem.setEndTime(dateFormat.parse(endTime).getTime());
                    } catch (ParseException ignore) {
                    }
                }
                subItem.setActionParam(actionParam);

                item.addItem(subItem);
                ++index2;
            }
            // Each facade item is added after all its sub-items, and an item with no sub-items is
            // still added.
            result.addItem(item);
            ++index;
        }
        return result;
    }

    /**
     * Reads two lists into one result: top banners as ResourceInfo, then expression entries as
     * NetExpressionInfoItem.
     */
    private static NetExpressionInfo parseExpression(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        NetExpressionInfo result = new NetExpressionInfo();
        result.setSuccess(status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        result.setDescInfo(map.get("descinfo"));
        // count is the server's number and is stored as given; it does not limit how many entries
        // are read.
        String countString = map.get("count");
        result.setStatUrl(map.get("staturl"));
        result.setCount(parseIntOrDefault(countString, 0));

        int index = 0;

        // 解析顶部
        while (true) {
            String optKey = "banners0banner";
            String currOptPreKey = optKey + index;
            // Banners run banners0banner0, banners0banner1 and so on until an empty bannerid.
            String bannerId = map.get(currOptPreKey + "bannerid");
            if (TextUtils.isEmpty(bannerId)) {
                break;
            }

            // Banner fields are stored by position: name in title, desc in url, bannerurl in hash,
            // action as an int in size and actionparam in localPath.
            ResourceInfo res = new ResourceInfo();
            res.setId(parseLong(bannerId));
            res.setTitle(map.get(currOptPreKey + "name"));
            res.setUrl(map.get(currOptPreKey + "desc"));
            res.setHash(map.get(currOptPreKey + "bannerurl"));
            res.setSize(parseIntOrDefault(map.get(currOptPreKey + "action"), 0));
            res.setLocalPath(map.get(currOptPreKey + "actionparam"));
            result.addItem(res);

            ++index;
        }

        // The index is reset so the second list starts again at res0.
        index = 0;
        //解析所有表情，直到有一个为空即退出
        while (true) {
            String optKey = "res";
            String currOptPreKey = optKey + index;
            // A missing or non-numeric id gives 0 through parseLong.
            long id = parseLong(map.get(currOptPreKey + "id"));
            String resId = map.get(currOptPreKey + "resid");
            String name = map.get(currOptPreKey + "name");
            String preUrl = map.get(currOptPreKey + "preurl");
            String author = map.get(currOptPreKey + "author");
            String authorUrl = map.get(currOptPreKey + "authorurl");
            String desc = map.get(currOptPreKey + "desc");
            String detail = map.get(currOptPreKey + "detail");
            String linkurl = map.get(currOptPreKey + "linkurl");
            String imgUrl = map.get(currOptPreKey + "imgurl");
            String imgUrlType = map.get(currOptPreKey + "imgurltype");
            // An entry ends the list only when both linkurl and name are empty; either one alone
            // keeps it.
            if (TextUtils.isEmpty(linkurl) && TextUtils.isEmpty(name)) {
                break;
            }

            int sortNo = 0;
            float rating = 0;

            // imgurltype, when it is an integer, becomes the sort order; otherwise the sort order
            // stays 0.
            if (imgUrlType != null) {
                try {
                    sortNo = Integer.parseInt(imgUrlType);
                } catch (NumberFormatException ignore) {
                }
            }

            // version is read as a float and stored as the rating, so "4.5" gives 4.5f and "x"
            // leaves 0.
            String version_string = map.get(currOptPreKey + "version");
            if (version_string != null) {
                try {
                    rating = Float.parseFloat(version_string);
                } catch (NumberFormatException ignore) {
                }
            }

            // downcount, score and attritype fall back to 0 when missing or not integers.
            int count = parseIntOrDefault(map.get(currOptPreKey + "downcount"), 0);

            String upTime = map.get(currOptPreKey + "uptime");

            int priority = parseIntOrDefault(map.get(currOptPreKey + "score"), 0);

            String language = map.get(currOptPreKey + "size");

            int viewCount = parseIntOrDefault(map.get(currOptPreKey + "attritype"), 0);

            String updateTime = map.get(currOptPreKey + "sharetext");
            String signature = map.get(currOptPreKey + "shareurl");
            String sourceUrl = map.get(currOptPreKey + "shareimgurl");
            String flag = map.get(currOptPreKey + "type");

            String extraData = map.get(currOptPreKey + "pkgname");
            String extraInfo = map.get(currOptPreKey + "source");

            // Fields are stored by position: resid in title, name in author, preurl in
            // description, author in coverUrl, authorurl in downloadUrl, desc in fileMd5, detail
            // in thumbnailUrl and linkurl in previewUrl.
            NetExpressionInfoItem item = new NetExpressionInfoItem();
            item.setExpressionId(id);
            item.setTitle(resId);
            item.setAuthor(name);
            item.setDescription(preUrl);
            item.setCoverUrl(author);
            item.setDownloadUrl(authorUrl);
            item.setFileMd5(desc);
            item.setThumbnailUrl(detail);
            item.setPreviewUrl(linkurl);
            // imgurl with ";" as separator is passed to LogTextUtils.splitText to set the tags.
            item.setTags(LogTextUtils.splitText(imgUrl, ";"));
            item.setSortOrder(sortNo);
            item.setRating(rating);
            item.setDownloadCount(count);
            item.setVersion(upTime);
            item.setPriority(priority);
            item.setLanguage(language);
            item.setViewCount(viewCount);
            item.setUpdateTime(updateTime);
            item.setSignature(signature);
            item.setSourceUrl(sourceUrl);
            item.setFlag(parseIntOrDefault(flag, 0));
            item.setExtraData(extraData);
            item.setExtraInfo(extraInfo);

            result.addItem(item);

            ++index;
        }

        return result;
    }

    /**
     * Reads plugin entries under res<n> into NetPluginSummary objects.
     */
    private static NetPluginRes parsePluginRes(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        NetPluginRes result = new NetPluginRes();
        result.setSuccess(status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        result.setDescInfo(map.get("descinfo"));
        String countString = map.get("count");

        result.setCount(parseIntOrDefault(countString, 0));

        int index = 0;
        //解析所有插件，直到有一个为空即退出
        while (true) {
            // id falls back to 0 when missing or not an integer.
            String currOptPreKey = "res" + index;
            int id = parseIntOrDefault(map.get(currOptPreKey + "id"), 0);
            String resId = map.get(currOptPreKey + "resid");
            String name = map.get(currOptPreKey + "name");
            String author = map.get(currOptPreKey + "author");
            String desc = map.get(currOptPreKey + "desc");
            String linkurl = map.get(currOptPreKey + "linkurl");
            String shareText = map.get(currOptPreKey + "sharetext");
            String shareImgUrl = map.get(currOptPreKey + "shareimgurl");
            String shareUrl = map.get(currOptPreKey + "shareurl");
            String attriType = map.get(currOptPreKey + "attritype");
            String startTime = map.get(currOptPreKey + "attristarttime");
            String endTime = map.get(currOptPreKey + "attriendtime");
            String basicInfo = map.get(currOptPreKey + "basicdesc");
            String updateInfo = map.get(currOptPreKey + "updatedesc");
            String updateTime = map.get(currOptPreKey + "uptime");
            // The list ends when both linkurl and resid are empty for an index.
            if (TextUtils.isEmpty(linkurl) && TextUtils.isEmpty(resId)) {
                break;
            }

            // version and type are 0 when the key is absent but 1 when present and not an integer.
            // Examples: no type key gives 0, "abc" gives 1, "3" gives 3.
            int version = 0;
            int type = 0;

            String version_string = map.get(currOptPreKey + "version");
            if (version_string != null) {
                version = parseIntOrDefault(version_string, 1);
            }
            String type_string = map.get(currOptPreKey + "type");
            if (type_string != null) {
                type = parseIntOrDefault(type_string, 1);
            }

            String size = map.get(currOptPreKey + "size");
            int score = parseIntOrDefault(map.get(currOptPreKey + "score"), 0);
            int downCount = parseIntOrDefault(map.get(currOptPreKey + "downcount"), 0);

            // attritype becomes the item's type, 0 when missing or non-numeric; the separate type
            // value above only decides fixed or not fixed.
            int attriTypeInt = 0;
            attriTypeInt = parseIntOrDefault(attriType, 0);

            String showVersion = map.get(currOptPreKey + "showversion");
            String androidlvStr = map.get(currOptPreKey + "androidlv");
            int androidLv = parseIntOrDefault(androidlvStr, 0);
            String imgurl = map.get(currOptPreKey + "imgurl");
            String preurl = map.get(currOptPreKey + "preurl");
            NetPluginSummary item = new NetPluginSummary();
            item.setId(id);
            item.setAuthor(author);
            item.setDesc(desc);
            item.setResId(resId);
            item.setName(name);
            item.setLinkUrl(linkurl);
            item.setDownCount(downCount);
            item.setImgUrl(imgurl);
            item.setPreUrl(preurl);
            item.setScore(score);
            item.setShowVersion(showVersion);
            // Only a type value of 1 marks the plugin fixed, so a non-numeric type text, which
            // becomes 1, also marks it fixed.
            if (type == 1) {
                item.markFixed();
            } else {
                item.markNotFixed();
            }
            item.setSize(size);
            item.setAndroidLevel(androidLv);
            item.setVersion(version);
            item.setShareText(shareText);
            item.setShareUrl(shareUrl);
            item.setShareImgUrl(shareImgUrl);
            item.setType(attriTypeInt);
            item.setAttriStartTime(startTime);
            item.setAttriEndTime(endTime);
            item.setBasicDesc(basicInfo);
            item.setUpdateDesc(updateInfo);
            item.setUpTime(updateTime);
            result.addItem(item);

            ++index;
        }

        return result;
    }

    /**
     * Reads category<n> entries as TypedItem, then res<n> dictionary entries as
     * NetworkClassDictInfoItem, all into one result list.
     */
    private static NetworkClassDictsInfo parseClassDicts(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(result);
        if (null == map) {
            return null;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        NetworkClassDictsInfo res_info = new NetworkClassDictsInfo();
        res_info.setSuccess(status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        res_info.setDescInfo(map.get("descinfo"));
        res_info.setStatUrl(map.get("staturl"));
        String countString = map.get("count");
        res_info.setCount(parseIntOrDefault(countString, 0));
        // 解析TypedItem
        int index = 0;
        // Categories stop at the first empty categoryid; a non-numeric id still adds an item, with
        // type id 0.
        while (true) {
            String s_index = "category" + index;
            String typeId = map.get(s_index + "categoryid");
            if (TextUtils.isEmpty(typeId)) {
                break;
            }
            TypedItem item = new TypedItem();
            item.setTypeId(parseIntOrDefault(typeId, 0));
            item.setLabel(map.get(s_index + "name"));
            item.setHint(map.get(s_index + "desc"));
            res_info.addItem(item);
            ++index;
        }

        // The index is reset so the dictionary list starts at res0.
        index = 0;
        //解析所有词库，直到有一个为空即退出
        while (true) {
            String s_index = "res" + index;
            int id = parseIntOrDefault(map.get(s_index + "id"), 0);
            String resId = map.get(s_index + "resid");
            String name = map.get(s_index + "name");
            String author = map.get(s_index + "author");
            String desc = map.get(s_index + "desc");
            String linkurl = map.get(s_index + "linkurl");
            // A dictionary entry ends the list only when both linkurl and resid are empty.
            if (TextUtils.isEmpty(linkurl) && TextUtils.isEmpty(resId)) {
                break;
            }
            int version = 0;
            // version is 0 when absent and 1 when present but not an integer.
            String type_string = map.get(s_index + "version");
            if (type_string != null) {
                version = parseIntOrDefault(type_string, 1);
            }

            NetworkClassDictInfoItem item = new NetworkClassDictInfoItem();
            item.setId(id);
            item.setAuthor(author);
            item.setDesc(desc);
            item.setResId(resId);
            item.setName(name);
            item.setExample(map.get(s_index + "example"));
            item.setType(map.get(s_index + "type"));
            item.setWordCount(parseIntOrDefault(map.get(s_index + "wordcount"), 0));
            item.setLastTime(map.get(s_index + "lasttime"));
            item.setLinkUrl(linkurl);
            item.setVersion(version);
            res_info.addItem(item);
            ++index;
        }
        return res_info;
    }

    /**
     * Reads skin<n> entries into NetworkRecommendSkinDetail objects under a NetworkSkinInfo.
     */
    private static NetworkSkinInfo parseSkinInfo(String data) {
        if (null == data || data.length() == 0) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }

        NetworkSkinInfo result = new NetworkSkinInfo();
        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        result.setDescInfo(map.get("descinfo"));
        // count is stored as sent and does not bound the loop.
        result.setCount(parseIntOrDefault(map.get("count"), 0));

        int index = 0;
        // The loop ends when filename, linkurl and name are all empty for an index; the index is
        // advanced before the item is built.
        do {
            String currOptPreKey = "skin";
            int sortNo = parseIntOrDefault(map.get(currOptPreKey + index + "id"), 0);
            String zipName = map.get(currOptPreKey + index + "filename");
            String skinName = map.get(currOptPreKey + index + "name");
            String preUrl = map.get(currOptPreKey + index + "author");
            String imgUrl = map.get(currOptPreKey + index + "desc");
            String linkUrl = map.get(currOptPreKey + index + "imglinkurl");
            String startTime = map.get(currOptPreKey + index + "linkurl");
            String endTime = map.get(currOptPreKey + index + "version");
            if ((TextUtils.isEmpty(zipName)) && (TextUtils.isEmpty(startTime))
                    && TextUtils.isEmpty(skinName)) {
                break;
            }
            ++index;
            // Fields are stored by position: author in imageUrl, desc in linkUrl, filename in
            // pkgName, id in index, imglinkurl in startTime, name in title, linkurl in endTime and
            // version in md5.
            NetworkRecommendSkinDetail skinDetail = new NetworkRecommendSkinDetail();
            skinDetail.setImageUrl(preUrl);
            skinDetail.setLinkUrl(imgUrl);
            skinDetail.setPkgName(zipName);
            skinDetail.setIndex(sortNo);
            skinDetail.setStartTime(linkUrl);
            skinDetail.setTitle(skinName);
            skinDetail.setEndTime(startTime);
            skinDetail.setMd5(endTime);
            result.addItem(skinDetail);

        } while (true);

        return result;
    }

    /**
     * Reads res<n> skin entries into BaseEntity objects under a NetworkClassSkin.
     */
    private static NetworkClassSkin parseClassSkin(String data) {
        if (null == data || data.length() == 0) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        NetworkClassSkin skinClass = new NetworkClassSkin();
        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        skinClass.setSuccess(isSuccess);
        skinClass.setDescInfo(map.get("descinfo"));
        skinClass.setStatUrl(map.get("staturl"));
        String countString = map.get("count");
        skinClass.setCount(parseIntOrDefault(countString, 0));
        int index = 0;
        //解析所有皮肤，直到有一个为空即退出
        while (true) {
            String currOptPreKey = "res" + index;
            // id is a long, 0 when missing or non-numeric, and is stored as the entity's
            // timestamp.
            long id = parseLong(map.get(currOptPreKey + "id"));
            String resId = map.get(currOptPreKey + "resid");
            String name = map.get(currOptPreKey + "name");
            String preUrl = map.get(currOptPreKey + "preurl");
            String desc = map.get(currOptPreKey + "desc");
            int type = parseIntOrDefault(map.get(currOptPreKey + "type"), 0);
            // The list ends when both preurl and name are empty.
            if (TextUtils.isEmpty(preUrl) && TextUtils.isEmpty(name)) {
                break;
            }
            ++index;
            // uptime is parsed with minute precision and stored as the entity's size in epoch
            // milliseconds; a missing or unparsable value leaves 0.
            String upTimeStr = map.get(currOptPreKey + "uptime");
            long upTime = 0;
            if (null != upTimeStr) {
                try {
                    SimpleDateFormat sdf = DateUtil.getDateFormat("yyyy-MM-dd HH:mm");
                    upTime = sdf.parse(upTimeStr).getTime();
                } catch (ParseException e) {
                }
            }
            // Fields are stored by position: resid in title, preurl in url, desc in path and type
            // as an int.
            BaseEntity resourceInfo = new BaseEntity();
            resourceInfo.setName(name);
            resourceInfo.setTimestamp(id);
            resourceInfo.setTitle(resId);
            resourceInfo.setUrl(preUrl);
            resourceInfo.setPath(desc);
            resourceInfo.setType(type);
            resourceInfo.setSize(upTime);
            // The top-level showid, default 2002, is read again for every entry, so all entries
            // get the same version.
            resourceInfo.setVersion(parseIntOrDefault(map.get("showid"), 2002));
            skinClass.addItem(resourceInfo);
        }
        return skinClass;
    }

    /**
     * Reads three kinds of entries into one NetworkRecommendSkin list, in this order: top banners,
     * category groups with their skins, then susicon items.
     */
    private static NetworkRecommendSkin parseRecommendSkin(String data) {
        if (null == data || data.length() == 0) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }

        NetworkRecommendSkin result = new NetworkRecommendSkin();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000"));

        result.setSuccess(isSuccess);

        result.setDescInfo(map.get("descinfo"));

        // staturl and detaildesc are top-level fields shared by the whole page.
        result.setStatUrl(map.get("staturl"));

        result.setDetailDesc(map.get("detaildesc"));

        String countStr = map.get("count");

        // A missing count gives 0.
        int count = countStr == null ? 0 : Integer.valueOf(countStr);

        int index = 0;
        // Banner keys have the form banner0item<n>.
        String tag = "banner".concat("0").concat("item");

        result.setCount(count);

        // 解析顶部
        while (true) {
            // The index is read and then advanced inside the call, so the first banner key is
            // banner0item0; the list ends at the first banner without a bannerurl.
            NetworkRecommendSkinBannerItem item = parseBannerItem(tag.concat(String.valueOf(index++)), map);
            if (null == item) {
                break;
            }
            result.addItem(item);
        }

        // Categories are read as category0, category1 and so on.
        int classIndex = 0;
        // 开始解析分类
        String categoryKey = "category";


        do {

            String classKey = categoryKey.concat(String.valueOf(classIndex++));

            String classNameStr = map.get(classKey.concat("name"));

            String classIdStr = map.get(classKey.concat("id"));

            // A category needs both name and id; if either is empty, the category list ends.
            if (TextUtils.isEmpty(classNameStr) || TextUtils.isEmpty(classIdStr)) {
                break;
            }

            // The category name goes into the title and its id into desc.
            NetworkRecommendSkinBannerList subList = new NetworkRecommendSkinBannerList();

            subList.setTitle(classNameStr);

            subList.setDesc(classIdStr);

            result.addItem(subList);

            // Skins of a category are read as category<n>res0, category<n>res1 and so on through
            // parseSkinRes, which returns null at the end.
            String skinIdp = classKey.concat("res");

            int skinIndex = 0;

            do {
                String itemKey = skinIdp.concat(String.valueOf(skinIndex++));

                SkinBanner item = parseSkinRes(itemKey, map);
                if (item == null) {
                    break;
                }

                subList.addItem(item);

            } while (true);

        } while (true);


        // Susicon keys have the form susicon0item<n>; all fields are read before the stop test.
        String susiconTag = "susicon".concat("0").concat("item");
        int susiconIndex = 0;
        do {
            String curSusiTag = susiconTag.concat(String.valueOf(susiconIndex++));

            String idKey = curSusiTag.concat("id");
            String susiIconId = map.get(idKey);

            String categoryIdKey = curSusiTag.concat("categoryid");
            String categoryId = map.get(categoryIdKey);


            String textKey = curSusiTag.concat("text");
            String text = map.get(textKey);

            String richTitleKey = curSusiTag.concat("rdtitle");
            String richTitle = map.get(richTitleKey);

            String imgUrlKey = curSusiTag.concat("imgurl");
            String iconUrl = map.get(imgUrlKey);

            String actionKey = curSusiTag.concat("action");
            String action = map.get(actionKey);

            String actionParamKey = curSusiTag.concat("actionparam");
            String actionParam = map.get(actionParamKey);

            // The susicon list ends at the first empty text; other fields may be null.
            if (TextUtils.isEmpty(text)) {
                break;
            }

            SusiconItem item = new SusiconItem();

            item.setId(susiIconId);
            item.setCategoryId(categoryId);
            item.setText(text);
            item.setRdTitle(richTitle);
            item.setImgUrl(iconUrl);
            // The action setter is called only for non-empty text, and non-numeric text gives -1.
            if (!TextUtils.isEmpty(action)) {
                item.setAction(parseIntOrDefault(action, -1));
            }
            item.setActionParam(actionParam);
            result.addItem(item);

        } while (true);

        return result;
    }

    /**
     * Builds one banner from keys that share the given prefix, or returns null when bannerurl is
     * empty; callers use that null as the end of their list.
     */
    private static NetworkRecommendSkinBannerItem parseBannerItem(String tag, Map<String, String> map) {
        NetworkRecommendSkinBannerItem result = null;

        String bannerIdKey = tag.concat("bannerid");
        String bannerId = map.get(bannerIdKey);

        String nameKey = tag.concat("name");
        String name = map.get(nameKey);

        String descKey = tag.concat("desc");
        String desc = map.get(descKey);

        String imgUrlKey = tag.concat("bannerurl");
        String imgUrl = map.get(imgUrlKey);

        String sortNoKey = tag.concat("sortno");
        String sortNo = map.get(sortNoKey);

        String actionKey = tag.concat("action");
        String action = map.get(actionKey);

        String typeKey = tag.concat("type");
        String type = map.get(typeKey);

        String actionParamKey = tag.concat("actionparam");
        String actionParam = map.get(actionParamKey);

        // Only bannerurl decides whether the banner exists; the other fields may be null.
        if (!TextUtils.isEmpty(imgUrl)) {
            result = new NetworkRecommendSkinBannerItem();
            result.setBannerId(bannerId);
            result.setName(name);
            result.setDesc(desc);
            result.setImgUrl(imgUrl);

            // 多个action时只取第一个
            if (!TextUtils.isEmpty(action) && action.indexOf(',') != -1) {
                // Example: "3, 5" becomes "3" and so action 3; "abc,1" becomes "abc" and so -1.
                try {
                    action = action.split(",")[0].trim();
                } catch (PatternSyntaxException e) {
                    action = "-1";
                }
            }
            result.setAction(parseIntOrDefault(action, -1));

            // sortno and type default to 0 when missing or not integers.
            result.setSortNo(parseIntOrDefault(sortNo, 0));

            result.setType(parseIntOrDefault(type, 0));

            result.setActionParam(actionParam);
        }

        return result;
    }

    /**
     * Builds one SkinBanner from keys under itemKey, or returns null when both linkurl and name
     * are empty; parseSkin and the category loop in parseRecommendSkin stop on that null.
     */
    private static SkinBanner parseSkinRes(String itemKey, Map<String, String> map) {
        SkinBanner result = null;

        // 解析皮肤的逻辑
        long resId = parseLong(map.get(itemKey.concat("id")));

        String bannerId = map.get(itemKey.concat("name"));

        String resourceId = map.get(itemKey.concat("resid"));

        String preUrl = map.get(itemKey.concat("preurl"));

        String imgUrl = map.get(itemKey.concat("imgurl"));

        String desc = map.get(itemKey.concat("desc"));

        // The local names here do not match the keys; the code reads linkurl into imgCount,
        // sharetext into source, shareimgurl into dataElement and shareurl into unsafe, and those
        // values are later stored by position.
        String imgCount = map.get(itemKey.concat("linkurl"));

        String source = map.get(itemKey.concat("sharetext"));

        String dataElement = map.get(itemKey.concat("shareimgurl"));

        String unsafe = map.get(itemKey.concat("shareurl"));

        if (TextUtils.isEmpty(imgCount) && TextUtils.isEmpty(bannerId)) {
            return null;
        }

        // version is read as a float score, 0 when missing or not a number.
        String scoreStr = map.get(itemKey.concat("version"));

        float score = 0.0f;

        if (scoreStr != null) {
            try {
                score = Float.parseFloat(scoreStr);
            } catch (NumberFormatException ignore) {
            }
        }

        // downcount and categoryid are longs, 0 when missing or not numeric.
        long downCount = parseLong(map.get(itemKey.concat("downcount")));

        String mappingVersion = map.get(itemKey.concat("lasttime"));

        String authorId = map.get(itemKey.concat("author"));

        int scoreValue = parseIntOrDefault(map.get(itemKey.concat("score")), 0);

        long deviceSpecific = parseLong(map.get(itemKey.concat("categoryid")));

        int requirePerms = parseIntOrDefault(map.get(itemKey.concat("categorytype")), 0);

        int icon = parseIntOrDefault(map.get(itemKey.concat("type")), 0);

        String attachImageUrl = map.get(itemKey.concat("categoryname"));

        String reserve = map.get(itemKey.concat("size"));

        String authorUrl = map.get(itemKey.concat("authorurl"));

        String upTimeStr = map.get(itemKey.concat("uptime"));

        String attachedType = map.get(itemKey.concat("attachedtype"));

        // uptime uses minute precision; missing or unparsable text leaves 0.
        long upTime = 0;
        if (null != upTimeStr) {
            try {
                SimpleDateFormat sdf = DateUtil.getDateFormat("yyyy-MM-dd HH:mm");
                upTime = sdf.parse(upTimeStr).getTime();
            } catch (ParseException ignore) {
            }
        }

        // Sub-banners are read as <itemKey>banner0item0, <itemKey>banner0item1 and so on until
        // parseBannerItem returns null.
        String tagKey = itemKey.concat("banner").concat("0");

        int subIndex = 0;

        // The list stays null when there are no sub-banners, and that null is what setItems
        // receives.
        ArrayList<NetworkRecommendSkinBannerItem> subItems = null;
        do {
            NetworkRecommendSkinBannerItem item = parseBannerItem(
                    tagKey.concat("item").concat(String.valueOf(subIndex++)), map);
            if (null == item) {
                break;
            }

            if (null == subItems) {
                subItems = new ArrayList<NetworkRecommendSkinBannerItem>();
            }

            subItems.add(item);
        } while (true);


        // Fields are stored by position: name in bannerId, imgurl split on ";" in tags, linkurl in
        // thumbUrl, lasttime in sign, author in imageUrl, categoryid in updateTime, type in count,
        // size in detailUrl, authorurl in pkgName and attachedtype in title2.
        result = new SkinBanner();
        result.setBannerId(bannerId);
        result.setId(resId);
        result.setResId(resourceId);
        result.setPreUrl(preUrl);
        result.setTags(LogTextUtils.splitText(imgUrl, ";"));
        result.setDesc(desc);
        result.setThumbUrl(imgCount);
        result.setScore(score);
        result.setSize2(downCount);
        result.setSign(mappingVersion);
        result.setImageUrl(authorId);
        result.setType2(scoreValue);
        result.setUpdateTime(deviceSpecific);
        result.setCategoryType(requirePerms);
        result.setCount(icon);
        result.setCategoryName(attachImageUrl);
        result.setDetailUrl(reserve);
        result.setAuthor(source);
        result.setPreviewUrl(dataElement);
        result.setDownloadUrl(unsafe);
        result.setPkgName(authorUrl);
        result.setUpTime(upTime);
        // showid is read from the top level, not under itemKey, so every skin in one reply gets
        // the same value, 2002 when it is absent.
        result.setShowId(parseIntOrDefault(map.get("showid"), 2002));
        result.setTitle2(attachedType);
        result.setItems(subItems);

        return result;
    }

    /**
     * Reads res<n> skins through parseSkinRes into a NetworkSkin.
     */
    private static NetworkSkin parseSkin(String data) {
        if (null == data || data.length() == 0) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }

        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }

        NetworkSkin skinClass = new NetworkSkin();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        skinClass.setSuccess(isSuccess);

        skinClass.setDescInfo(map.get("descinfo"));

        skinClass.setStatUrl(map.get("staturl"));

        String countString = map.get("count");

        skinClass.setCount(parseIntOrDefault(countString, 0));

        int index = 0;

        //解析所有皮肤，直到有一个为空即退出
        while (true) {
            // The key is built and the index advanced in one step, so the first key is res0.
            String itemKey = "res" + index++;

            // The loop ends at the first index whose linkurl and name are both empty.
            SkinBanner banner = parseSkinRes(itemKey, map);
            if (null != banner) {
                skinClass.addItem(banner);
            } else {
                break;
            }
        }

        return skinClass;
    }

    /**
     * Reads res<n> hot-word entries into ExtendedInfo objects.
     */
    private static HotWordDetailsInfo parseHotWordDetails(String data) {
        HotWordDetailsInfo result = null;
        if (null != data && data.length() != 0) {
            HashMap<String, String> map = XmlUtils.parseXmlString(data);
            if (null == map) {
                return null;
            }
            //解析返回的status
            String status = map.get("status");
            if (null == status || status.length() == 0) {
                return null;
            }
            result = new HotWordDetailsInfo();
            //"success"、"000000"为请求成功
            boolean isSuccess = (status.equalsIgnoreCase("success")
                    || status.equalsIgnoreCase("000000"));
            result.setSuccess(isSuccess);
            result.setDescInfo(map.get("descinfo"));
            // updateinfo, staturl and time are top-level values, stored as raw text.
            result.setUpdateInfo(map.get("updateinfo"));
            result.setStatUrl(map.get("staturl"));
            result.setTime(map.get("time"));
            String countString = map.get("count");
            result.setCount(parseIntOrDefault(countString, 0));

            int index = 0;
            //解析所有词条，直到有一个为空即退出
            while (true) {
                // All fields are read before the stop test.
                String currOptPreKey = "res" + index;
                String name = map.get(currOptPreKey + "name");
                String typeId = map.get(currOptPreKey + "typeid");
                String typeName = map.get(currOptPreKey + "typename");
                String desc = map.get(currOptPreKey + "desc");
                String updateTime = map.get(currOptPreKey + "updatetime");
                String linkUrl = map.get(currOptPreKey + "linkurl");
                String imgUrl = map.get(currOptPreKey + "imgurl");
                String shareUrl = map.get(currOptPreKey + "shareurl");
                String urlAction = map.get(currOptPreKey + "urlaction");
                String pkgName = map.get(currOptPreKey + "pkgname");
                String md5 = map.get(currOptPreKey + "source");
                // An entry ends the list only when name, desc and linkurl are all empty.
                if (TextUtils.isEmpty(name)
                        && TextUtils.isEmpty(desc)
                        && TextUtils.isEmpty(linkUrl)) {
                    break;
                }
                ++index;
                // Fields are stored by position: name in icon, typename in name, desc in version,
                // updatetime in author, linkurl in description, imgurl in packageName, shareurl in
                // summary, pkgname in url and source in md5.
                ExtendedInfo item = new ExtendedInfo();
                item.setIcon(name);
                // type is set only when typeid is present; non-numeric text then gives 0.
                if (typeId != null) {
                    item.setType(parseIntOrDefault(typeId, 0));
                }
                item.setName(typeName);
                item.setVersion(desc);
                item.setAuthor(updateTime);
                item.setDescription(linkUrl);
                item.setPackageName(imgUrl);
                item.setSummary(shareUrl);
                item.setUrl(pkgName);
                item.setMd5(md5);
                // enabled is true only when urlaction parses to 0. Examples: "0" gives true, "1"
                // gives false, "x" falls back to 1 and gives false, and a missing key leaves the
                // setter uncalled.
                if (urlAction != null) {
                    item.setEnabled(parseIntOrDefault(urlAction, 1) == 0);
                }

                result.addItem(item);
            }
        }
        return result;
    }

    /**
     * Reads smscategory<n> entries into ContentInfo objects.
     */
    private static SmsCategoryInfo parseSmsCategory(String data) {
        SmsCategoryInfo result = null;
        if (null != data && data.length() != 0) {
            HashMap<String, String> map = XmlUtils.parseXmlString(data);
            if (null == map) {
                return null;
            }
            //解析返回的status
            String status = map.get("status");
            if (null == status || status.length() == 0) {
                return null;
            }
            result = new SmsCategoryInfo();
            //"success"、"000000"为请求成功
            boolean isSuccess = (status.equalsIgnoreCase("success")
                    || status.equalsIgnoreCase("000000"));
            result.setSuccess(isSuccess);

            String descInfo = map.get("descinfo");
            result.setDescInfo(descInfo);

            int index = 0;
            while (true) {
                String optKey = "smscategory";
                // categoryid becomes the sort index, 0 when missing or non-numeric.
                int sortIndex = parseIntOrDefault(map.get(optKey + index + "categoryid"), 0);
                String title = map.get(optKey + index + "name");
                String content = map.get(optKey + index + "desc");

                // The list ends at the first empty name.
                if (TextUtils.isEmpty(title)) {
                    break;
                }
                ++index;
                ContentInfo sms = new ContentInfo();
                sms.setSortIndex(sortIndex);
                sms.setTitle(title);
                sms.setDataContent(content);
                result.addItem(sms);
            }
        }
        return result;
    }

    /**
     * Reads sms<n> greeting entries into GreetingsEntity objects.
     */
    private static SmsInfo parseSms(String data) {
        SmsInfo result = null;
        if (null == data || data.length() == 0) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        result = new SmsInfo();
        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        String descInfo = map.get("descinfo");
        result.setDescInfo(descInfo);
        String countString = map.get("count");
        result.setCount(parseIntOrDefault(countString, 0));
        int index = 0;
        do {
            String optKey = "sms";
            long id = parseLong(map.get(optKey + index + "id"));
            String title = map.get(optKey + index + "title");
            String desc = map.get(optKey + index + "content");
            String uptime = map.get(optKey + index + "endtime");
            // The index is advanced before the stop test, so the next pass reads the next entry.
            ++index;
            // The list ends at the first empty content; title may be empty.
            if (TextUtils.isEmpty(desc)) {
                break;
            }

            GreetingsEntity sms = new GreetingsEntity();
            sms.setCategoryId(id);
            sms.setTitle(title);
            sms.setDataContent(desc);
            // endtime, with minute precision, becomes the valid period in epoch milliseconds;
            // missing or unparsable text leaves it unset.
            if (null != uptime) {
                try {
                    SimpleDateFormat sdf = DateUtil.getDateFormat("yyyy-MM-dd HH:mm");
                    sms.setValidPeriod(sdf.parse(uptime).getTime());
                } catch (ParseException e) {
                }
            }
            result.addItem(sms);

        } while (true);
        return result;
    }

    /**
     * parseResult has already rejected empty input, so this method checks only the map and the
     * status. On success it also passes grayctrl values to BlcConfig before returning.
     */
    private static RunConfigInfo parseRunConfig(String data) {
        RunConfigInfo result = null;
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        //"success"、"000000"为请求成功
        boolean isSuccess = status.equalsIgnoreCase("success") || status.equalsIgnoreCase("000000");
        // A failed status returns null, so a non-null result here always has success true.
        if (!isSuccess)
            return null;
        result = new RunConfigInfo();
        result.setSuccess(true);
        result.setUserInfo(map.get("userinfo"));
        result.setAdsTitle(map.get("adstitle"));
        result.setAdsContent(map.get("adscontent"));
        result.setSysMsg(map.get("sysmsg"));
        result.setSid(map.get("sid"));

        // 空sid视为不存在
        if (result.getSid() != null && result.getSid().length() == 0) {
            result.setSid((String) null);
        }

        // uid is stored as sent; unlike sid, an empty uid is kept as an empty string.
        String uid = map.get("uid");
        result.setUid(uid);
        // needupdate decides whether the three update fields below are read at all.
        result.setUpdateLevel(parseNeedUpdate(map.get("needupdate")));
        // For NoNeed the update info, version and download URL stay unset.
        if (UpdateLevel.NoNeed != result.getUpdateLevel()) {
            result.setUpdateInfo(map.get("updateinfo"));
            result.setUpdateVersion(map.get("updateversion"));
            result.setDownloadUrl(map.get("downloadurl"));
        }

        //加入blc相关参数
        String grayCtrl = map.get("grayctrl");
        // grayctrl holds "key:int" pairs split by ";". Example: "a:1;b:x;c" gives {a=1}; "b:x" has
        // a non-integer value and "c" has no colon, so both are skipped.
        TreeMap<String, Integer> blcKv = null;
        if (null != grayCtrl) {
            String[] grayCtrlArrs = TextUtils.split(grayCtrl, ";");
            if (null != grayCtrlArrs) {
                int length = grayCtrlArrs.length;
                blcKv = new TreeMap<String, Integer>();
                for (int i = 0; i < length; ++i) {
                    if (grayCtrlArrs[i] == null) {
                        continue;
                    }
                    String[] itemInfo = TextUtils.split(grayCtrlArrs[i], ":");
                    // An entry must split into exactly two parts on ":", so "k:1:2" is also
                    // skipped.
                    if (null == itemInfo || itemInfo.length != 2) {
                        continue;
                    }
                    try {
                        int value = Integer.parseInt(itemInfo[1]);
                        blcKv.put(itemInfo[0], value);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        // The pairs reach BlcConfig.mergeIntConfig only when at least one was parsed; an empty or
        // missing grayctrl makes no call.
        if (null != blcKv && blcKv.size() != 0) {
            BlcConfig.mergeIntConfig(blcKv);
        }
        return result;
    }

    /**
     * Reads category<n> entries into AccountInfo objects.
     */
    private static RecommendClassInfo parseRecommendClass(String data) {
        RecommendClassInfo result = null;
        if (null == data || data.length() == 0) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        result = new RecommendClassInfo();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        result.setDescInfo(map.get("descinfo"));
        result.setStatUrl(map.get("staturl"));
        result.setTime(map.get("time"));
        int index = 0;
        do {
            String optKey = "category";
            String name = map.get(optKey + index + "rdctgtitle");
            String desc = map.get(optKey + index + "rdctgdesc");
            String logoUrl = map.get(optKey + index + "logourl");
            String userId = map.get(optKey + index + "typeid");
            String email = map.get(optKey + index + "parentid");
            String loginStatus = map.get(optKey + index + "position");
            // The index is advanced before the stop test.
            ++index;
            // The list ends when rdctgtitle, rdctgdesc and typeid are all empty.
            if ((TextUtils.isEmpty(name)) && TextUtils.isEmpty(desc)
                    && TextUtils.isEmpty(userId)) {
                break;
            }
            // Fields are stored by position: typeid in token, logourl in avatarUrl, parentid in
            // email, rdctgdesc in nickname and rdctgtitle in userId.
            AccountInfo item = new AccountInfo();
            item.setToken(userId);
            item.setAvatarUrl(logoUrl);
            item.setEmail(email);
            item.setNickname(desc);
            item.setUserId(name);
            // loggedIn is true only when position parses to exactly 1.
            item.setLoggedIn(parseIntOrDefault(loginStatus, 0) == 1);
            result.addItem(item);

        } while (true);
        return result;
    }

    /**
     * Reads recommend<n> entries into SettingsInfo objects.
     */
    private static RecommendInfo parseRecommend(String data) {
        RecommendInfo result = null;
        if (null == data || data.length() == 0) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        result = new RecommendInfo();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        String descInfo = map.get("descinfo");
        result.setDescInfo(descInfo);
        String statUrl = map.get("staturl");
        result.setStatUrl(statUrl);
        String time = map.get("time");
        result.setTime(time);
        String countString = map.get("count");
        result.setCount(parseIntOrDefault(countString, 0));
        int index = 0;
        // Twelve fields are read per entry before the stop test.
        do {
            String optKey = "recommend";
            String name = map.get(optKey + index + "rdtitle");
            String desc = map.get(optKey + index + "rddesc");
            String linkUrl = map.get(optKey + index + "rdlinkurl");
            String logoUrl = map.get(optKey + index + "logourl");
            String languageset = map.get(optKey + index + "pkgname");
            String regionset = map.get(optKey + index + "version");
            String theme = map.get(optKey + index + "isfixed");
            String extperset = map.get(optKey + index + "pkgsize");
            String autoUpdateStr = map.get(optKey + index + "downcount");
            String keyboardHeightStr = map.get(optKey + index + "stars");
            String sortModelStr = map.get(optKey + index + "subctg");
            String extParams = map.get(optKey + index + "sortno");
            // The index is advanced before the stop test.
            ++index;
            // The list ends when rdtitle, rddesc and rdlinkurl are all empty.
            if ((TextUtils.isEmpty(name)) && TextUtils.isEmpty(desc)
                    && TextUtils.isEmpty(linkUrl)) {
                break;
            }
            // Text fields are stored by position: rdtitle in appName, rddesc in appVersion,
            // rdlinkurl in channel, logourl in deviceName, pkgname in language, version in region,
            // pkgsize in theme and sortno in extraParams.
            SettingsInfo item = new SettingsInfo();
            item.setAppName(name);
            item.setAppVersion(desc);
            item.setChannel(linkUrl);
            item.setDeviceName(logoUrl);
            item.setLanguage(languageset);
            item.setRegion(regionset);
            item.setTheme(extperset);
            item.setExtraParams(extParams);
            // The four numeric setters share one try, so the first failure skips the rest; a
            // missing isfixed makes Integer.valueOf(null) throw NumberFormatException, and none of
            // the four is set. The item is still added.
            try {
                //从服务器拿到的整型
                item.setAutoUpdate(Integer.valueOf(theme) == 1);
                item.setFontSize(Integer.valueOf(autoUpdateStr));
                item.setKeyboardHeight(Integer.valueOf(keyboardHeightStr));
                item.setSortMode(Integer.valueOf(sortModelStr));
            } catch (NumberFormatException e) {
            }
            result.addItem(item);
        } while (true);
        return result;
    }

    /**
     * Reads three sections into one result, in this order. First come the banners under
     * "banners0banner<i>", as BannerInfo entries. Then comes one ItemList from
     * "category0recommend<i>". Last come the items from "recommends0recommend<i>", added directly.
     * Each section ends at the first empty id.
     */
    private static BasicInfo parseRecommendPage(String data) {
        RecommendPageInfo result = null;
        if (null == data || data.length() == 0) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }

        // The result is created for any non-empty status, and all three sections are read even
        // when success is false.
        result = new RecommendPageInfo();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        result.setDescInfo(map.get("descinfo"));
        result.setStatUrl(map.get("staturl"));
        String countString = map.get("count");
        result.setCount(parseIntOrDefault(countString, 0));

        // Banner keys have the form banners0banner<n>.
        int index = 0;
        String optKeyBanner = "banners0banner";
        //解析所有广告，直到有一个为空即退出
        while (true) {
            String currOptPreKey = optKeyBanner + index;
            String id = map.get(currOptPreKey + "bannerid");
            String banner_id = map.get(currOptPreKey + "typeid");
            String title = map.get(currOptPreKey + "name");
            String content = map.get(currOptPreKey + "desc");
            String iconUrl = map.get(currOptPreKey + "bannerurl");
            String priority = map.get(currOptPreKey + "action");
            String tips = map.get(currOptPreKey + "actionparam");
            String sortOrder = map.get(currOptPreKey + "sortno");
            // The banner list ends at the first empty bannerid.
            if (TextUtils.isEmpty(id)) {
                break;
            }

            BannerInfo notifyInfo = new BannerInfo();
            // setItemId cannot fail here, but the three numeric setters share one try, so a
            // missing or bad action leaves level, item type and rank all unset.
            try {
                notifyInfo.setItemId(id);
                notifyInfo.setLevel(Integer.valueOf(priority));
                notifyInfo.setItemType(Integer.valueOf(banner_id));
                notifyInfo.setItemRank(Integer.valueOf(sortOrder));
            } catch (NumberFormatException e) {
            }
            // Fields are stored by position: actionparam in iconUrl, bannerurl in summary, desc in
            // content and name in title.
            notifyInfo.setIconUrl(tips);
            notifyInfo.setSummary(iconUrl);
            notifyInfo.setContent(content);
            notifyInfo.setTitle(title);

            result.addItem(notifyInfo);

            ++index;
        }

        {
            // The ItemList is created and added even when it holds no entries, so the page always
            // has this one list between the banners and the recommends.
            int category = 0;
            //解析所有搜索框下标签，直到有一个为空即退出
            ItemList itemList = new ItemList();
            String optKey = "category0recommend";
            // The list name is the top-level categoryname, not a field of the category0 element.
            String listName = map.get("categoryname");
            itemList.setListName(listName);
            while (true) {
                String currOptPreKey = optKey + category;
                String id = map.get(currOptPreKey + "clientid");
                String typeId = map.get(currOptPreKey + "typeid");
                String desc = map.get(currOptPreKey + "title");
                String note = map.get(currOptPreKey + "desc");
                String extra = map.get(currOptPreKey + "linkurl");
                String md5 = map.get(currOptPreKey + "logourl");
                String desc2 = map.get(currOptPreKey + "imgurl");
                String pkgName = map.get(currOptPreKey + "pkgname");
                String md5_2 = map.get(currOptPreKey + "version");
                String count = map.get(currOptPreKey + "stars");
                String rank = map.get(currOptPreKey + "subctg");
                String tag = map.get(currOptPreKey + "pkgsize");
                String name = map.get(currOptPreKey + "downcount");
                String flag = map.get(currOptPreKey + "sortno");
                String desc3 = map.get(currOptPreKey + "detaildesc");
                String cover = map.get(currOptPreKey + "source");

                // Entries end at the first empty clientid.
                if (TextUtils.isEmpty(id)) {
                    break;
                }

                // Fields are stored by position: desc in itemDesc, detaildesc in itemNote,
                // downcount in itemExtra, imgurl in itemMd5, linkurl in itemIcon, logourl in
                // itemUrl, pkgname in itemPath, pkgsize in itemTag, title in itemName, version in
                // itemAuthor and source in itemCover.
                ItemInfo item = new ItemInfo();
                item.setItemId(id);
                item.setItemDesc(note);
                item.setItemNote(desc3);
                item.setItemExtra(name);
                item.setItemMd5(desc2);
                item.setItemIcon(extra);
                item.setItemUrl(md5);
                item.setItemPath(pkgName);
                item.setItemTag(tag);
                item.setItemName(desc);
                item.setItemAuthor(md5_2);
                item.setItemCover(cover);
                // The four numeric setters run in order flag, count, rank, type, and the first
                // failure skips those after it.
                try {
                    item.setItemFlag(Integer.valueOf(flag));
                    item.setItemCount(Integer.valueOf(count));
                    item.setItemRank(Integer.valueOf(rank));
                    item.setItemType(Integer.valueOf(typeId));
                } catch (NumberFormatException ignore) {
                }
                itemList.addItem(item);

                ++category;
            }

            // The list is added only after all its entries are read.
            result.addItem(itemList);
        }

        // The label lets break array leave the block; inside this loop that has the same effect as
        // a plain break.
        array:
        {
            int recommend = 0;
            //解析所有搜索框下推荐词，直到有一个为空即退出
            String optKey = "recommends0recommend";
            while (true) {
                String currOptPreKey = optKey + recommend;
                String id = map.get(currOptPreKey + "clientid");
                String typeId = map.get(currOptPreKey + "typeid");
                String desc = map.get(currOptPreKey + "title");
                String note = map.get(currOptPreKey + "desc");
                String extra = map.get(currOptPreKey + "linkurl");
                String md5 = map.get(currOptPreKey + "logourl");
                String desc2 = map.get(currOptPreKey + "imgurl");
                String pkgName = map.get(currOptPreKey + "pkgname");
                String md5_2 = map.get(currOptPreKey + "version");
                String count = map.get(currOptPreKey + "stars");
                String rank = map.get(currOptPreKey + "subctg");
                String tag = map.get(currOptPreKey + "pkgsize");
                String name = map.get(currOptPreKey + "downcount");
                String flag = map.get(currOptPreKey + "sortno");
                String desc3 = map.get(currOptPreKey + "detaildesc");
                String cover = map.get(currOptPreKey + "source");
                if (TextUtils.isEmpty(id)) {
                    break array;
                }
                // Unlike the category entries, each recommend entry is added straight to the
                // result list, after the banners and the ItemList.
                AppRecommendItem item = new AppRecommendItem();
                item.setItemId(id);
                item.setItemDesc(note);
                item.setItemNote(desc3);
                item.setItemExtra(name);
                item.setItemMd5(desc2);
                item.setItemIcon(extra);
                item.setItemUrl(md5);
                item.setItemPath(pkgName);
                item.setItemTag(tag);
                item.setItemName(desc);
                item.setItemAuthor(md5_2);
                item.setItemCover(cover);
                try {
                    item.setItemFlag(Integer.valueOf(flag));
                    item.setItemCount(Integer.valueOf(count));
                    item.setItemRank(Integer.valueOf(rank));
                    item.setItemType(Integer.valueOf(typeId));
                } catch (NumberFormatException ignore) {
                }
                result.addItem(item);
                ++recommend;
            }
        }

        return result;
    }

    /**
     * Reads msg<n> notification entries into NotifyItem objects; an entry whose dates or integers
     * fail to parse is skipped.
     */
    private static NotifyInfo parseNotify(String data) {
        NotifyInfo result = null;
        if (null == data || data.length() == 0) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        result = new NotifyInfo();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        result.setDescInfo(map.get("descinfo"));
        //notify的数量，先不管，实际添加到items里的还是所有item的和。
        int index = 0;
        //解析所有消息，直到有一个为空即退出；解析出错的消息被跳过
        while (true) {
            // Each entry is parsed inside one try, so a bad value drops only that entry and the
            // loop goes on to the next index.
            try {
                String optKey = "msg";
                // Start and end times use minute precision, and a missing value leaves 0.
                String startTime = map.get(optKey + index + "dstarttime");
                long startTimeL = 0;
                if (null != startTime) {
                    SimpleDateFormat sdf = DateUtil.getDateFormat("yyyy-MM-dd HH:mm");
                    startTimeL = sdf.parse(startTime).getTime();
                }
                String endTime = map.get(optKey + index + "dendtime");
                long endTimeL = 0;
                if (null != endTime) {
                    SimpleDateFormat sdf = DateUtil.getDateFormat("yyyy-MM-dd HH:mm");
                    endTimeL = sdf.parse(endTime).getTime();
                }
                // typeid, actionid, msgid and targetmsgid are 0 when missing; non-numeric text
                // throws and drops the entry.
                String typeString = map.get(optKey + index + "typeid");
                int type = 0;
                if (null != typeString) {
                    type = Integer.valueOf(typeString);
                }
                String actionIdString = map.get(optKey + index + "actionid");
                int actionId = 0;
                if (null != actionIdString) {
                    actionId = Integer.valueOf(actionIdString);
                }
                String msgIdString = map.get(optKey + index + "msgid");
                int msgId = 0;
                if (null != msgIdString) {
                    msgId = Integer.valueOf(msgIdString);
                }

                String targetMsgString = map.get(optKey + index + "targetmsgid");
                int targetMsg = 0;
                if (null != targetMsgString) {
                    targetMsg = Integer.valueOf(targetMsgString);
                }
                // showid defaults to 2002 only when missing; non-numeric text drops the entry.
                String showIdTypeString = map.get(optKey + index + "showid");
                int showIdType = 2002;
                if (null != showIdTypeString) {
                    showIdType = Integer.valueOf(showIdTypeString);
                }
                String downUrl = map.get(optKey + index + "downurl");
                String picUrl = map.get(optKey + index + "picurl");
                String message = map.get(optKey + index + "prompt");
                String title = map.get(optKey + index + "title");
                String actionUrl = map.get(optKey + index + "openurl");
                String focusStr = map.get(optKey + index + "focus");
                String msgClientId = map.get(optKey + index + "clientid");
                String msgPicUrl = map.get(optKey + index + "pluginiconurl");
                String minAndroidLevel = map.get(optKey + index + "minandroidlevel");
                String durationStr = map.get(optKey + index + "expire");
                String coord = map.get(optKey + index + "clientcoord");
                // The list ends when typeid, actionid and msgid are all 0 and downurl and prompt
                // are empty. Example: an entry with only a title and an openurl also ends it,
                // because none of those five fields is set.
                if (type == 0 && actionId == 0
                        && msgId == 0
                        && TextUtils.isEmpty(downUrl)
                        && TextUtils.isEmpty(message)) {
                    break;
                }
                NotifyItem item = new NotifyItem();
                item.setChannel(type);
                item.setActionId(actionId);
                item.setMessageType(msgId);
                item.setTargetMsgId(targetMsg);
                item.setDownUrl(downUrl);
                item.setPrompt(message);
                item.setStartTime(startTimeL);
                // The create time is the device clock at parse time, not a value from the reply.
                item.setCreateTime(System.currentTimeMillis());
                item.setEndTime(endTimeL);
                item.setIconUrl(picUrl);
                item.setTitle(title);
                item.setShowId(showIdType);
                item.setActionUrl(actionUrl);
                item.setFocus(focusStr);
                item.setExtra1(msgClientId);
                item.setExtra2(msgPicUrl);
                // minandroidlevel is stored as the sort order and expire as the duration; both
                // fall back to 0.
                item.setSortOrder(parseIntOrDefault(minAndroidLevel, 0));
                item.setDuration(parseIntOrDefault(durationStr, 0));
                item.setExtra3(coord);
                result.addItem(item);
            } catch (ParseException e) {
            } catch (NumberFormatException e) {
            }
            // The index advances after both a good entry and a skipped one, so parsing cannot
            // stall on a bad entry.
            ++index;
        }

        return result;
    }

    /**
     * Reads the update check reply; the update fields are read only when needupdate asks for an
     * update.
     */
    private static UpdateInfo parseUpdate(String data) {
        UpdateInfo result = null;

        if (null == data || data.length() == 0) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }

        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        result = new UpdateInfo();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));

        result.setSuccess(isSuccess);
        result.setDescInfo(map.get("descinfo"));
        // Any needupdate value other than "1" or "2" gives NoNeed.
        result.setUpdateLevel(parseNeedUpdate(map.get("needupdate")));
        // For NoNeed every field below stays at its default.
        if (UpdateLevel.NoNeed != result.getUpdateLevel()) {
            result.setUpdateInfo(map.get("updateinfo"));
            result.setUpdateVersion(map.get("updateversion"));
            result.setDownloadUrl(map.get("downloadurl"));
            result.setUpdateDetail(map.get("updatedetail"));
            result.setAssistantUrl(map.get("assistanturl"));
            // assistantversion is read as a float; bad text leaves the setter uncalled.
            String assistantVersionStr = map.get("assistantversion");
            if (null != assistantVersionStr) {
                try {
                    float assistantVersion = Float.valueOf(assistantVersionStr);
                    result.setAssistantVersion(assistantVersion);
                } catch (NumberFormatException e) {
                }
            }
            // thirdassistant is set only when it parses as an integer.
            String thirdAssistant = map.get("thirdassistant");
            if (null != thirdAssistant) {
                try {
                    int thirdAssistantInt = Integer.valueOf(thirdAssistant);
                    result.setThirdAssistant(thirdAssistantInt);
                } catch (NumberFormatException e) {
                }
            }
            // showid is 2002 when missing and also when not an integer.
            String showIdTypeString = map.get("showid");
            int showIdType = 2002;
            if (null != showIdTypeString) {
                try {
                    showIdType = Integer.valueOf(showIdTypeString);
                } catch (NumberFormatException ignore) {
                    showIdType = 2002;
                }
            }
            result.setShowId(showIdType);

            // downloadctrl is always set, 0 when missing or not an integer.
            String downloadCtrl = map.get("downloadctrl");
            int downloadCtrlType = 0;
            if (null != downloadCtrl) {
                try {
                    downloadCtrlType = Integer.valueOf(downloadCtrl);
                } catch (NumberFormatException ignore) {
                }
            }

            result.setDownloadCtrl(downloadCtrlType);

            // filesize is a long, set only when it parses.
            String fileSize = map.get("filesize");
            if (null != fileSize) {
                try {
                    long fileSizeLong = Long.valueOf(fileSize);
                    result.setFileSize(fileSizeLong);
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return result;
    }

    /**
     * Reads the common fields from the flattened map, then parses the same text again with
     * XmlTreeParser to get the repeated userdata elements as StatusInfo items.
     */
    private static UserDictInfo parseUserDict(String data) {
        UserDictInfo result = null;
        if (null == data || data.length() == 0) {
            return null;
        }
        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        result = new UserDictInfo();
        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        result.setDescInfo(map.get("descinfo"));
        // updatetime is stored as raw text.
        result.setUpdateTime(map.get("updatetime"));
        // Any exception in the tree walk is caught below, and the result is still returned with
        // the items added before the failure.
        try {
            // Walks the direct children of the root, grouped by tag name, with each group a list
            // of nodes.
            for (Map.Entry<String, List<XmlNode>> entry : XmlTreeParser.parse(data).getRoot()
                    .getChildren().entrySet()) {
                List<XmlNode> itemInfo = entry.getValue();
                int length = itemInfo.size();
                for (int i = 0; i < length; i++) {
                    // Nodes with no children are skipped, so a leaf such as status never yields an
                    // item.
                    LinkedHashMap<String, List<XmlNode>> listNodeMap = itemInfo.get(i).getChildren();
                    if (listNodeMap == null || listNodeMap.size() == 0) {
                        continue;
                    }
                    // Only groups named userdata produce items.
                    if (!"userdata".equals(entry.getKey())) {
                        continue;
                    }

                    String linkurl = null;
                    String type = null;
                    String compress = null;

                    //对于userdata标签获取对应值
                    for (Map.Entry<String, List<XmlNode>> key : listNodeMap.entrySet()) {
                        // Each child tag of a userdata node is checked for linkurl, type or
                        // compress.
                        List<XmlNode> value = key.getValue();
                        int size = value.size();
                        for (int j = 0; j < size; j++) {
                            LinkedHashMap<String, List<XmlNode>> keyMap = value.get(j).getChildren();
                            // A value is taken only from a leaf node whose tag appears once in
                            // that userdata element; a repeated linkurl is ignored and stays null.
                            if ((keyMap == null || keyMap.size() == 0) && 1 == value.size()) {
                                if ("linkurl".equals(key.getKey())) {
                                    linkurl = value.get(j).getText();
                                } else if ("type".equals(key.getKey())) {
                                    type = value.get(j).getText();
                                } else if ("compress".equals(key.getKey())) {
                                    compress = value.get(j).getText();
                                }
                            }
                        }
                    }

                    // compress is true for any non-zero integer, so "1" or "2" gives true and a
                    // missing or non-numeric value gives false.
                    boolean isCompress = (0 != parseIntOrDefault(compress, 0));
                    // An item is added for every userdata element with children, even when linkurl
                    // or type is missing; type then falls back to 0.
                    result.addItem(new StatusInfo(linkurl, parseIntOrDefault(type, 0), isCompress));
                }
            }
        } catch (Exception e) {
            //解析错误!!
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("OperationResultFactory", "parser user dict result error!!");
            }
        }
        return result;
    }

    /**
     * Exact text match only: "1" gives Recommend, "2" gives Force, and null, " 1" or any other
     * text gives NoNeed.
     */
    private static UpdateLevel parseNeedUpdate(String needUpdate) {
        if (null != needUpdate) {
            // 1：推荐；2：强制
            if (needUpdate.equals("1")) {
                return UpdateLevel.Recommend;
            } else if (needUpdate.equals("2")) {
                return UpdateLevel.Force;
            } else {
                return UpdateLevel.NoNeed;
            }
        } else {
            return UpdateLevel.NoNeed;
        }
    }

    /**
     * Reads the uid and a list of configlist0config<n> entries, passing parsed key-value maps to
     * static BlcConfig methods.
     */
    private static AdapterResultInfo parseAdapterResult(String data) {
        AdapterResultInfo result = null;
        if (null == data || data.length() == 0) {
            return null;
        }

        HashMap<String, String> map = XmlUtils.parseXmlString(data);
        if (null == map) {
            return null;
        }
        //解析返回的status
        String status = map.get("status");
        if (null == status || status.length() == 0) {
            return null;
        }
        result = new AdapterResultInfo();

        //"success"、"000000"为请求成功
        boolean isSuccess = (status.equalsIgnoreCase("success")
                || status.equalsIgnoreCase("000000"));
        result.setSuccess(isSuccess);
        result.setDescInfo(map.get("descinfo"));

        // uid is stored as sent, whatever the status.
        result.setUid(map.get("uid"));
        // success is the running index of config entries, not a status flag.
        // BlcConfig.clearStringConfig has already been called before the loop, so only the string
        // values from this reply apply afterwards; no int clear is called.
        int success = 0;

        // 解析前先清掉已有的blc配置
        BlcConfig.clearStringConfig();

        do {
            String optKey = "config";
            String type = map.get("configlist0" + optKey + success + "type");
            // The index is advanced right after the type is read, so each later key uses success -
            // 1 to stay on the same entry.
            ++success;
            // The list ends at the first missing type; an empty type does not end it and parses to
            // 0, which matches neither branch.
            if (type == null) {
                break;
            }

            try {
                // Type 1 holds a key and a value, type 2 a childtype and content; other numbers
                // are skipped.
                int ctgId = parseIntOrDefault(type, 0);
                if (ctgId == 1) {
                    String key = map.get("configlist0" + optKey + (success - 1) + "key");
                    // The key is matched without regard to case, so "CtrlParams" is also accepted.
                    if ("ctrlparams".equalsIgnoreCase(key)) {
                        String value = map.get("configlist0" + optKey + (success - 1) + "value");
                        TreeMap<String, Integer> blcKv = null;
                        if (value != null) {
                            // value is "key:int" pairs split by ";". Example: "a:1;b:x" gives
                            // {a=1}, logged as "a:1" when debug logging is on.
                            String[] arrayKeyValue = TextUtils.split(value, ";");
                            if (null != arrayKeyValue) {
                                int length = arrayKeyValue.length;
                                blcKv = new TreeMap<String, Integer>();
                                for (int i = 0; i < length; ++i) {
                                    if (arrayKeyValue[i] == null) {
                                        continue;
                                    }
                                    String[] itemInfo = TextUtils.split(arrayKeyValue[i], ":");


                                    // An entry must have exactly one ":", so a value that itself
                                    // contains ":" gives more than two parts and is skipped.
                                    if (null == itemInfo || itemInfo.length != 2) {
                                        continue;
                                    }
                                    try {
                                        int itemValue = Integer.parseInt(itemInfo[1]);
                                        blcKv.put(itemInfo[0], itemValue);
                                        if (DebugLog.isDebugLogging()) {
                                            DebugLog.i("OperationResultFactory", itemInfo[0] + ":" + itemValue);
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }
                        }

                        // The map is passed on even when value was missing and the map was never
                        // built.
                        BlcConfig.mergeIntConfig(blcKv);
                    } else if ("serveurls".equalsIgnoreCase(key)) {
                        // serveurls keeps the values as strings, with the same ";" and ":"
                        // splitting as ctrlparams.
                        String value = map.get("configlist0" + optKey + (success - 1) + "value");
                        TreeMap<String, String> blcKv = null;
                        if (value != null) {
                            String[] arrayKeyValue = TextUtils.split(value, ";");
                            if (null != arrayKeyValue) {
                                int length = arrayKeyValue.length;
                                blcKv = new TreeMap<String, String>();
                                for (int i = 0; i < length; ++i) {
                                    if (arrayKeyValue[i] == null) {
                                        continue;
                                    }
                                    String[] itemInfo = TextUtils.split(arrayKeyValue[i], ":");


                                    // A value containing ":" splits into more than two parts and
                                    // is skipped here too.
                                    if (null == itemInfo || itemInfo.length != 2) {
                                        continue;
                                    }
                                    try {
                                        String itemValue = itemInfo[1];
                                        blcKv.put(itemInfo[0], itemValue);
                                        if (DebugLog.isDebugLogging()) {
                                            DebugLog.i("OperationResultFactory", itemInfo[0] + ":" + itemValue);
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }
                        }

                        // String pairs go to BlcConfig.mergeStringConfig, after this reply's
                        // clearStringConfig call.
                        BlcConfig.mergeStringConfig(blcKv);
                    }
                } else if (ctgId == 2) {
                    // A missing or non-numeric childtype throws NumberFormatException, which the
                    // inner catch swallows, so the entry is skipped.
                    String childtypeStr = map.get("configlist0" + optKey + (success - 1) + "childtype");
                    try {
                        int childtype = Integer.parseInt(childtypeStr);
                        // Only childtype 2006 is handled; its content uses the same "key:value;"
                        // format, kept as strings.
                        if (childtype == 2006) {
                            String content = map.get("configlist0" + optKey + (success - 1) + "content");
                            TreeMap<String, String> blcStringKv = null;
                            if (content != null) {
                                String[] arrayKeyValue = TextUtils.split(content, ";");
                                if (null != arrayKeyValue) {
                                    int length2 = arrayKeyValue.length;
                                    blcStringKv = new TreeMap<String, String>();
                                    for (int j = 0; j < length2; ++j) {
                                        if (arrayKeyValue[j] == null) {
                                            continue;
                                        }
                                        String[] itemInfo = TextUtils.split(arrayKeyValue[j], ":");
                                        if (null == itemInfo || itemInfo.length != 2) {
                                            continue;
                                        }
                                        try {
                                            String itemValue = itemInfo[1];
                                            blcStringKv.put(itemInfo[0], itemValue);
                                            if (DebugLog.isDebugLogging()) {
                                                DebugLog.i("OperationResultFactory", itemInfo[0] + ":" + itemValue);
                                            }
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                }
                            }

                            // Merges after the clear made before the loop, so several 2006 entries
                            // in one reply are merged in order.
                            BlcConfig.mergeStringConfig(blcStringKv);
                        }
                    } catch (NumberFormatException ex) {
                    }
                }
            } catch (NumberFormatException e) {

            }

        } while (true);


        // The result is returned whatever the status, after all config entries have been passed to
        // BlcConfig.
        return result;
    }
}
