/*
 * Data-binding mapper with no layouts of its own: every lookup returns null or zero, and its
 * single dependency, the library's base-adapters mapper, is where any other binding lookup must be
 * answered.
 */
package com.lorsatia.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray EMPTY_IDS = new SparseIntArray(0);

    /**
     * The app's layouts use view binding, not data binding, so no layout has a binding here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The multi-view variant likewise returns null for every layout id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Zero is returned for every tag, so no tag maps to a layout here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding-resource id gets a name from this mapper.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity one fits the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
