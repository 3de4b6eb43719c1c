package com.norlazo.app.citylist.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin (lower case, no tones) for sorting cities; other characters stay as they are.
 */
public class PingYinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    // Readings city names use, not the first in the dictionary (长沙, 重庆, 厦门, 蚌埠, 成都, 番禺, 莘县, 单县).
    private static final String CITY_CHARS = "长重厦蚌都番莘单";
    private static final String[] CITY_READINGS = {"chang", "chong", "xia", "beng", "du", "pan", "shen", "shan"};

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Loads the pinyin table now, so the first conversion does not pay for it.
     */
    public static void initPinyin(Context context) {
        convertChineseToPinyin("中");
    }

    public static String convertChineseToPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(toPinyin(c));
        }
        return sb.toString();
    }

    /**
     * The first letter of each character's pinyin, e.g. 北京 → bj. Latin text comes back unchanged.
     */
    public static String converterToFirstSpell(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(toPinyin(c).charAt(0));
        }
        return sb.toString();
    }

    private static String toPinyin(char c) {
        int i = CITY_CHARS.indexOf(c);
        if (i >= 0) {
            return CITY_READINGS[i];
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return String.valueOf(c);
    }
}
