/*
 * A list row that shows a category's name and value and implements Checkable, so a list can mark
 * it selected. The checked flag is mirrored by swapping the checkbox image between two drawables.
 * Each constructor chains into initViews, which inflates the layout and caches the child views
 * before setChecked or bind can use them.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.CategoryAdapter;
import com.lorsatia.app.util.FontHelper;

public class CategoryListItemView extends RelativeLayout implements Checkable {

    /**
     * This is the only state isChecked reads. The icon changes only through setChecked, so
     * assigning this field directly would leave the image out of step.
     */
    private boolean checked = false;

    private TextView nameView;
    private TextView valueView;
    private ImageView checkBox;


    public CategoryListItemView(Context context) {
        this(context, null);
    }

    public CategoryListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with this view as its root, so its children attach straight to
        // this RelativeLayout and the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.category_list_item, this);
        nameView = ((TextView)findViewById(R.id.category_name));
        FontHelper.setFont(context, nameView, FontHelper.FONT_REGULAR);
        valueView = ((TextView)findViewById(R.id.category_value));
        FontHelper.setFont(context, valueView, FontHelper.FONT_MEDIUM);
        checkBox = (ImageView) findViewById(R.id.category_checkbox);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkBox.setImageResource(this.checked ? R.drawable.ic_caton : R.drawable.ic_catoff);
    }

    @Override
    public void toggle() {
        // Going through setChecked keeps the icon in step with the flag.
        setChecked(!checked);
    }

    public void bind(CategoryAdapter.CategoryItem item, boolean isSelected) {
        nameView.setText(item.getName());
        // Converting to a String makes setText take the CharSequence overload.
        valueView.setText(String.valueOf(item.getValue()));
        // The selection is applied last, so it overrides whatever state an earlier bind left on
        // this view.
        setChecked(isSelected);
    }
}
