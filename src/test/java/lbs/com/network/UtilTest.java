/*
 * Tests three helpers under a plain Application. SharedPreferencesUtils should return the given
 * default for an absent key and otherwise the stored string, int or boolean. TextUtil should strip
 * HTML to text, or wrap it into a page with or without images. TextStringUtil.matcherSearchTitle
 * should colour each occurrence of a keyword, and colour nothing when the keyword is null.
 */
package lbs.com.network;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import lbs.com.network.util.SharedPreferencesUtils;
import lbs.com.network.util.TextStringUtil;
import lbs.com.network.util.TextUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// a plain Application: these rules need none of the app's start-up
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilTest {
    @Test
    public void preferencesKeepEachTypeUnderItsKey() {
        Context c = RuntimeEnvironment.getApplication();
        // Before any set, each getter returns the default it was given, whatever its type.
        assertEquals("", SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.MOBILE, ""));
        assertEquals(-1, SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.TYPE, -1));
        assertEquals(false, SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.IS_LOGIN, false));
        SharedPreferencesUtils.setParam(c, SharedPreferencesUtils.MOBILE, "13800000000");
        SharedPreferencesUtils.setParam(c, SharedPreferencesUtils.PASSWORD, "pw");
        SharedPreferencesUtils.setParam(c, SharedPreferencesUtils.TYPE, 1);
        SharedPreferencesUtils.setParam(c, SharedPreferencesUtils.IS_PUSH, true);
        SharedPreferencesUtils.setParam(c, SharedPreferencesUtils.IS_LOGIN, false);
        assertEquals("13800000000", SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.MOBILE, ""));
        assertEquals("pw", SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.PASSWORD, ""));
        // The result is cast to int and to boolean, so each value must come back with the type it
        // was stored with.
        assertEquals(1, (int) SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.TYPE, -1));
        assertTrue((boolean) SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.IS_PUSH, false));
        // IS_LOGIN was stored as false and is read with default true, so the stored false wins
        // over the default.
        assertFalse((boolean) SharedPreferencesUtils.getParam(c, SharedPreferencesUtils.IS_LOGIN, true));
    }

    @Test
    public void htmlText() {
        // &amp; decodes to & and the img tag disappears, leaving "a&b c".
        assertEquals("a&b c", TextUtil.getTextFromHtml("<p>a&amp;b <img src=\"/x.png\"/>c</p>"));
        String page = TextUtil.wrapContent("<p>t</p><img src=\"/x.png\">");
        // The content is kept unchanged inside the page, and a max-width:100% rule is added.
        assertTrue(page.contains("<p>t</p><img src=\"/x.png\">") && page.contains("max-width:100%"));
        String noImg = TextUtil.wrapContentWithoutImg("<p>t</p><IMG src=\"/x.png\" /><p>u</p>");
        // An upper-case IMG tag with a self-closing slash is removed as well, so the paragraphs on
        // either side join.
        assertTrue(noImg.contains("<p>t</p><p>u</p>"));
        assertFalse(noImg.toLowerCase().contains("<img"));
    }

    @Test
    public void searchKeywordIsColouredAtEachOccurrence() {
        // 专利 occurs at index 0 and at index 3 of 专利a专利 (after 专, 利 and a), so there are two spans
        // and the second starts at 3; the text itself is unchanged.
        Spanned s = (Spanned) TextStringUtil.matcherSearchTitle(0xffff7421, "专利a专利", "专利");
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0xffff7421, spans[0].getForegroundColor());
        assertEquals(3, s.getSpanStart(spans[1]));
        assertEquals("专利a专利", s.toString());
        // With a null keyword the text comes back with no span of any kind.
        Spanned plain = (Spanned) TextStringUtil.matcherSearchTitle(0xffff7421, "专利", null);
        assertEquals(0, plain.getSpans(0, plain.length(), Object.class).length);
    }
}
