/*
 * Attaches swipe tracking to each row view as it is bound. bindSwipeLayout finds the row's
 * SwipeLayout and ties it to BaseSwipeAdapter's listeners, registering it once and only updating
 * positions on later binds.
 */
package app.ui.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public class SwipeBindAdapter extends BaseSwipeAdapter {
    protected RecyclerView.Adapter swipeAdapter;

    public SwipeBindAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
        this.swipeAdapter = adapter;
    }

    public void bindSwipeLayout(View view, int position) {
        // This value serves both as the SwipeLayout's view id and as the key of its tag.
        int dataPosition = getDataPosition(position);
        BaseSwipeAdapter.SwipeLayoutListener swipeLayoutListener = new BaseSwipeAdapter.SwipeLayoutListener(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(dataPosition);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        // A missing tag marks a fresh view. A tagged view is being reused and keeps its listeners,
        // which are only moved to the new position, so no listener is ever added twice.
        if (swipeLayout.getTag(dataPosition) == null) {
            BaseSwipeAdapter.SwipeItemListener swipeItemListener = new BaseSwipeAdapter.SwipeItemListener(position);
            swipeLayout.addSwipeListener(swipeItemListener);
            swipeLayout.addOnLayoutListener(swipeLayoutListener);
            swipeLayout.setTag(dataPosition, new BaseSwipeAdapter.SwipeTag(position, swipeItemListener, swipeLayoutListener));
            this.openLayouts.add(swipeLayout);
            return;
        }
        BaseSwipeAdapter.SwipeTag swipeTag = (BaseSwipeAdapter.SwipeTag) swipeLayout.getTag(dataPosition);
        swipeTag.swipeListener.setPosition(position);
        swipeTag.positionListener.setPosition(position);
        swipeTag.position = position;
    }
}
