package com.zzhoujay.richtext.callback;

/**
 * Stand-in for RichText's OnUrlClickListener (com.zzhoujay.richtext, not served): told of a clicked
 * link; returning true means handled, false lets the link open as usual.
 */
public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
