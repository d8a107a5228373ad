/*
 * Copies the item row's views out of an inflated layout into a TopAppsItemHolder's fields, and
 * clears them again. bind runs the parent binder first, then looks up each view by resource id and
 * casts it to the field's type. unbind reverses this by nulling the same eight fields after the
 * parent's unbind.
 */
package com.lorsatia.app.application.intelligence.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class IntTopAppsAdapter$TopAppsItemHolder$$ViewBinder<T extends IntTopAppsAdapter.TopAppsItemHolder> 
				extends IntChangeableViewHolder$$ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// The parent binder fills the inherited holder fields before this class adds its own, so
		// both levels are set when bind returns.
		super.bind(finder, target, source);		
		// findRequiredView takes the field description so that a missing id in the layout can be
		// reported by field name; castView then converts the found View to the field's declared
		// type.
		target.listItem = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.common_list_item, 
				"field 'listItem'")), 
			R.id.common_list_item, 
			"field 'listItem'");
		target.line1Info = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.line1_info, 
				"field 'line1Info'")), 
			R.id.line1_info, 
			"field 'line1Info'");
		target.line2Info = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.line2_info, 
				"field 'line2Info'")), 
			R.id.line2_info, 
			"field 'line2Info'");
		target.rank = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.rank, 
				"field 'rank'")), 
			R.id.rank, 
			"field 'rank'");
		target.leftIcon = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.left_icon, 
				"field 'leftIcon'")), 
			R.id.left_icon, 
			"field 'leftIcon'");
		target.title = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.title, 
				"field 'title'")), 
			R.id.title, 
			"field 'title'");
		target.estimationText = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.estimation_text, 
				"field 'estimationText'")), 
			R.id.estimation_text, 
			"field 'estimationText'");
		target.countryFlag = 
			finder.castView(
				((View) finder.findRequiredView(source, R.id.country_flag, 
				"field 'countryFlag'")), 
			R.id.country_flag, 
			"field 'countryFlag'");
	};
 
	@Override
	public void unbind(T target) {
		super.unbind(target);		
		// Nulling each reference lets the holder drop its views after unbinding; this list mirrors
		// the one assigned in bind, so a field added there belongs here too.
		target.listItem = null;
		target.line1Info = null;
		target.line2Info = null;
		target.rank = null;
		target.leftIcon = null;
		target.title = null;
		target.estimationText = null;
		target.countryFlag = null;
	};

}
