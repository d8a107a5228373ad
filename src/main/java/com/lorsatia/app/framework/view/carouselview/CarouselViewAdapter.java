/*
 * Supplies the carousel's pages from a CarouselChartModel. Each page is a ViewHolder whose
 * inflated root view is added to the pager, and its title, number, lock icon and selected state
 * are read from the model by position. A click reads the position stored in the view's tag, looks
 * up the key at that position, stores it as the model's selected key and reports the key's index
 * to the selection listener.
 */
package com.lorsatia.app.framework.view.carouselview;

import app.charts.CarouselChartModel;

import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.FontManager;

import app.text.spannable.CarouselItemListener;

public class CarouselViewAdapter extends PagerAdapter {
    private CarouselChartModel dataSource;
    private CarouselItemListener selectionListener;

    private void bindHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    private void onItemClick(View view) {
        selectPosition((int) view.getTag());
    }

    private View.OnClickListener clickListener = view -> onItemClick(view);

    private void selectItem(String keyString) {
        dataSource.setSelectedKey(keyString);
        if (selectionListener != null) {
            selectionListener.onItemSelected(dataSource.indexOfKey(keyString), keyString);
        }
    }

    public void setSelectionListener(CarouselItemListener listener) {
        selectionListener = listener;
    }

    /**
     * Positions with no key (null) are ignored, so nothing is selected or reported.
     */
    void selectPosition(int position) {
        String keyString = dataSource.getKeyAt(position);
        if (keyString != null) {
            selectItem(keyString);
        }
    }

    public void setDataSource(CarouselChartModel dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewHolder) object).itemView);
    }

    @Override
    public int getCount() {
        return dataSource.getKeyCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged rebuilds all pages and rebinds
        // their selected state.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a fraction of the pager's width; with a required size of 5, every page
        // is 0.2 wide, so five fit on screen.
        return 1f / dataSource.getRequiredSize();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_carousel_item, container, false);
        ViewHolder holder = new ViewHolder(view);
        bindHolder(holder, position);
        container.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The holder, not its view, is the page object, which is why destroyItem and
        // isViewFromObject go through itemView.
        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    public class ViewHolder {
        private View itemView;

        @Bind(R.id.title_text) TextView mTitleView;
        @Bind(R.id.number_text) TextView mNumberView;
        @Bind(R.id.icon_lock) ImageView mLockIcon;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
            this.itemView.setOnClickListener(clickListener);
            FontManager.applyBoldFont(mTitleView);
            FontManager.applyAvenirFont(mNumberView);
        }

        public void bind(int position) {
            boolean isSelectable = (dataSource.isSelectable(position));

            // Stored as an Integer so onItemClick can cast the tag back to the position.
            itemView.setTag((Integer) position);
            itemView.setSelected(dataSource.isSelectedAt(position));
            mTitleView.setText(dataSource.getLabelAt(position));
            mLockIcon.setVisibility(isSelectable ? View.GONE : View.VISIBLE);
            // INVISIBLE keeps the number's space while the lock icon shows; a null span below
            // hides it with GONE instead.
            mNumberView.setVisibility(isSelectable ? View.VISIBLE : View.INVISIBLE);
            Spannable span = dataSource.getSpannableAt(position);
            if (span == null) {
                mNumberView.setVisibility(View.GONE);
            } else {
                mNumberView.setText(span);
            }
        }
    }
}
