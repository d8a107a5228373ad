/*
 * Card for a product newly reaching a top rank. The constructor inflates an app block into the
 * stub and styles the rank figure and dash; setNewsFeed keeps the NewTopEvent that the bind
 * methods read. onBindContent fills the content line and the app block, while bindProductInfo
 * makes the header show the market and country instead of the product.
 */
package com.lorsatia.app.application.alert.view;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.NewTopEvent;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.view.FontManager;

class NewTopAppHolder extends BaseAlertHolder {

	private View rootView;
	private NewTopEvent newTopEvent;

	private ImageView iconView;
	private TextView titleView;
	private TextView line2View;
	private TextView line1View;
	private TextView rankView;

	NewTopAppHolder(View root) {
		super(root);
		rootView = View.inflate(root.getContext(), R.layout.new_top_app_content, mStub);
		titleView = ButterKnife.findById(rootView, R.id.title);
		line2View = ButterKnife.findById(rootView, R.id.line2_info);
		line1View = ButterKnife.findById(rootView, R.id.line1_info);
		rankView = ButterKnife.findById(rootView, R.id.new_top_rank_app_figure);
		iconView = ButterKnife.findById(rootView, R.id.left_app_icon);
		styleRankViews();
	}

	private void bindAppInfo() {
		String productName = newsFeed.getProduct().productName;
		// Long product names are cut to 50 characters
		if (productName.length() > 50) {
			productName = productName.substring(0, 50) + "...";
		}

		mContentText.setText(Html.fromHtml(context.getString(
				R.string.news_feed_new_top_app_content,
				productName,
				newTopEvent.getTopRank(),
				FormatUtils.getDefaultDateFormat().format(newTopEvent.date)
		)));
	}

	private void styleRankViews() {
		FontManager.applyAvenirFont((TextView) ButterKnife.findById(rootView, R.id.new_top_rank_app_dash));
		FontManager.applyAvenirFont(rankView);
	}

	@Override
	protected void onBindContent() {
		// Tags the inflated block with its NewsFeed; getRootView hands out this block, so code
		// holding the view can read the feed back through getTag.
		rootView.setTag(newsFeed);
		bindAppInfo();
		ImageLoaderHelper.loadAppIcon(newsFeed.getActor().icon, iconView);
		Product product = newsFeed.getProduct();
		titleView.setText(product.productName);
		line1View.setText(product.uniformCompany);
		// The product's market string is mapped through Market.fromString to get its localized
		// display name.
		line2View.setText(Market.fromString(product.market).getDisplayName(context));
		rankView.setText(newTopEvent.rank);
	}

	@Override
	protected void bindProductInfo() {
		String market = newsFeed.getMarket();
		mLeftIcon.setImageResource(Market.fromString(market).getIconResourceSquare());
		mTitle.setText(Market.fromString(market).getDisplayName(context));
		// The country name comes from the event's country code, not from the product.
		mLine1Info.setText(MetaDataTranslator.getInstance().getCountry(newTopEvent.countryCode));
	}

	@Override
	public void setNewsFeed(NewsFeed newsFeed) {
		super.setNewsFeed(newsFeed);
		this.newTopEvent = (NewTopEvent) newsFeed.getEvent();
	}

	View getRootView() {
		return rootView;
	}
}
