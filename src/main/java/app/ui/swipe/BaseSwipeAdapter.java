/*
 * Keeps track of which rows of a list have their SwipeLayout opened and closes rows to honour the
 * current mode. Per-row listeners feed state in: SwipeItemListener records opens and closes, while
 * SwipeLayoutListener pushes that recorded state back onto a layout whenever it is laid out, so a
 * reused view shows its new position's state. Single mode holds one openPosition, with -1 meaning
 * none, while Multiple mode holds the openPositions set. openLayouts gathers every registered
 * layout, open or not, and closeOthers and closeAllItems act through it.
 */
package app.ui.swipe;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

public abstract class BaseSwipeAdapter implements SwipeItemMangerInterface {
    private Attributes.Mode mode = Attributes.Mode.Single;
    protected BaseAdapter listAdapter;
    public final int noPosition = -1;
    protected Set<Integer> openPositions = new HashSet();
    protected Set<SwipeLayout> openLayouts = new HashSet();
    protected int openPosition = -1;
    protected RecyclerView.Adapter recyclerAdapter;

    class SwipeItemListener extends SimpleSwipeListener {
        private int position;

        SwipeItemListener(int position) {
            this.position = position;
        }

        /**
         * Rebinding a reused layout moves this listener to the new position instead of adding a
         * second listener.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            // In Single mode the other layouts start closing as soon as this one starts to open,
            // not only once it is fully open.
            if (BaseSwipeAdapter.this.mode == Attributes.Mode.Single) {
                BaseSwipeAdapter.this.closeOthers(swipeLayout);
            }
        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            if (BaseSwipeAdapter.this.mode == Attributes.Mode.Multiple) {
                BaseSwipeAdapter.this.openPositions.add(Integer.valueOf(this.position));
                return;
            }
            // openPosition is overwritten here, so in Single mode the row opened last is the one
            // isOpen reports.
            BaseSwipeAdapter.this.closeOthers(swipeLayout);
            BaseSwipeAdapter.this.openPosition = this.position;
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            if (BaseSwipeAdapter.this.mode == Attributes.Mode.Multiple) {
                BaseSwipeAdapter.this.openPositions.remove(Integer.valueOf(this.position));
            } else {
                BaseSwipeAdapter.this.openPosition = -1;
            }
        }
    }

    class SwipeLayoutListener implements SwipeLayout.OnLayout {
        private int position;

        SwipeLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Brings the layout in line with isOpen for its current position: open(false, false) when
         * open, close(false, false) otherwise.
         */
        @Override
        public void onLayout(SwipeLayout swipeLayout) {
            // Row views are reused, so the state shown is taken from the position now bound, not
            // from the item the view showed before.
            if (BaseSwipeAdapter.this.isOpen(this.position)) {
                swipeLayout.open(false, false);
            } else {
                swipeLayout.close(false, false);
            }
        }
    }

    class SwipeTag {
        SwipeItemListener swipeListener;
        SwipeLayoutListener positionListener;
        int position;

        SwipeTag(int position, SwipeItemListener swipeItemListener, SwipeLayoutListener swipeLayoutListener) {
            this.swipeListener = swipeItemListener;
            this.positionListener = swipeLayoutListener;
            this.position = position;
        }
    }

    /**
     * The adapter must be non-null and implement SwipeItemMangerInterface. This constructor leaves
     * listAdapter null.
     */
    public BaseSwipeAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        if (adapter instanceof SwipeItemMangerInterface) {
            this.recyclerAdapter = adapter;
            return;
        }
        throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
    }

    public void closeOthers(SwipeLayout swipeLayout) {
        // The listeners in this class change only openPosition and openPositions, so calling close
        // inside the loop leaves openLayouts unchanged while it is iterated.
        for (SwipeLayout openLayout : this.openLayouts) {
            if (openLayout != swipeLayout) {
                openLayout.close();
            }
        }
    }

    /**
     * The result is a view id from SwipeAdapterInterface, not a data index. The adapter must also
     * implement SwipeAdapterInterface, or the cast throws ClassCastException. Returns -1 when
     * neither adapter is set.
     */
    public int getDataPosition(int position) {
        BaseAdapter baseAdapter = this.listAdapter;
        if (baseAdapter != null) {
            return ((SwipeAdapterInterface) baseAdapter).getSwipeLayoutResourceId(position);
        }
        RecyclerView.Adapter adapter = this.recyclerAdapter;
        if (adapter != null) {
            return ((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
        }
        return -1;
    }

    public List<Integer> getOpenPositions() {
        if (this.mode == Attributes.Mode.Multiple) {
            // Multiple mode returns a copy, so later opens and closes do not change the returned
            // list.
            return new ArrayList(this.openPositions);
        }
        // Single mode always returns exactly one element. With nothing open the result is [-1],
        // not an empty list, and the list is fixed-size.
        return Arrays.asList(Integer.valueOf(this.openPosition));
    }

    public List<SwipeLayout> getOpenLayouts() {
        // A copy, so callers may iterate it while layouts open or close.
        return new ArrayList(this.openLayouts);
    }

    public boolean isOpen(int position) {
        if (this.mode == Attributes.Mode.Multiple) {
            return this.openPositions.contains(Integer.valueOf(position));
        }
        return this.openPosition == position;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        // Positions and layouts recorded under the old mode are dropped, so Single and Multiple
        // state never mix.
        this.openPositions.clear();
        this.openLayouts.clear();
        this.openPosition = -1;
    }

    @Override
    public void closeAllItems() {
        // Tracked state is reset before closing, so isOpen already reports false for every
        // position before the layouts finish closing.
        if (this.mode == Attributes.Mode.Multiple) {
            this.openPositions.clear();
        } else {
            this.openPosition = -1;
        }
        for (SwipeLayout swipeLayout : this.openLayouts) {
            swipeLayout.close();
        }
    }
}
