/*
 * A clickable span that remembers the text it is meant to cover and forwards clicks to a listener;
 * PaywallView reads getText to locate where to attach it.
 */
package com.lorsatia.app.framework.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableTextSpan extends ClickableSpan {

    private OnSpanClickListener listener;
    private String text;

    public ClickableTextSpan(String text, OnSpanClickListener clickListener) {
        listener = clickListener;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link colour that the superclass applies but turns the underline off.
        ds.setUnderlineText(false);
    }

    public interface OnSpanClickListener {
        void onClick(View v);
    }
}
