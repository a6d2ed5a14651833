/*
 * Builds styled text: an image prepended to a TextView, regex-based coloring, span lists applied
 * over each regex match, and factories for common spans. The matching helpers all go through
 * applySpans, which finds matches in one string and marks the same offsets in a SpannableString.
 */
package app.common;

import ae.DrawableImageSpan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import utils.AppContextHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qr.SizeUtils;

public class SpanUtils {
    public static DrawableImageSpan createCustomSpan(int drawableId) {
        return new DrawableImageSpan(drawableId);
    }

    /**
     * The image replaces the placeholder characters, followed by text and then the view's existing
     * text. Bounds are SizeUtils.dp2px(ww) by SizeUtils.dp2px(wh).
     */
    public static void prependLogo(TextView textView, int drawableId, float ww, float wh, String text) {
        Bitmap bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), drawableId);
        Drawable drawable = new BitmapDrawable(AppContextHolder.getContext().getResources(), bitmap);
        // dp2px turns the requested size into pixels, so ww 16 and wh 12 give an image of 16 dp by
        // 12 dp.
        drawable.setBounds(0, 0, SizeUtils.dp2px(ww), SizeUtils.dp2px(wh));
        AlignedImageSpan imageSpan = new AlignedImageSpan(drawable, AlignedImageSpan.ALIGNMENT);
        // The four placeholder characters are covered by the image span, so they never show as
        // text.
        SpannableStringBuilder ssb = new SpannableStringBuilder("logo");
        ssb.setSpan(imageSpan, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(text);
        // The view's existing text follows the new text, so calling this twice prepends a second
        // image.
        ssb.append(textView.getText());
        textView.setText(ssb);
    }

    public static void prependLogoSquare(TextView textView, int drawableId, int size, String text) {
        prependLogo(textView, drawableId, size, size, text);
    }

    public static SpannableString highlight(int color, String text, String search) {
        // search is treated as a regex, so characters like "." or "(" keep their regex meaning.
        // Both sides are lowercased, so "Ab" finds "AB" and "ab". An empty search matches at every
        // position and adds zero-length spans.
        Matcher m = Pattern.compile(search.toLowerCase()).matcher(text.toLowerCase());
        SpannableString ss = new SpannableString(text);
        while (m.find()) {
            // Each match gets a new span, since one span object holds only one range.
            ss.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 为str中匹配superStr的文字设置指定的spans
     *
     * @param src      原始数据
     * @param str      src中某几个、以及superStr中的字符串
     * @param superStr 将用于匹配src中需要加spans的字符串
     * @param spans    为superStr中某几个字符串穿上样式
     */
    private static SpannableString applySpans(SpannableString src, String str, String superStr, Object[] spans) {
        Pattern pattern = Pattern.compile(superStr);
        // Offsets found in str are applied to src, so str must line up character for character
        // with the text of src.
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // One span object can occupy only one range, so each match gets its own wrapper of it.
            for (Object span : spans) {
                // Objects that are not CharacterStyle are set unwrapped. Setting the same object
                // again moves it, so only its last match keeps it.
                src.setSpan(span instanceof CharacterStyle ? CharacterStyle.wrap((CharacterStyle) span) : span,
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return src;
    }


    /**
     * 为str中匹配superStr的文字设置指定的spans.
     *
     * @param src      原始数据
     * @param str      src中某几个、以及superStr中的字符串
     * @param superStr 将用于匹配src中需要加spans的字符串
     * @param spans    为superStr中某几个字符串穿上样式
     */
    public static SpannableString applySpansTo(SpannableString src, String str, String superStr, Object... spans) {
        return applySpans(src, str, superStr, spans);
    }

    public static SpannableString createSpannable(String str, String superStr, Object... spans) {
        SpannableString spannableString = new SpannableString(str);
        return applySpansTo(spannableString, str, superStr, spans);
    }

    public static SpannableString highlightIgnoreCase(SpannableString src, String str, String superStr, Object... spans) {
        // Lowercasing both sides makes matching case-insensitive, while src keeps its original
        // case.
        return applySpans(src, str.toLowerCase(), superStr.toLowerCase(), spans);
    }

    public static SpannableString createHighlightIgnoreCase(String str, String superStr, Object... spans) {
        SpannableString spannableString = new SpannableString(str);
        return highlightIgnoreCase(spannableString, str, superStr, spans);
    }

    public static StyleSpan createBoldSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    public static StyleSpan createPlainSpan() {
        return new StyleSpan(Typeface.NORMAL);
    }

    public static AbsoluteSizeSpan createDipSizeSpan(int dip) {
        // true means the size is in dp; createPixelSizeSpan passes false for pixels.
        return new AbsoluteSizeSpan(dip, true);
    }

    public static AbsoluteSizeSpan createPixelSizeSpan(int pixel) {
        return new AbsoluteSizeSpan(pixel, false);
    }

    public static ForegroundColorSpan createForegroundSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    public static UnderlineSpan createUnderlineSpan() {
        return new UnderlineSpan();
    }
}
