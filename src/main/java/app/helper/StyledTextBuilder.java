/*
 * Accumulates styled text for display. The append and replace overrides return StyledTextBuilder,
 * so calls chain with appendStrikethrough and appendColored. Each helper wraps its text in a
 * SpannableString carrying one span over the whole text and appends it. Null or empty text is
 * skipped, and this is returned unchanged.
 */
package app.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

/**
 * 带样式的文本构造类
 */
public class StyledTextBuilder extends SpannableStringBuilder {

    @Override
    public StyledTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Override
    public StyledTextBuilder append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        return this;
    }

    @Override
    public StyledTextBuilder append(char text) {
        super.append(text);
        return this;
    }

    @Override
    public StyledTextBuilder replace(int st, int en, CharSequence source) {
        super.replace(st, en, source);
        return this;
    }

    @Override
    public StyledTextBuilder replace(int st, int en, CharSequence source, int start, int end) {
        super.replace(st, en, source, start, end);
        return this;
    }

    /**
     * insert and delete return this but are typed as SpannableStringBuilder, so chaining
     * appendColored or appendStrikethrough after them needs a cast.
     */
    @Override
    public SpannableStringBuilder insert(int where, CharSequence tb, int start, int end) {
        super.insert(where, tb, start, end);
        return this;
    }

    @Override
    public SpannableStringBuilder insert(int where, CharSequence tb) {
        super.insert(where, tb);
        return this;
    }

    @Override
    public SpannableStringBuilder delete(int st, int en) {
        super.delete(st, en);
        return this;
    }

    /**
     * 添加删除线
     *
     * @param strikeText
     * @return
     */
    public StyledTextBuilder appendStrikethrough(CharSequence strikeText) {
        // Null or empty text adds nothing, which also avoids a zero-length span.
        if (!TextUtils.isEmpty(strikeText)) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            SpannableString spannableString = new SpannableString(strikeText);
            // The span covers 0 to length, e.g. 0 to 3 for "abc"; SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text appended right after it from taking the strikethrough.
            spannableString.setSpan(strikethroughSpan, 0, strikeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.append(spannableString);
        }
        return this;
    }

    /**
     * 添加彩色文本
     *
     * @param text
     * @return
     */
    public StyledTextBuilder appendColored(CharSequence text, int colorValue) {

        if (!TextUtils.isEmpty(text)) {
            // colorValue is an ARGB color int, e.g. 0xFFFF0000 for opaque red.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorValue);
            SpannableString spannableString = new SpannableString(text);
            // Same whole-text exclusive span as the strikethrough, so text appended next stays
            // uncolored.
            spannableString.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.append(spannableString);
        }
        return this;
    }

}
