// Stand-in for the maker's operation server (not served anywhere): a small local catalogue of skins,
// dictionaries, expression packs, apps, plugins, hot words, notices, greetings, one update entry, the server's
// config, the offline speech package and the security apps. CatalogueServer hands it the requests OperationTask and
// PermissionAppLoader post (answer, permissions: computed from the request's type and parameters);
// PbRequestManager asks it in-process for the protobuf ones. The files it names lie in stubs/catalogue/ and
// are served from this machine over http: relative paths are resolved against the address in the system
// property "flyime.catalogue.url" (the loopback server whose /flyime/ serves stubs/catalogue/), so no
// other address is ever called.
package com.iflytek.business.operation.impl;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.business.operation.impl.pb.GetCardContentProtos;
import com.iflytek.business.operation.impl.pb.app.AppSugProtos;
import com.iflytek.business.operation.impl.pb.search.SearchSugConfigProtos;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalCatalogue {
    public static final String URL_PROPERTY = "flyime.catalogue.url";
    private static final String DEFAULT_URL = "http://127.0.0.1:8080/flyime/";
    private static final int PAGE_SIZE = 10;
    private static final List<String> URL_KEYS = Arrays.asList("preurl", "imgurl", "linkurl", "downurl",
            "openurl", "picurl", "iconurl", "downloadurl", "logourl", "susicon");

    static final String[][] SKINS = {
            {"id", "1001", "resid", "skin_ink", "name", "Ink", "author", "FlyIME", "desc", "Grey ink wash",
                    "categoryid", "1", "categoryname", "Classic", "preurl", "skins/ink_pre.png", "imgurl", "skins/ink.png",
                    "linkurl", "skins/ink.it", "version", "1", "size", "96K", "type", "0", "uptime", "2026-11-02 10:00"},
            {"id", "1002", "resid", "skin_sea", "name", "Sea", "author", "FlyIME", "desc", "Blue keys on sand",
                    "categoryid", "1", "categoryname", "Classic", "preurl", "skins/sea_pre.png", "imgurl", "skins/sea.png",
                    "linkurl", "skins/sea.it", "version", "2", "size", "120K", "type", "0", "uptime", "2026-11-20 10:00"},
            {"id", "1003", "resid", "skin_night", "name", "Night", "author", "FlyIME", "desc", "Dark keys for the night",
                    "categoryid", "2", "categoryname", "Dark", "preurl", "skins/night_pre.png", "imgurl", "skins/night.png",
                    "linkurl", "skins/night.it", "version", "1", "size", "88K", "type", "0", "uptime", "2026-12-01 10:00"}};
    static final String[][] DICTS = {
            {"id", "2001", "resid", "dict_cooking", "name", "Cooking", "author", "FlyIME", "desc", "Dishes and kitchen words",
                    "categoryid", "1", "categoryname", "Daily life", "linkurl", "dicts/cooking.zip", "version", "1",
                    "example", "hong shao rou", "type", "1", "wordcount", "1200", "lasttime", "2026-10-10"},
            {"id", "2002", "resid", "dict_football", "name", "Football", "author", "FlyIME", "desc", "Clubs, players and terms",
                    "categoryid", "2", "categoryname", "Sports", "linkurl", "dicts/football.zip", "version", "1",
                    "example", "dian qiu", "type", "1", "wordcount", "800", "lasttime", "2026-11-11"}};
    static final String[][] EXPRESSIONS = {
            {"id", "3001", "resid", "exp_smiles", "name", "Smiles", "author", "FlyIME", "desc", "Text smileys",
                    "categoryid", "1", "categoryname", "Text",
                    "preurl", "expressions/smiles_pre.png", "imgurl", "expressions/smiles.png", "linkurl", "expressions/smiles.zip",
                    "version", "1", "size", "40K", "downcount", "0", "uptime", "2026-09-01", "type", "0"},
            {"id", "3002", "resid", "exp_cats", "name", "Cats", "author", "FlyIME", "desc", "Cat pictures",
                    "categoryid", "2", "categoryname", "Pictures",
                    "preurl", "expressions/cats_pre.png", "imgurl", "expressions/cats.png", "linkurl", "expressions/cats.zip",
                    "version", "1", "size", "210K", "downcount", "0", "uptime", "2026-10-01", "type", "0"}};
    static final String[][] PLUGINS = {
            {"id", "4001", "resid", "EFACDBD6-64A1-EF28-47C1-E3AD81B71811", "name", "Music keyboard", "author", "FlyIME",
                    "desc", "Keys play notes", "basicdesc", "Keys play notes", "linkurl", "plugins/musickeyboard.apk",
                    "imgurl", "plugins/musickeyboard.png", "preurl", "plugins/musickeyboard_pre.png", "version", "1062",
                    "showversion", "1.0", "type", "1", "size", "300K", "androidlv", "8", "uptime", "2026-08-08"}};
    static final String[][] APPS = {
            {"id", "5001", "clientid", "5001", "typeid", "1", "typename", "Tools", "title", "Notes", "desc", "A plain note pad",
                    "linkurl", "apps/notes.apk", "logourl", "apps/notes.png", "pkgname", "org.example.notes", "version", "3",
                    "stars", "4", "pkgsize", "1.2M", "downcount", "0", "sortno", "1", "showid", "2002", "action", "100"}};
    static final String[][] APP_CLASSES = {{"typeid", "1", "parentid", "0", "rdctgtitle", "Tools", "position", "1"},
            {"typeid", "11", "parentid", "1", "rdctgtitle", "Notes and lists"}};
    /**
     * Hot words (request 42: a word opens its link as a page, urlaction 0; the others are apps that the
     * list downloads and installs, shown when the config's 110105 is 1); the newest one's link is the hot-word
     * dictionary of the update check (request 19).
     */
    static final String[][] HOTWORDS = {
            {"id", "6001", "name", "冬至", "typeid", "1", "typename", "节日", "desc", "dong zhi",
                    "updatetime", "2026-12-01", "linkurl", "hotwords/dongzhi.bin", "urlaction", "0"},
            {"id", "6003", "name", "记事本", "typeid", "2", "typename", "应用", "desc", "简单的记事本",
                    "updatetime", "2026-12-05", "linkurl", "apps/memo.apk", "imgurl", "apps/notes.png",
                    "pkgname", "org.example.memo", "source", "hotword", "urlaction", "1"},
            {"id", "6002", "name", "新年", "typeid", "1", "typename", "节日", "desc", "xin nian",
                    "updatetime", "2026-12-10", "linkurl", "hotwords/xinnian.bin", "urlaction", "0"}};
    static final String[][] NOTICES = {
            {"msgid", "1018", "typeid", "1", "actionid", "0", "showid", "2001", "title", "Welcome",
                    "prompt", "New skins and dictionaries are in the shop", "openurl", "notices/welcome.html"},
            {"msgid", "1002", "typeid", "1", "actionid", "3001", "showid", "2003", "title", "Football words",
                    "prompt", "The football dictionary is in the shop", "openurl", "notices/welcome.html"}};
    /** Greetings (request 35, by category) and their categories (request 39). */
    static final String[][] GREETINGS = {
            {"id", "7001", "categoryid", "1", "title", "冬至", "content", "冬至到了，记得吃饺子。", "endtime", "2099-12-31 00:00"},
            {"id", "7002", "categoryid", "1", "title", "新年", "content", "新年快乐，万事如意！", "endtime", "2099-12-31 00:00"}};
    static final String[][] GREETING_CATEGORIES = {{"categoryid", "1", "name", "节日", "desc", "节日祝福"}};
    /**
     * The offline speech package (request 37, asked with the device's level as id; one package serves every level):
     * the engine's library that the build compiles for this machine and the catalogue's resource
     * (stubs/catalogue/aitalk/res_cnsms.txt), zipped by the build; its version is that resource's sub-version.
     */
    static final String[][] AITALK = {{"id", "8101", "desc", "离线语音资源 3：普通话识别，支持联系人热词",
            "linkurl", "aitalk/cnsms_v5.zip", "version", "3"}};
    static final String[] UPDATE = {"updateversion", "9.9.9999", "updateinfo", "A new version is ready",
            "updatedetail", "Fixes and new skins", "downloadurl", "update/flyime.apk", "filesize", "173", "showid", "2001"};
    /** Search-suggestion plans (request 60): a plain one (config type 0) in a browser, its icon in the candidate area (mode 3) for a hot word. */
    static final String[][] SEARCH_PLANS = {{"planid", "8001", "biztype", "2", "partnerid", "flyime", "apppkgs",
            "com.android.browser", "keywords", "冬至,新年", "sugfreq", "0", "configtype", "0", "timeinterval", "0", "matchtype", "0",
            "susmode", "3", "susicon", "search/icon.png", "timestamp", "2026-12-01"}};
    /**
     * The server's config (request 36), by kind (type): type 1 entries give "key:value;..." pairs (ctrlparams: int
     * settings; serveurls: server addresses, 300005 the pinyin cloud), type 2 entries (childtype 2006) string settings. Addresses are paths on
     * this server ("" is the server itself), sent URL-encoded.
     */
    static final String[][] CONFIG = {
            {"type", "1", "key", "ctrlparams", "value", "110060:1;110105:1;110051:1;110078:1;110079:2"},
            {"type", "1", "key", "serveurls", "value", "300001:;300002:;300003:pages/login.html;300004:pages/register.html;"
                    + "300005:pinyincloud;300006:;300007:"},
            {"type", "2", "childtype", "2006", "content", "websiteaddr:pages/home.html;bbsaddr:pages/bbs.html;"
                    + "weiboaddr:pages/weibo.html;spgestureaddr:pages/gesture.html;inviteformaddr:pages/invite.html"}};
    static final List<String> ADDRESS_CONFIGS = Arrays.asList("serveurls", "2006");
    /** Security apps (the permission guide's list) and the guide config of each. */
    static final String[][] SECURITY_APPS = {
            {"appid", "1", "appname", "安全中心", "pkgname", "com.example.security", "version", "2.0", "priority", "1",
                    "permission_config", "record:2", "activity", "com.example.security.PermissionActivity",
                    "desc", "找到FlyIME|打开录音权限"},
            {"appid", "2", "appname", "权限管理", "pkgname", "com.example.permission", "version", "1.1", "priority", "2",
                    "permission_config", "record:2;contacts:2", "activity", "com.example.permission.AppListActivity",
                    "desc", "选择FlyIME|允许录音"},
            {"appid", "3", "appname", "清理助手", "pkgname", "com.example.cleaner", "version", "3.0", "priority", "3",
                    "permission_config", "contacts:2", "activity", "com.example.cleaner.SettingsActivity",
                    "desc", "打开设置|管理权限"}};

    private LocalCatalogue() {
    }

    public static String baseUrl() {
        String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Record fields, relative file paths turned into addresses on this machine. */
    static Map<String, String> fields(String[] record) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < record.length; i += 2) {
            String value = record[i + 1];
            if (URL_KEYS.contains(record[i]) && value.indexOf("://") < 0) {
                value = baseUrl() + value;
            }
            map.put(record[i], value);
        }
        return map;
    }

    /**
     * Records of one table: those whose id or resid is id (all when id is empty), whose filter key
     * (e.g. categoryid) equals key (all when key is empty), after the record whose id is cursor, one page.
     */
    public static List<Map<String, String>> find(String[][] table, String id, String filterKey, String key, String cursor) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        boolean started = isEmpty(cursor) || !containsId(table, cursor);
        for (String[] record : table) {
            Map<String, String> map = fields(record);
            if (!started) {
                started = cursor.equals(map.get("id"));
                continue;
            }
            if ((isEmpty(id) || id.equals(map.get("id")) || id.equals(map.get("resid")))
                    && (isEmpty(key) || filterKey == null || key.equals(map.get(filterKey)))
                    && found.size() < PAGE_SIZE) {
                found.add(map);
            }
        }
        return found;
    }

    /** The table a BLC request type reads, or null when the catalogue holds none for that type. */
    public static String[][] table(int type) {
        switch (type) {
            case 29:
            case 30:
            case 32:
                return SKINS;
            case 25:
                return DICTS;
            case 44:
                return EXPRESSIONS;
            case 38:
                return PLUGINS;
            case 52:
                return APPS;
            case 42:
                return HOTWORDS;
            case 20:
                return NOTICES;
            case 35:
                return GREETINGS;
            case 39:
                return GREETING_CATEGORIES;
            default:
                return null;
        }
    }

    /**
     * XML reply to an operation request (its form's parameters: type, id, key, cursor, kinds and the device's
     * Version; its uploads by part name), in the form OperationResultFactory parses; null for a type the server does not know.
     */
    public static String answer(Map<String, String> request, Map<String, byte[]> uploads) {
        String typeValue = request.get("type");
        int type = typeValue == null ? 0 : number(new String[]{typeValue}, 0);
        if (type == 36) {
            return config(request.get("kinds"));
        }
        if (type == 47) {
            return clientInfo(uploads.get("appinfo"));
        }
        return answer(type, request.get("id"), request.get("key"), request.get("cursor"), request.get("Version"));
    }

    /** The config entries of the kinds asked for ("0": all), addresses made full and URL-encoded. */
    private static String config(String kinds) {
        List<String> asked = kinds == null ? new ArrayList<String>() : Arrays.asList(kinds.split(","));
        List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
        for (Map<String, String> entry : find(CONFIG, null, null, null, null)) {
            if (asked.contains("0") || asked.contains(entry.get("type"))) {
                String field = entry.containsKey("value") ? "value" : "content";
                if (ADDRESS_CONFIGS.contains(entry.containsKey("key") ? entry.get("key") : entry.get("childtype"))) {
                    StringBuilder pairs = new StringBuilder();
                    for (String pair : entry.get(field).split(";")) {
                        String[] keyPath = pair.split(":", -1);
                        pairs.append(pairs.length() == 0 ? "" : ";").append(keyPath[0]).append(':').append(encode(baseUrl() + keyPath[1]));
                    }
                    entry.put(field, pairs.toString());
                }
                entries.add(entry);
            }
        }
        return reply("000000", "", null, "config", entries)
                .replaceFirst("<config>", "<configlist><config>").replace("</response>", "</configlist></response>");
    }

    /**
     * The answer to a client info upload: of the installed apps that its "appinfo" part lists (JSON, gzipped and
     * encrypted as AppInfoCodec does), those that the catalogue's apps name, as the packages of the state "installed".
     */
    private static String clientInfo(byte[] appinfo) {
        StringBuilder packages = new StringBuilder();
        try {
            // the key: "KEY_X" and the last three characters of the upload's time, which the 8-byte header ends with
            byte[] key = {'K', 'E', 'Y', '_', 'X', appinfo[5], appinfo[6], appinfo[7]};
            byte[] json = com.iflytek.common.util.basic.ByteCodec.decode(com.iflytek.common.util.crypto.CipherUtil.decrypt(
                    Arrays.copyOfRange(appinfo, 8, appinfo.length), key));
            org.json.JSONArray apps = new org.json.JSONObject(new String(json, "UTF-8")).getJSONArray("appinfo");
            for (Map<String, String> app : find(APPS, null, null, null, null)) {
                for (int i = 0; i < apps.length(); i++) {
                    if (app.get("pkgname").equals(apps.getJSONObject(i).optString("app"))) {
                        packages.append(packages.length() == 0 ? "" : ",").append(app.get("pkgname"));
                        break;
                    }
                }
            }
        } catch (Exception unreadable) {
            // no upload, or not one of AppInfoCodec's: nothing to suggest
        }
        if (packages.length() == 0) {
            return reply("000000", "", null, null, null);
        }
        Map<String, String> installed = new LinkedHashMap<String, String>();
        installed.put("state", "installed");
        installed.put("pkgs", packages.toString());
        return reply("000000", "", null, "appinfo", java.util.Collections.singletonList(installed))
                .replaceFirst("<appinfo>", "<clientinfo><appinfo>").replace("</response>", "</clientinfo></response>");
    }

    /** JSON answer to a security-apps request: the apps ("permissionapp"), or the guide configs of the app ids asked ("permissionconfig"). */
    public static String permissions(Map<String, String> request) {
        try {
            org.json.JSONArray list = new org.json.JSONArray();
            List<String> ids = Arrays.asList(String.valueOf(request.get("appids")).split(","));
            for (Map<String, String> app : find(SECURITY_APPS, null, null, null, null)) {
                org.json.JSONObject item = new org.json.JSONObject();
                if ("permissionapp".equals(request.get("cmd"))) {
                    item.put("appid", app.get("appid")).put("appname", app.get("appname")).put("pkgname", app.get("pkgname"))
                            .put("version", app.get("version")).put("priority", Integer.parseInt(app.get("priority")));
                } else if (ids.contains(app.get("appid"))) {
                    org.json.JSONObject guide = new org.json.JSONObject().put("permission_guidename", app.get("appname"))
                            .put("permission_guidepath", new org.json.JSONObject().put("appActivityName", app.get("activity")).toString())
                            .put("permission_guideprompt", app.get("appname")).put("permission_guidedesc", app.get("desc"))
                            .put("permission_guidepriority", 1);
                    item.put("appid", app.get("appid")).put("permission_config", app.get("permission_config"))
                            .put("permission_guide", new org.json.JSONArray().put(guide));
                } else {
                    continue;
                }
                list.put(item);
            }
            return new org.json.JSONObject().put("permissionapp".equals(request.get("cmd")) ? "apps" : "configs", list).toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String answer(int type, String id, String key, String cursor, String clientVersion) {
        switch (type) {
            case 2:
                return reply("100001", "not signed in", null, null, null);
            case 51:
                return reply("000000", "no ad", null, null, null);
            case 58: // caller: the server knows no number for this device
            case 33: // log upload taken
                return reply("000000", "", null, null, null);
            case 49: // anonymous login: the server hands out a new user id
                return reply("000000", "", null, "userinfo", java.util.Collections.singletonList(
                        java.util.Collections.singletonMap("uid", java.util.UUID.randomUUID().toString().replace("-", ""))));
            case 4: {
                Map<String, String> top = new LinkedHashMap<String, String>();
                boolean newer = compareVersions(UPDATE[1], clientVersion) > 0;
                top.put("needupdate", newer ? "1" : "0");
                if (newer) {
                    top.putAll(fields(UPDATE));
                }
                return reply("000000", "", top, null, null);
            }
            case 37: // the offline speech package: <res><linkurl/><desc/><version/></res>
                return reply("000000", "", null, "res", find(AITALK, null, null, null, null));
            case 40: // app classes: top classes (parent 0), each with the sub classes under it
                return reply("000000", "", null, "category", find(APP_CLASSES, null, null, null, null));
            case 34: { // a recommend page (category key; a skin class's id keeps its skins only): <category><name/><id/><res/>...</category>
                String skinClass = find(SKINS, null, "categoryid", key, null).isEmpty() ? null : key;
                List<Map<String, String>> skins = find(SKINS, null, "categoryid", skinClass, cursor);
                return reply("000000", "", java.util.Collections.singletonMap("count", String.valueOf(skins.size())), "res", skins)
                        .replaceFirst("<res>", "<category><name>Recommend</name><id>" + escape(key) + "</id><res>")
                        .replace("</response>", "</category></response>");
            }
            case 29: { // the skin classes after the class whose id is key (a page): <res><id/><resid/><name/><preurl/></res>
                List<Map<String, String>> classes = new ArrayList<Map<String, String>>();
                for (Map<String, String> skin : find(SKINS, null, null, null, null)) {
                    if (seenClass(classes, skin.get("categoryid"))) {
                        continue;
                    }
                    Map<String, String> c = new LinkedHashMap<String, String>();
                    c.put("id", skin.get("categoryid"));
                    c.put("resid", skin.get("categoryname"));
                    c.put("name", skin.get("categoryname"));
                    c.put("preurl", skin.get("preurl"));
                    classes.add(c);
                }
                for (int i = 0; i < classes.size(); i++) {
                    if (classes.get(i).get("id").equals(key)) {
                        classes = classes.subList(i + 1, classes.size());
                    }
                }
                return reply("000000", "", java.util.Collections.singletonMap("count", String.valueOf(classes.size())), "res", classes);
            }
            case 19: {
                List<Map<String, String>> words = find(HOTWORDS, null, null, null, null);
                Map<String, String> last = words.get(words.size() - 1);
                Map<String, String> top = new LinkedHashMap<String, String>();
                top.put("time", last.get("updatetime"));
                Map<String, String> res = new LinkedHashMap<String, String>();
                res.put("linkurl", last.get("linkurl"));
                res.put("desc", last.get("name"));
                return reply("000000", "", top, "res", java.util.Collections.singletonList(res));
            }
            default:
                break;
        }
        String[][] table = table(type);
        if (table == null) {
            return null;
        }
        List<Map<String, String>> records = find(table, id,
                type == 29 || type == 25 || type == 35 || type == 44 ? "categoryid" : type == 52 ? "typeid" : null, key, cursor);
        Map<String, String> top = new LinkedHashMap<String, String>();
        top.put("count", String.valueOf(records.size()));
        StringBuilder extra = new StringBuilder();
        if (type == 25) {
            List<String> seen = new ArrayList<String>();
            for (Map<String, String> record : records) {
                String category = record.get("categoryid");
                if (!seen.contains(category)) {
                    seen.add(category);
                    extra.append("<category><categoryid>").append(category).append("</categoryid><name>")
                            .append(escape(record.get("categoryname"))).append("</name></category>");
                }
            }
        }
        String tag = type == 20 ? "msg" : type == 52 ? "recommend" : type == 35 ? "sms" : type == 39 ? "smscategory" : "res";
        String xml = reply("000000", "", top, tag, records);
        if (type == 52 && !records.isEmpty()) {
            // apps come as <recommends><recommend>...</recommend>...</recommends>
            xml = xml.replaceFirst("<recommend>", "<recommends><recommend>");
            extra.append("</recommends>");
        }
        return xml.replace("</response>", extra + "</response>");
    }

    private static String reply(String status, String desc, Map<String, String> top, String tag, List<Map<String, String>> records) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><status>")
                .append(status).append("</status><descinfo>").append(escape(desc)).append("</descinfo>");
        if (top != null) {
            appendFields(xml, top);
        }
        if (records != null) {
            for (Map<String, String> record : records) {
                xml.append('<').append(tag).append('>');
                appendFields(xml, record);
                xml.append("</").append(tag).append('>');
            }
        }
        return xml.append("</response>").toString();
    }

    private static void appendFields(StringBuilder xml, Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                    .append("</").append(field.getKey()).append('>');
        }
    }

    /** Card page: one gallery card holding the catalogue's skins. */
    public static GetCardContentProtos.GetCardContentResponse cardContent() {
        CardCommonProtos.CardContent.Builder card = CardCommonProtos.CardContent.newBuilder()
                .setCardId("1").setCardTitle("Skins").setLayout("L001").setBiz("theme");
        for (Map<String, String> skin : find(SKINS, null, null, null, null)) {
            card.addItems(CardCommonProtos.CardItem.newBuilder().setName(skin.get("name")).setDesc(skin.get("desc"))
                    .setImgUrl(skin.get("imgurl")).setDownUrl(skin.get("linkurl")).setResId(Integer.parseInt(skin.get("id")))
                    .setBiz("theme").setAction("104").setActionParam(skin.get("id")));
        }
        return GetCardContentProtos.GetCardContentResponse.newBuilder().addCards(card).build();
    }

    /** App suggestions for the catalogue apps named in packages; null when none is. */
    public static AppSugProtos.AppSugResponse appSug(List<String> packages) {
        AppSugProtos.AppSugResponse.Builder response = AppSugProtos.AppSugResponse.newBuilder();
        for (Map<String, String> app : find(APPS, null, null, null, null)) {
            for (String names : packages) {
                if (names != null && Arrays.asList(names.split(",")).contains(app.get("pkgname"))) {
                    response.addMsgs(AppSugProtos.SugMsg.newBuilder().setShowid(app.get("showid")).setAction(app.get("action"))
                            .setActionparam(app.get("linkurl")).setIconurl(app.get("logourl")).setTitle(app.get("title"))
                            .setText(app.get("desc")).setPkgname(app.get("pkgname")));
                    break;
                }
            }
        }
        return response.getMsgsCount() == 0 ? null : response.build();
    }

    /** The search plans, all in one answer with the newest plan's timestamp; null when there are none. */
    public static SearchSugConfigProtos.QuerySugConfigResponse searchSugConfig() {
        SearchSugConfigProtos.QuerySugConfigResponse.Builder response = SearchSugConfigProtos.QuerySugConfigResponse.newBuilder();
        for (Map<String, String> plan : find(SEARCH_PLANS, null, null, null, null)) {
            response.addItem(SearchSugConfigProtos.PlanItem.newBuilder().setPlanid(plan.get("planid"))
                    .setBiztype(plan.get("biztype")).setPartnerid(plan.get("partnerid")).setApppkgs(plan.get("apppkgs")).setKeywords(plan.get("keywords"))
                    .setSugfreq(plan.get("sugfreq")).setConfigtype(plan.get("configtype")).setTimeinterval(plan.get("timeinterval"))
                    .setMatchtype(plan.get("matchtype")).setTimestamp(plan.get("timestamp"))
                    .setSuswin(SearchSugConfigProtos.SusWin.newBuilder().setSusmode(plan.get("susmode")).setSusicon(plan.get("susicon"))));
            response.setTimestamp(plan.get("timestamp"));
        }
        return response.getItemCount() == 0 ? null : response.build();
    }

    /**
     * Search suggestions: the hot words whose name or pinyin contains a part of word (the client's
     * "before cursor,candidate,typed,first word,second word"), each opening its page (action 102); null when none does.
     */
    public static SearchSugProtos.QuerySugResponse searchSug(String word, String bizType, String partnerId) {
        SearchSugProtos.SugList.Builder list = SearchSugProtos.SugList.newBuilder();
        for (Map<String, String> hotword : find(HOTWORDS, null, null, null, null)) {
            for (String part : isEmpty(word) ? new String[0] : word.toLowerCase().split(",")) {
                if (!part.isEmpty() && (hotword.get("name").contains(part) || hotword.get("desc").replace(" ", "").contains(part))) {
                    list.addItem(SearchSugProtos.Item.newBuilder().setSugword(hotword.get("name"))
                            .setBiztype(bizType == null ? "hotword" : bizType).setAction("102").setActionparam(hotword.get("linkurl")));
                    break;
                }
            }
        }
        if (list.getItemCount() == 0) {
            return null;
        }
        return SearchSugProtos.QuerySugResponse.newBuilder().setSuglist(list)
                .setPartnerid(partnerId == null ? "" : partnerId).build();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean seenClass(List<Map<String, String>> classes, String id) {
        for (Map<String, String> c : classes) {
            if (c.get("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsId(String[][] table, String id) {
        for (String[] record : table) {
            if (id.equals(fields(record).get("id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
