/*
 * Holds the action strings and codes that the app's broadcasts and intents use. The fields are
 * static but not final, so a reassignment anywhere changes them for every reader.
 */
package com.eltevan.aft.data;

/**
 * 广播action
 */
public class JtActions {
    public static int EXIT_ACTION = 1;
    public static String EXIT = "exit";

    /**
     * 初始化服务使用的action
     */
    public static String INIT_ACTION = "com.eltevan.aft.INIT_ACTION";
    public static String CHOOSE_TYPE = "com.eltevan.aft.CHOOSE_TYPE";

    public static String CHOOSE_TYPE_COMPLETE = "com.eltevan.aft.CHOOSE_TYPE_COMPLETE";

    public static String INFO_MODIFIED = "info_modified";
}
