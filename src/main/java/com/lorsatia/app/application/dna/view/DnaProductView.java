/*
 * A FrameLayout that lists DnaProduct items in a height-capped vertical RecyclerView and reports
 * taps to a ProductSelectListener. The adapter is created in the constructor, so setData and
 * setCurrentSelection work before inflation ends. The recycler view is found and wired only in
 * onFinishInflate, so setMaxHeight needs the view to be inflated first. A tap on a row reaches
 * clickListener, which reads the product from the row's tag set in ViewHolder.bind and passes it
 * to onSelect.
 */
package com.lorsatia.app.application.dna.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.framework.view.MaxHeightRecyclerView;

import java.util.List;

public class DnaProductView extends FrameLayout {
    @Bind(R.id.recycler_view)
    MaxHeightRecyclerView mRecyclerView;

    private DnaProductsAdapter productsAdapter;

    private ProductSelectListener selectListener;

    /**
     * Views whose tag is not a DnaProduct, and taps made while no listener is set, are ignored.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof DnaData.DnaProduct) {
                if (selectListener != null) {
                    selectListener.onSelect((DnaData.DnaProduct) tag);
                }
            }
        }
    };

    public DnaProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DnaProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }

    private void initAdapter() {
        productsAdapter = new DnaProductsAdapter();
        productsAdapter.setItemClickListener(clickListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding has to come before the recycler view is used, because mRecyclerView is null
        // until then.
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(productsAdapter);
    }

    /**
     * The adapter is not notified here, so the new highlight appears only on rows bound later, for
     * example after setData.
     */
    public void setCurrentSelection(String product_id) {
        productsAdapter.setCurrentSelection(product_id);
    }

    public void setData(List<DnaData.DnaProduct> products) {
        productsAdapter.setProducts(products);
    }

    public void setMaxHeight(int heightPx) {
        mRecyclerView.setMaxHeight(heightPx);
    }

    public void setOnSelectListener(ProductSelectListener listener) {
        this.selectListener = listener;
    }

    public interface ProductSelectListener {
        void onSelect(DnaData.DnaProduct selectProduct);
    }
}
