/*
 * Maps numeric command types to the command names used elsewhere in the upload code, and returns
 * null for any type that has no name.
 */
package com.iflytek.inputmethod.service.assist.remote.upload;

/**
 * blc内置的命令类型。
 * 
 * 
 */
public final class CommandCodes {

    /**
     * 取命令名称。
     * 
     * @param cmdType
     *            命令类型。
     * @return cmdType 对应的命令名称。
     */
    public static final String commandName(int cmdType) {
        // Several types share one name: 13 and 41 give getrecommend, and 8 and 27 give
        // downuserdata. Four types give upuserdata and nine give downres, so the mapping cannot be
        // reversed to recover a type.
        switch (cmdType) {
        case 1:
            return "config";
        case 2:
            return "login";
        case 3:
            return "register";
        case 4:
            return "version";
        case 5:
            return "feedback";
        case 6:
            return "getfeeInfo";
        case 7:
            return "forward";
        case 13:
        case 41:
            return "getrecommend";
        case 14:
            return "getcustomize";
        case 15:
            return "getabout";
        case 33:
            return "uplog";
        case 16:
            return "getstroke";
        case 8:
        case 27:
            return "downuserdata";
        case 9:
        case 21:
        case 22:
        case 28:
            return "upuserdata";
        case 18:
        case 19:
        case 25:
        case 26:
        case 29:
        case 30:
        case 31:
        case 32:
        case 34:
            return "downres";
        case 20:
            return "notice";
        case 23:
            return "logoff";
        case 24:
            return "applyprofile";
        case 35:
            return "getsms";
        case 36:
            return "getconfig";
        case 39:
            return "getsmscategory";
        case 40:
            return "getrcmdctg";
        case 43:
            return "lxmsg";
        case 45:
            return "gettoast";
        case 46:
            return "getopfacade";
        case 47:
            return "clientinfo";
        case 48:
            return "logctrl";
        case 49:
            // 匿名登录。
            return "anonlogin";
        case 51:
            return "getadinfo";
        case 52:
            return "getrdinfo";
        case 53:
            return "gameadapt";
        case 54:
            return "getdc";
        // Unlisted types, such as 10, 17 or 50, return null. OperationRules.isAllowedOperation
        // returns false for a null command.
        default:
            return null;
        }

    }
}
