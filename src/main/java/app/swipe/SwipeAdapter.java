package app.swipe;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

import app.ui.swipe.SwipeBindAdapter;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout. Subclasses name that layout's id in
 * getSwipeLayoutResourceId and bind each row through swipeHelper.bindSwipeLayout; the open rows
 * are tracked by swipeHelper.
 */
public abstract class SwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerInterface, SwipeAdapterInterface {

    protected SwipeBindAdapter swipeHelper = new SwipeBindAdapter(this);

    @Override
    public void closeAllItems() {
        swipeHelper.closeAllItems();
    }

    @Override
    public List<Integer> getOpenPositions() {
        return swipeHelper.getOpenPositions();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return swipeHelper.getOpenLayouts();
    }

    @Override
    public boolean isOpen(int position) {
        return swipeHelper.isOpen(position);
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        swipeHelper.setMode(mode);
    }

    /**
     * Lets a subclass drop its own state when its list is reset; the base keeps none.
     */
    public void onReset() {
    }
}
