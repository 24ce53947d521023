/*
 * Draws a clickable span in a fixed color with no underline, and on click passes its public text
 * field to the listener; text starts empty, so callers set it to the value the click should
 * report.
 */
package com.rennodex.probe;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import functions.LinkListener;
import checks.NullChecks;

public final class LinkClickSpan extends ClickableSpan {
    public final boolean underline;
    public final int color;
    public String text;
    public final LinkListener listener;

    public LinkClickSpan(int color, LinkListener listener) {
        this.color = color;
        this.underline = false;
        this.listener = listener;
        this.text = "";
    }

    @Override
    public void onClick(View widget) {
        NullChecks.checkParameterNotNull("widget", widget);
        this.listener.invoke(this.text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        NullChecks.checkParameterNotNull("ds", ds);
        super.updateDrawState(ds);
        ds.setColor(this.color);
        ds.setUnderlineText(this.underline);
        // A zero background color clears any highlight behind the span.
        ds.bgColor = 0;
    }
}
