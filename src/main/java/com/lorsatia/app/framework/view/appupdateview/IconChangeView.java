/*
 * Shows an old and a new app icon, loaded through ImageLoaderHelper from the given strings. The
 * default layout is icon_change_content, and a second constructor inflates a caller-given layout
 * instead. The from and to labels may be missing from that layout.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.view.FontManager;

public class IconChangeView extends FrameLayout {
    @Bind(R.id.old_icon)
    ImageView mOldIcon;
    @Bind(R.id.new_icon)
    ImageView mNewIcon;

    @Bind(R.id.from_text)
    TextView mFromText;
    @Bind(R.id.to_text)
    TextView mToText;

    public IconChangeView(Context context) {
        this(context, null);
    }

    public IconChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        inflateContent(context, R.layout.icon_change_content);
    }

    protected void inflateContent(Context context, int iconChangeContent) {
        View.inflate(context, iconChangeContent, this);
        ButterKnife.bind(this);

        // The labels can be null when the layout lacks them, and FontManager.applyFont skips a
        // null TextView.
        FontManager.applySemiboldFont(mFromText);
        FontManager.applySemiboldFont(mToText);
    }

    /**
     * Lets a subclass or caller supply another layout; it must still contain old_icon and new_icon
     * for binding to succeed.
     */
    public IconChangeView(Context context, int iconChangeContent) {
        super(context);
        inflateContent(context, iconChangeContent);
    }

    /**
     * The strings are passed unchanged to ImageLoaderHelper, which loads each into its ImageView.
     */
    public void setIcons(String oldIcon, String newIcon) {
        ImageLoaderHelper.loadAppIcon(oldIcon, mOldIcon);
        ImageLoaderHelper.loadAppIcon(newIcon, mNewIcon);
    }

}
