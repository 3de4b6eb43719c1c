/*
 * Colours each match of a keyword inside a text for display. A blank keyword returns the text with
 * no colour applied.
 */
package lbs.com.network.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextStringUtil {
    /*
        text中每处keyword标成color色
     */
    public static CharSequence matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (StringUtils.isBlank(keyword)) {
            return s;
        }
        // Each search resumes after the end of the last match, so matches never overlap: "aa" in
        // "aaaa" colours 0–2 and 2–4, never 1–3.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
