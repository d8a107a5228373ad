/*
 * Keeps several fixed-size arrays of FigureStateItem slots, each holding an id with enabled and
 * checked flags, and treats one array as the current set for the id-based and *Current methods.
 * updateSet loads a list of ids into a set, either filling slots from the start or, after
 * enableDiff and when the set already holds items, clearing slots whose ids are no longer listed.
 * addItem and setEnabledAt report changes to Observable observers as an int[] of affected slot
 * indices, while updateSet sends no notification.
 */
package com.lorsatia.app.framework.view.figure;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.parceler.Parcel;

public class FigureStateHolder extends Observable {

    @Parcel
    public static class FigureStateItem {
        public String mId;
        public boolean mIsEnabled;
        public boolean mIsChecked;

        public FigureStateItem() {
        }

        public FigureStateItem(String id, boolean isEnabled, boolean isChecked) {
            mId = id;
            mIsEnabled = isEnabled;
            mIsChecked = isChecked;
        }
    }

    /**
     * One array per set, each of length maxItems; a null entry is an empty slot.
     */
    private List<FigureStateItem[]> itemSets;
    /**
     * False until enableDiff is called; it switches updateSet from filling to pruning.
     */
    private boolean diffEnabled;

    private int maxItems;
    /**
     * setCurrentSet does not check the range, so a bad value shows up as IndexOutOfBoundsException
     * in the next method that reads the current set.
     */
    private int currentSet;

    public FigureStateHolder() {
        // Two sets of four slots each.
        this(2, 4);
    }

    public FigureStateHolder(int setCount, int maxItems) {

        // Zero or negative sizes are rejected before any array is built.
        if (setCount <= 0 || maxItems <= 0) {
            throw new InvalidParameterException();
        }
        this.maxItems = maxItems;
        this.diffEnabled = false;

        itemSets = new ArrayList<>(setCount);
        for (int i = 0; i < setCount; i++) {
            itemSets.add(new FigureStateItem[this.maxItems]);
        }
        currentSet = 0;
    }

    /**
     * Writes ids into slots from 0, each enabled and checked, stopping at the list end or
     * maxItems: a 6-id list fills only 4 slots, and a 2-id list into a full set replaces slots 0
     * and 1 while slots 2 and 3 keep their old items.
     */
    private void fillSet(int setNumber, List<String> list) {
        FigureStateItem[] set = itemSets.get(setNumber);
        for (int i = 0; i < list.size() && i < maxItems; i++) {
            set[i] = new FigureStateItem(list.get(i), true, true);
        }
    }

    private boolean isSetEmpty(int setNumber) {
        FigureStateItem[] set = itemSets.get(setNumber);
        for (FigureStateItem item : set) {
            if (null != item) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only clears slots and never adds or moves items, so positions stay stable: set [a,b,c,null]
     * with list [a,c,d] becomes [a,null,c,null].
     */
    private void removeMissing(int setNumber, List<String> list) {
        FigureStateItem[] set = itemSets.get(setNumber);
        for (int i = 0; i < set.length; i++) {
            FigureStateItem item = set[i];
            if (null != item) {
                int index = list.indexOf(item.mId);
                if (index == -1) {
                    // new list doesn't contain this id - remove the
                    // entry
                    set[i] = null;
                }
            }
        }
    }

    public boolean containsId(String id) {
        FigureStateItem[] set = itemSets.get(currentSet);
        for (FigureStateItem item : set) {
            if (null != item) {
                if (item.mId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * position must lie in 0..maxItems-1, or the array access throws; an empty slot yields null.
     */
    public String getIdAt(int setNumber, int position) {
        FigureStateItem item = itemSets.get(setNumber)[position];
        if (null != item) {
            return item.mId;
        }
        return null;
    }

    public String getCurrentId(int position) {
        return getIdAt(currentSet, position);
    }

    public int getMaxItems() {
        return maxItems;
    }

    /**
     * The first slot that is empty or disabled is taken, so a disabled item is overwritten. When
     * every slot holds an enabled item, nothing is added and no observer is told. Note that the
     * arguments reach the constructor reordered as (id, isEnabled, isChecked).
     */
    public void addItem(String id, boolean isChecked, boolean isEnabled) {
        FigureStateItem[] set = itemSets.get(currentSet);
        for (int i = 0; i < set.length; i++) {
            FigureStateItem item = set[i];
            if (null == item || !item.mIsEnabled) {
                set[i] = new FigureStateItem(id, isEnabled, isChecked);
                notifyIndex(i);
                break;
            }
        }
    }

    public boolean isCheckedAt(int setNumber, int position) {
        FigureStateItem item = itemSets.get(setNumber)[position];
        return (null != item) && item.mIsChecked;
    }

    public boolean isCheckedCurrent(int position) {
        return isCheckedAt(currentSet, position);
    }

    /**
     * Returns false both for an unknown id and for a disabled item.
     */
    public boolean isItemEnabled(String id) {
        FigureStateItem[] set = itemSets.get(currentSet);
        for (FigureStateItem item : set) {
            if (null != item) {
                if (item.mId.equals(id)) {
                    return item.mIsEnabled;
                }
            }
        }
        return false;
    }

    public void notifyIndex(int index) {
        notifyIndices(new int[] {
            index
        });
    }

    public void notifyIndices(int[] indices) {
        // Observable drops notifyObservers unless setChanged was called first; observers get the
        // index array as their argument.
        setChanged();
        notifyObservers(indices);
    }

    public void setCurrentSet(int setNumber) {
        this.currentSet = setNumber;
    }

    public void setEnabledAt(int setNumber, int position, boolean enabled) {
        FigureStateItem item = itemSets.get(setNumber)[position];
        // The checked flag is forced to the new enabled value, and nothing changes or notifies
        // when enabled already matches, so an enabled but unchecked item stays unchecked after
        // setEnabledAt(..., true).
        if (null != item && item.mIsEnabled != enabled) {
            item.mIsChecked = item.mIsEnabled = enabled;
            notifyIndex(position);
        }
    }

    public void setEnabledCurrent(int position, boolean isEnabled) {
        setEnabledAt(currentSet, position, isEnabled);
    }

    public void setEnabledById(String id, boolean isEnabled) {
        FigureStateItem[] set = itemSets.get(currentSet);
        for (int i = 0; i < set.length; i++) {
            FigureStateItem item = set[i];
            if (null != item) {
                if (item.mId.equals(id)) {
                    // Stops at the first slot with that id.
                    setEnabledCurrent(i, isEnabled);
                    break;
                }
            }
        }
    }

    public void enableDiff() {
        this.diffEnabled = true;
    }

    public void updateSet(int setNumber, List<String> list) {
        // Pruning needs existing items, so an empty set is filled even in diff mode.
        if (diffEnabled && !isSetEmpty(setNumber)) {
            removeMissing(setNumber, list);
        } else {
            fillSet(setNumber, list);
        }
    }
}
