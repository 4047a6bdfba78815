package com.galvilor.common.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds styled text piece by piece; each code given with a piece adds one style to it.
 */
public class MySpanText {
    /**
     * Any code not listed here is ignored by add.
     */
    public static final int ITALIC = 988;
    public static final int SMALL = 989;
    public static final int BOLD = 990;
    public static final int HIGHLIGHT = 992;
    public static final int UNDERLINE = 998;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public void add(String text, int[] codes) {
        int start = builder.length();
        builder.append(text);
        // Codes stack on the same range, so BOLD with ITALIC gives bold italic text.
        for (int code : codes) {
            Object span = spanOf(code);
            if (span != null) {
                // Exclusive at both ends, so text appended later does not take on this piece's
                // styles.
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public CharSequence getSpannableText() {
        // The builder itself is returned, so later add calls also change text already handed out.
        return builder;
    }

    private static Object spanOf(int code) {
        switch (code) {
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case SMALL:
                return new RelativeSizeSpan(0.8f);
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case HIGHLIGHT:
                return new ForegroundColorSpan(Color.parseColor("#6A1B9A"));
            case UNDERLINE:
                return new UnderlineSpan();
            default:
                return null;
        }
    }
}
