/*
 * Shows an empty-state panel made of an icon, a title, two text lines and a button, filled from
 * XML attributes or from the setters. A text resource of 0 hides its view. A click on the button
 * goes to the listener set by setEmptyViewClickListener; otherwise it opens the url through
 * intents built by IntentBuilder. With neither set, a click does nothing.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;


import navigation.IntentBuilder;

public class CommonEmptyView extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.empty_icon)
    ImageView emptyIcon;
    @Bind(R.id.empty_title)
    TextView emptyTitle;
    @Bind(R.id.empty_line1)
    TextView emptyLine1;
    @Bind(R.id.empty_line2)
    TextView emptyLine2;
    @Bind(R.id.empty_button)
    TextView emptyButton;
    protected String url;
    /**
     * When set, this listener replaces url navigation in onClick.
     */
    protected OnClickListener clickListener;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first, because it inflates the layout and binds the fields that the font
        // and attribute calls below use.
        init(context);

        FontManager.applyBoldFont(emptyTitle);
        FontManager.applyBoldFont(emptyButton);

        // The indices passed to getResourceId below follow the entry order of
        // R.styleable.CommonEmptyView; reordering that array changes which attribute feeds
        // which view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView, defStyleAttr, 0);

        // Without an icon attribute, the default drawable is shown; the text attributes default to
        // 0, which hides their views.
        emptyIcon.setImageResource(a.getResourceId(1, R.drawable.connection_empty_icon));
        setEmptyTitle(a.getResourceId(4, 0));
        setEmptyLine1(a.getResourceId(2, 0));
        setEmptyLine2(a.getResourceId(3, 0));

        int emptyButtonResId = a.getResourceId(0, 0);
        // Without a button attribute, the button gets no text change and no click handler here;
        // setEmptyButton can add both later.
        if (emptyButtonResId != 0) {
            emptyButton.setText(emptyButtonResId);
            emptyButton.setOnClickListener(this);
        }

        a.recycle();
    }

    /**
     * A resId of 0 clears the text and sets GONE, so the view takes no space in the layout; any
     * other id sets the text and makes the view visible.
     */
    private void setTextOrHide(TextView v, int resId) {
        if (resId != 0) {
            v.setText(resId);
            v.setVisibility(VISIBLE);
        } else {
            v.setText("");
            v.setVisibility(GONE);
        }
    }

    protected void init(Context c) {
        LayoutInflater.from(c).inflate(R.layout.common_empty_view, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // The listener takes priority: with both a listener and a url set, only the listener runs.
        if (clickListener != null) {
            clickListener.onClick(v);
        } else if (url != null) {
            // The url string is parsed into a Uri, and every intent that IntentBuilder returns for
            // it is started together.
            Intent[] intents = new IntentBuilder().build(getContext(), Uri.parse(url), null);

            ContextCompat.startActivities(getContext(), intents);
        }
    }

    public void setEmptyButton(int emptyButton) {
        setTextOrHide(this.emptyButton, emptyButton);
        // The click handler is attached even when the id is 0 and the button is hidden.
        this.emptyButton.setOnClickListener(this);
    }

    public void setEmptyIcon(int emptyIcon) {
        this.emptyIcon.setImageResource(emptyIcon);
    }

    public void setEmptyLine1(int emptyLine1) {
        setTextOrHide(this.emptyLine1, emptyLine1);
    }

    public void setEmptyLine2(int emptyLine2) {
        setTextOrHide(this.emptyLine2, emptyLine2);
    }

    public void setEmptyTitle(int emptyTitle) {
        setTextOrHide(this.emptyTitle, emptyTitle);
    }

    public void setEmptyViewClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
