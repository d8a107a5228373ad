/*
 * Drives a carousel from a CarouselChartModel. setViewModel builds a CarouselViewAdapter over the
 * model, installs it in the pager and observes the model. Each model update runs refresh, which
 * enables looping only when the model has enough data and reselects the model's key through the
 * adapter. The adapter reports selections back through onItemSelected, which scrolls the pager and
 * forwards changed selections to one external listener.
 */
package com.lorsatia.app.framework.view.carouselview;

import app.charts.CarouselChartModel;
import app.text.spannable.CarouselItemListener;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Observable;
import java.util.Observer;

public class CarouselView extends LoopViewPager implements CarouselItemListener, Observer {

    private CarouselViewAdapter adapter;
    private CarouselItemListener onItemSelectedListener;
    private CarouselChartModel viewModel;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last position forwarded to the external listener; -1 means none yet, so the first selection
     * is always forwarded.
     */
    private int selectedPosition = -1;
    @Override
    public void onItemSelected(int position, String keyString) {
        // In non-loop mode the boundary items cannot be selected
        if (!isLoopEnabled() && (position == 0 || position == getAdapter().getCount() - 1)) {
            return;
        }

        getInnerAdapter().notifyDataSetChanged();
        // Scrolls to the page before the selected one, wrapping to the last page for position 0;
        // e.g., with 6 items, position 4 scrolls to 3 and position 0 scrolls to 5.
        setCurrentPosition(position > 0 ? position - 1 : getAdapter().getCount() - 1);

        // Notify the listener only when the selection has changed
        if (selectedPosition == position) {
            return;
        } else {
            selectedPosition = position;
        }

        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(position, keyString);
        }
    }

    protected void refresh() {
        setLoopEnabled(viewModel.hasEnoughData());
        String selectedKey = viewModel.getSelectedKey();
        int index = viewModel.indexOfKey(selectedKey);

        // When the selected key is not in the model, the model's missing padding is used as the
        // position instead.
        if (index == -1) {
            adapter.selectPosition(viewModel.getMissingPadding());
        } else {
            adapter.selectPosition(index);
        }
        getInnerAdapter().notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(CarouselItemListener listener) {
        onItemSelectedListener = listener;
    }

    public void setViewModel(CarouselChartModel viewModel) {
        this.viewModel = viewModel;
        this.viewModel.addObserver(this);
        adapter = new CarouselViewAdapter();
        adapter.setDataSource(this.viewModel);
        adapter.setSelectionListener(this);
        // setAdapter must come before setPagePerScreen, because the pager only creates its loop
        // adapter inside setAdapter; refresh comes last since it needs both the model and the
        // adapter.
        setAdapter(adapter);
        setPagePerScreen(this.viewModel.getRequiredSize());
        refresh();
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }
}
