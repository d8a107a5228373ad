package com.lorsatia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.R;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ImageLoader;

/**
 * Encapsulate a typical layout
 */
public class HeaderInfoLayout extends LinearLayout{
	/**
	 * Filled by ButterKnife.bind in initView through the generated binder. The fields are not
	 * private so the binder can assign them.
	 */
	@Bind(R.id.header_icon)
	ImageView mHeaderIcon;

	@Bind(R.id.header_title)
	TextView mHeaderTitle;

	@Bind(R.id.header_info_line1)
	TextView mLine1Info;

	@Bind(R.id.header_info_line2)
	TextView mLine2Info;

	@Bind(R.id.favorite_button)
	CheckBox mFavoriteButton;

	@Bind(R.id.header_accessory_icon)
	View mAccessoryView;

	public CheckBox getFavoriteButton() {
		return mFavoriteButton;
	}

	public HeaderInfoLayout(Context context) {
		// Every constructor chains to the three-argument one, so initView runs exactly once on
		// each path.
		this(context, null);
	}

	public HeaderInfoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	private void initView(Context context, AttributeSet attrs,  int defStyleAttr) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates into this view. Binding must follow, since it looks the ids up among the
		// inflated children.
		inflater.inflate(R.layout.header_info_layout, this);
		ButterKnife.bind(this);

		// Must be recycled once read, which is done below before the fonts are applied.
		TypedArray arrays = context.obtainStyledAttributes(attrs,
				AppResourceIds.StyleableAttributes.HeaderInfoLayout, defStyleAttr, 0);

		// attribute indices: icon, title, line 1, line 2
		if(arrays.hasValue(0)) {
			mHeaderIcon.setImageResource(arrays.getResourceId(0, 0));
		}

		if(arrays.hasValue(1)) {
			// The title and both lines are read as string resource ids and set through
			// setText(int).
			mHeaderTitle.setText(arrays.getResourceId(1, 0));
		}

		if(arrays.hasValue(2)) {
			mLine1Info.setText(arrays.getResourceId(2, 0));
		}

		if(arrays.hasValue(3)) {
			mLine2Info.setText(arrays.getResourceId(3, 0));
		}

		arrays.recycle();

		FontUtils.applyTitleFont(mHeaderTitle);
		FontUtils.applyTitleFont(mLine1Info);
		FontUtils.applyTitleFont(mLine2Info);
	}

	/**
	 * Set the icon of the header
	 * @param resourceId can get the resource Id by R, such as R.drawable.your_icon_id.
	 * */
	public void setHeaderIcon(int resourceId) {
		mHeaderIcon.setImageResource(resourceId);
	}

	/**
	 * Set the icon of the header
	 * @param imageUrl String representation of network image path
	 * */
	public void setHeaderIcon(String imageUrl) {
		ImageLoader.loadImage(getContext(), imageUrl, mHeaderIcon);
	}

	/**
	 * Set the title of the header
	 * @param title header title
	 * */
	public void setHeaderTitle(String title) {
		mHeaderTitle.setText(title);
	}

	/**
	 * Set the first line info text
	 * @param infoStr1 info string
	 * */
	public void setLine1Info(String infoStr1) {
		mLine1Info.setText(infoStr1);
	}

	/**
	 * Set the second line info text
	 * @param infoStr2 info string
	 * */
	public void setLine2Info(String infoStr2) {
		mLine2Info.setText(infoStr2);
	}

	/**
	 * Whether to display the favorite button; showing it hides the accessory view.
	 * @param enable whether to show the favorite button
	 * */
	public void setFavoriteEnable(boolean enable) {
		// Showing the favorite hides the accessory. Hiding the favorite leaves the accessory as it
		// is.
		mFavoriteButton.setVisibility(enable? View.VISIBLE: View.GONE);
		if(enable) mAccessoryView.setVisibility(View.GONE);
	}

	/**
	 * Show or hide accessory view; showing it hides the favorite button.
	 * @param enable whether show accessory view
	 * */
	public void setAccessoryEnable(boolean enable) {
		mAccessoryView.setVisibility(enable? View.VISIBLE: View.GONE);
		if(enable) mFavoriteButton.setVisibility(View.GONE);
	}

	/**
	 * Change the favorite status of favorite button
	 * @param checked whether the fav button is checked
	 * */
	public void setFavoriteStatus(boolean checked) {
		// Setting the status, like setting the listener, also forces the favorite button visible
		// and the accessory hidden.
		setFavoriteEnable(true);
		mFavoriteButton.setChecked(checked);
	}

	/**
	 * Add {@link CompoundButton.OnCheckedChangeListener} method
	 * @param listener The onCheckedChangeListener
	 * */
	public void setOnFavoriteCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		setFavoriteEnable(true);
		mFavoriteButton.setOnCheckedChangeListener(listener);
	}
}
