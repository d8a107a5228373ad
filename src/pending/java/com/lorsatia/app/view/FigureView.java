/*
 * Shows one labeled number with a change rate and a direction text, and acts as a Checkable whose
 * checked state selects the text colors. onFinishInflate binds the four child TextViews by id and
 * applies fonts, and most setters skip a child that was not found. setColor gives all four texts a
 * ColorStateList, so refreshDrawableState in setChecked switches them between the given color and
 * the unchecked color. setFigure formats the value with the numberFormat pattern and can prefix a
 * smaller currency symbol.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.FontUtils;

import java.text.DecimalFormat;

/**
 * A figure view can be used across different number blocks. It supports changeRate percentages,
 * figure format and color.
 */
public class FigureView extends RelativeLayout implements Checkable {
	protected TextView nameView;
	protected TextView mainNumberView;
	protected TextView changeRateView;
	protected TextView changeDueView;

	/**
	 * Groups thousands and keeps up to two decimals; for example, 1234567.891 formats as
	 * "1,234,567.89", with separators from the default locale.
	 */
	protected String numberFormat = ",###.##";
	protected boolean checked = false;

	protected String currencySymbol;

	/**
	 * Kept so setEnabled can restore the label after it shows the unselected text.
	 */
	protected String name;

	public FigureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.idFigureName);
		mainNumberView = (TextView) findViewById(R.id.idFigureMainNumber);
		changeRateView = (TextView) findViewById(R.id.idFigureChangeRate);
		changeDueView = (TextView) findViewById(R.id.idFigureChangeDue);

		if (nameView != null) {
			FontUtils.applyLabelFont(nameView);
		}
		if (mainNumberView != null) {
			FontUtils.applyNumberFont(mainNumberView);
		}
		if (changeRateView != null) {
			FontUtils.applyNumberFont(changeRateView);
		}
		if (changeDueView != null) {
			FontUtils.applyLabelFont(changeDueView);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public void setName(String name) {
		this.name = name;
		if (nameView != null) {
			if (this.name == null) {
				nameView.setText(getContext().getString(R.string.figure_view_not_available));
			} else {
				nameView.setText(this.name);
			}
		}
	}

	public void setColor(int color) {
		// State sets are matched in order: the first needs both checked and enabled, and the empty
		// set matches every other state, so it must stay last.
		ColorStateList colorStateList = new ColorStateList(
				new int[][] {
						new int[] { android.R.attr.state_checked, android.R.attr.state_enabled },
						new int[] {}
				},
				new int[] {
						color,
						getContext().getResources().getColor(R.color.figure_unchecked)
				}
		);
		if (nameView != null) {
			nameView.setTextColor(colorStateList);
		}
		if (mainNumberView != null) {
			mainNumberView.setTextColor(colorStateList);
		}
		if (changeRateView != null) {
			changeRateView.setTextColor(colorStateList);
		}
		if (changeDueView != null) {
			changeDueView.setTextColor(colorStateList);
		}
	}

	public void setChangeRate(double d) {
		if (changeRateView != null) {
			// A NaN or infinite rate shows the na string and the not-available change text.
			if (!Double.isInfinite(d) && !Double.isNaN(d)) {
				changeRateView.setText(DateFormats.formatChangeRate(d));
				// The unchanged test runs before the sign tests, so it wins over them.
				if (DateFormats.isUnchanged(d)) {
					changeDueView.setText(getContext().getString(R.string.change_rate_no_change));
				} else if (d > 0) {
					changeDueView.setText(getContext().getString(R.string.change_rate_increase));
				} else if (d < 0) {
					changeDueView.setText(getContext().getString(R.string.change_rate_decrease));
				}
			} else {
				changeRateView.setText(changeRateView.getContext().getResources().getString(R.string.na));
				changeDueView.setText(getContext().getString(R.string.change_rate_not_available));
			}
		}
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public void setFigure(double d) {
		if (mainNumberView == null) {
			return;
		}
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			mainNumberView.setText(getContext().getResources().getString(R.string.na));
		} else {
			// The formatter is built from numberFormat on each call, so a pattern from
			// setFigureFormat takes effect at the next setFigure.
			DecimalFormat formatter = new DecimalFormat(numberFormat);
			String mainNumber = formatter.format(d);
			if (TextUtils.isEmpty(currencySymbol)) {
				mainNumberView.setText(mainNumber);
			} else {
				// For example, symbol "$" and 1234.5 give "$ 1,234.5"; the span covers only the
				// symbol and sizes it to figure_symbol_size in pixels, not dip.
				SpannableString span = new SpannableString(currencySymbol + " " + mainNumber);
				span.setSpan(
						new AbsoluteSizeSpan(
								getContext().getResources().getDimensionPixelSize(R.dimen.figure_symbol_size),
								false
						),
						0, currencySymbol.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
				);
				mainNumberView.setText(span);
			}

			// Toggle visibility to force the text to be redrawn
			mainNumberView.setVisibility(View.GONE);
			mainNumberView.setVisibility(VISIBLE);
		}
	}

	public void setFigureFormat(String format) {
		numberFormat = format;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	private static final int[] CHECKED_STATE_SET = {
			android.R.attr.state_checked
	};

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot for the state_checked value merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}

		return drawableState;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (mainNumberView != null) {
			mainNumberView.setVisibility(enabled ? VISIBLE : GONE);
		}
		if (changeRateView != null) {
			changeRateView.setVisibility(enabled ? VISIBLE : GONE);
		}
		if (changeDueView != null) {
			changeDueView.setVisibility(enabled ? VISIBLE : GONE);
		}
		// Disabling hides the number views and shows the unselected text in place of the name;
		// with no name, the not-available text is shown whether enabled or not.
		if (name != null) {
			nameView.setText(enabled ?
					name : getContext().getString(R.string.figure_view_unselected));
		} else {
			nameView.setText(getContext().getString(R.string.figure_view_not_available));
		}
	}
}
