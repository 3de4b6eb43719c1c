/*
 * Turns HTML fragments into plain text, or wraps them as a whole page whose images shrink to the
 * device width.
 */
package lbs.com.network.util;

import android.text.Html;

public class TextUtil {
    private static final String HEAD = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>img{max-width:100%;height:auto;}</style></head><body>";

    /*
        去掉html标签，只留文字
     */
    public static String getTextFromHtml(String html) {
        // Html.fromHtml leaves U+FFFC where an image stood, so it is removed before trimming.
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }

    /*
        包成整页，图片按屏宽显示
     */
    public static String wrapContent(String html) {
        return HEAD + html + "</body></html>";
    }

    public static String wrapContentWithoutImg(String html) {
        // The case-insensitive pattern drops each img tag whole, attributes included, before the
        // page wrapper is added.
        return wrapContent(html.replaceAll("(?i)<img[^>]*>", ""));
    }
}
