/*
 * Empty-state view for a missing connection, with a subtitle and a learn-more link. The overridden
 * init inflates this layout, binds its views and applies the fonts. The constructor then points
 * the inherited url at the account address. Tapping learn-more opens an in-app web view on a
 * localized tour page, wrapped as a login URL.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import account.WebUrls;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.LanguageUtils;

public class NoConnectionEmptyView extends CommonEmptyView {

    @Bind(R.id.empty_sub_title) TextView mSubTitleText;
    @Bind(R.id.btn_learn_more) TextView mLearnMoreText;

    public NoConnectionEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NoConnectionEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // url is assigned only after super returns, so anything the parent runs during
        // construction still sees its earlier value.
        url = WebUrls.getInstance().accountUrl;
    }

    @Override
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.no_connection_empty_view, this);
        ButterKnife.bind(this);

        FontManager.applySemiboldFont(mSubTitleText);
        FontManager.applyBoldFont(emptyLine1);
        FontManager.applyBoldFont(mLearnMoreText);
    }

    @OnClick(R.id.btn_learn_more)
    public void launchWebView() {
        // The page path places the API language code of the current locale between a fixed host
        // and the tour path. buildLoginUrl then wraps the result.
        String webUrl = "https://www.company.example/" +
            LanguageUtils.toApiLanguageCode(getResources().getConfiguration().locale) +
            "/tours/app-analytics-platform/";
        webUrl = WebUrls.getInstance().buildLoginUrl(webUrl);

        Intent intent = new Intent(this.getContext(), BaseWebViewActivity.class);
        intent.putExtra("com.lorsatia.app.URL_KEY", webUrl);
        // The URL travels under the URL_KEY extra, and a null options bundle starts the web
        // activity with default options.
        ContextCompat.startActivity(getContext(), intent, null);
    }
}
