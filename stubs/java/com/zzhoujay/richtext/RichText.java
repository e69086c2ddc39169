package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnUrlClickListener;

/**
 * Stand-in for RichText (com.zzhoujay.richtext:richtext, not served): shows HTML in a TextView by
 * handing on to android.text.Html; links are clickable through LinkMovementMethod and a click goes
 * to the url-click listener first. No images are loaded, so there is no cache to set up or clear.
 */
public class RichText {
    private final String source;
    private boolean clickable;
    private OnUrlClickListener urlClickListener;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    /** Nothing is cached by this stand-in. */
    public static void initCacheDir(Context context) {
    }

    /** Nothing is held per tag by this stand-in. */
    public static void clear(Object tag) {
    }

    /** Nothing is cached by this stand-in. */
    public static void recycle() {
    }

    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        Spanned html = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener == null || !urlClickListener.urlClicked(getURL())) {
                        super.onClick(widget);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        if (clickable || urlClickListener != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
