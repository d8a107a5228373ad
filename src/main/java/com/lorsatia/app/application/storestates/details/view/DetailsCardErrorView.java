/*
 * FrameLayout error card with a retry control: its children are bound once inflation finishes, and
 * setOnRetryClickListener passes the caller's listener on to the retry text.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DetailsCardErrorView extends FrameLayout {

    @Bind(R.id.retry)
    TextView mRetry;


    public DetailsCardErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsCardErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation finishes, because the children exist only then; calling
        // setOnRetryClickListener before that point would find mRetry null.
        ButterKnife.bind(this);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        mRetry.setOnClickListener(listener);
    }
}
