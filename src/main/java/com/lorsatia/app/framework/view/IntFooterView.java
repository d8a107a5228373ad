/*
 * Footer whose first line shows the current user's name and whose second line shows the stored
 * company name when there is one. The text is filled once at construction from UserInfo and the
 * stored preferences. Later changes to either source therefore show only in a footer built
 * afterwards. setSeparateLineVisibility toggles just the divider.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.UserInfo;

public class IntFooterView extends LinearLayout {
    @Bind(R.id.security_footer_line1) TextView mSecurityFooterLine1;
    @Bind(R.id.security_footer_line2) TextView mSecurityFooterLine2;
    @Bind(R.id.separate_line) View mSeparateLine;

    public IntFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.int_security_footer, this);
        ButterKnife.bind(this);

        String username = UserInfo.getInstance().username;
        String companyName = PreferencesWrapper.getPreferences().getCompanyName();
        mSecurityFooterLine1.setText(context.getString(R.string.int_security_line1, username));
        // TextUtils.isEmpty treats both null and an empty string as no company, which selects the
        // wording without a company name.
        if (TextUtils.isEmpty(companyName)) {
            mSecurityFooterLine2.setText(context.getString(R.string.int_security_line2_without_company));
        } else {
            mSecurityFooterLine2.setText(context.getString(R.string.int_security_line2, companyName));
        }
    }

    public void setSeparateLineVisibility(int visibility) {
        mSeparateLine.setVisibility(visibility);
    }
}
