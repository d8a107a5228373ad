/*
 * Row holder for top-apps items. The constructor binds the seven row views with ButterKnife and
 * applies FontManager's font to the inherited estimationText. After the parent's binding, bindData
 * fills in the rank, name, icon, company, price text and country flag for a TopAppProduct.
 */
package com.lorsatia.app.application.intelligence.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.IntChangeable;
import com.lorsatia.app.application.intelligence.model.TopApps;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.view.FontManager;

public class TopAppsItemHolder extends IntChangeableViewHolder {
    @Bind(R.id.common_list_item) RelativeLayout listItem;
    @Bind(R.id.rank) TextView rank;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.line1_info) TextView line1Info;
    @Bind(R.id.line2_info) TextView line2Info;
    @Bind(R.id.left_icon) ImageView leftIcon;
    @Bind(R.id.country_flag) ImageView countryFlag;


    public TopAppsItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        FontManager.applyAvenirFont(estimationText);
    }

    @Override
    public void bindData(IntChangeable changeable) {
        super.bindData(changeable);
        // Items of any other type get only the parent's binding, so a recycled row keeps the
        // previous item's values in these views.
        if(changeable instanceof TopApps.TopAppProduct){
            TopApps.TopAppProduct product = (TopApps.TopAppProduct) changeable;

            title.setText(product.productName);
            ImageLoaderHelper.loadAppIcon(product.icon, leftIcon);
            // Visibility is set explicitly on each bind rather than relying on the layout's
            // default.
            rank.setVisibility(View.VISIBLE);
            rank.setText(String.valueOf(product.rank));
            line1Info.setText(product.uniformCompany);
            line2Info.setText(product.getPriceText(itemView.getContext()));

            countryFlag.setVisibility(View.VISIBLE);
            countryFlag.setImageDrawable(CountryUtils.getFlagDrawable(itemView.getContext(), product.uniformCountry));
        }
    }

}
