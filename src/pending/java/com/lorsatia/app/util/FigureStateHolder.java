/*
 * Holds groups of fixed-size slot arrays of named items, each with checked and pinned flags, and
 * tells Observers which slot indexes changed. A null entry is an empty slot. Item methods without
 * a group argument act on currentGroup, which setCurrentGroup sets. updateGroup fills a group from
 * a name list at first. Once markReady or restoreState has set the ready flag, later calls on a
 * non-empty group only drop items whose names left the list. State goes into and comes back from a
 * Bundle as one parcelable array per group.
 */
package com.lorsatia.app.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FigureStateHolder extends Observable {

    /**
     * One array per group, each with slotCount entries.
     */
    private List<FigureStateItem[]> groups;
    /**
     * Must be a valid group index before any item call that uses it, since groups.get throws for
     * an index out of range.
     */
    private int currentGroup;
    private int slotCount;
    /**
     * Once true, updateGroup prunes a non-empty group instead of refilling it. markReady and
     * restoreState set it, and clear resets it.
     */
    private boolean ready;

    // Defaults to (2 groups of 4 items each)
    public FigureStateHolder() {
        this(2, 4);
    }

    /**
     * Both counts must be positive, otherwise InvalidParameterException is thrown. For example,
     * (2, 4) gives two arrays of four empty slots.
     */
    public FigureStateHolder(int numberOfGroups, int defaultNumberOfItems) {
        if (numberOfGroups <= 0 || defaultNumberOfItems <= 0)
            throw new InvalidParameterException();
        slotCount = defaultNumberOfItems;
        ready = false;
        groups = new ArrayList<>(numberOfGroups);
        for (int i = 0; i < numberOfGroups; i++) {
            groups.add(new FigureStateItem[slotCount]);
        }
        currentGroup = 0;
    }

    /**
     * Nulls every slot but keeps the groups and their lengths. Dropping ready makes the next
     * updateGroup refill rather than prune. No observers are notified.
     */
    public void clear() {
        for (int i = 0; i < groups.size(); i++) {
            FigureStateItem[] items = groups.get(i);
            if (items != null && items.length > 0) {
                for (int j = 0; j < items.length; j++) {
                    items[j] = null;
                }
            }
        }
        ready = false;
    }

    public void setCurrentGroup(int group) {
        currentGroup = group;
    }

    public int indexOfItem(String name) {
        return indexOfItemInGroup(currentGroup, name);
    }

    public int indexOfItemInGroup(int group, String name) {
        FigureStateItem[] items = groups.get(group);
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null)
                continue;
            if (items[i].name.equals(name))
                return i;
        }
        return -1;
    }

    public void markReady() {
        ready = true;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public void notifyItemChanged(int index) {
        // Wraps the single index so observers always receive an int array of changed slots.
        int[] changed = new int[] {index};
        notifyChanged(changed);
    }

    public void notifyChanged(int[] changedIndexes) {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(changedIndexes);
    }

    /**
     * Example: before ready, names [a, b, c] fill slots 0 to 2 of an empty group as checked and
     * pinned. After ready, a later list [a, c] only nulls the slot holding b. Neither path
     * notifies observers.
     */
    public void updateGroup(int group, List<String> names) {
        if (ready && !isGroupEmpty(group)) {
            removeMissingItems(group, names);
        } else {
            fillItems(group, names);
        }
    }

    private void removeMissingItems(int group, List<String> names) {
        FigureStateItem[] items = groups.get(group);
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                continue;
            }
            // Not in list, clear item
            if (names.indexOf(items[i].name) == -1) {
                items[i] = null;
            }
        }
    }

    private void fillItems(int group, List<String> names) {
        FigureStateItem[] items = groups.get(group);
        // Names past slotCount are dropped, so four slots and six names keep only the first four.
        // Slots past the list's length keep what they held.
        for (int i = 0; i < names.size() && i < slotCount; i++) {
            items[i] = new FigureStateItem(names.get(i), true, true);
        }
    }

    private boolean isGroupEmpty(int group) {
        FigureStateItem[] items = groups.get(group);
        for (FigureStateItem item : items) {
            if (item != null)
                return false;
        }

        return true;
    }

    public void setItemChecked(int index, boolean checked) {
        setItemChecked(currentGroup, index, checked);
    }

    public void setItemChecked(int group, int index, boolean checked) {
        FigureStateItem[] items = groups.get(group);
        // Notifies only when an existing item actually changes. An empty slot or an unchanged
        // value is a no-op, and an index outside the array throws.
        if (items[index] != null && items[index].checked != checked) {
            items[index].checked = checked;
            notifyItemChanged(index);
        }
    }

    public void setItemPinned(int index, boolean pinned) {
        setItemPinned(currentGroup, index, pinned);
    }

    public void setItemPinned(int group, int index, boolean pinned) {
        FigureStateItem[] items = groups.get(group);
        if (items[index] != null && items[index].pinned != pinned) {
            items[index].pinned = pinned;
            // Pinning also checks the item and unpinning unchecks it, so the two flags move
            // together.
            items[index].checked = pinned;
            notifyItemChanged(index);
        }
    }

    /**
     * Only the first slot whose name matches is changed. Names are compared with equals, so a null
     * argument never matches.
     */
    public void setItemChecked(String name, boolean checked) {
        FigureStateItem[] items = groups.get(currentGroup);
        for (int i = 0; i < items.length; i++) {
            FigureStateItem item = items[i];
            if (item == null) {
                continue;
            }
            if (item.name.equals(name)) {
                setItemChecked(i, checked);
                break;
            }
        }
    }

    /**
     * Writes into the first slot that is empty or unpinned, replacing any unpinned item there.
     * Pinned items are never overwritten, and if every slot is pinned the name is dropped without
     * notice. A name already present is not detected.
     */
    public void addItem(String name, boolean checked, boolean pinned) {
        FigureStateItem[] items = groups.get(currentGroup);
        for (int i = 0; i < items.length; i++) {
            FigureStateItem item = items[i];
            if (item == null || !item.pinned) {
                items[i] = new FigureStateItem(name, pinned, checked);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public boolean hasItem(String name) {
        FigureStateItem[] items = groups.get(currentGroup);
        for (FigureStateItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isItemChecked(int index) {
        return isItemChecked(currentGroup, index);
    }

    public boolean isItemChecked(int group, int index) {
        FigureStateItem[] items = groups.get(group);
        return items[index] != null && items[index].checked;
    }

    public boolean isItemPinned(int index) {
        return isItemPinned(currentGroup, index);
    }

    public boolean isItemPinned(int group, int index) {
        FigureStateItem[] items = groups.get(group);
        return items[index] != null && items[index].pinned;
    }

    public boolean isItemPinned(String name) {
        FigureStateItem[] items = groups.get(currentGroup);
        for (FigureStateItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.name.equals(name)) {
                return item.pinned;
            }
        }
        return false;
    }

    public String getItemName(int index) {
        return getItemName(currentGroup, index);
    }

    public String getItemName(int group, int index) {
        FigureStateItem[] items = groups.get(group);
        return items[index] != null ? items[index].name : null;
    }

    public void saveState(Bundle outState) {
        // Keys are items_size plus items0, items1 and so on, and restoreState reads back the same
        // keys.
        outState.putInt("items_size", groups.size());
        for (int i = 0; i < groups.size(); i++) {
            outState.putParcelableArray("items" + i, groups.get(i));
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // A missing items_size reads as 0, which leaves no groups at all.
        int size = savedInstanceState.getInt("items_size");
        groups.clear();
        for (int i = 0; i < size; i++) {
            // Each restored group gets this instance's slotCount slots rather than the saved
            // length. A missing array restores as all empty.
            FigureStateItem[] items = new FigureStateItem[slotCount];
            Parcelable[] parcelables =
                    savedInstanceState.getParcelableArray("items" + i);
            if (parcelables != null) {
                for (int j = 0; j < parcelables.length; j++) {
                    items[j] = (FigureStateItem) parcelables[j];
                }
            }
            groups.add(items);
        }
        // Setting ready makes updateGroup prune non-empty restored groups rather than refill them.
        ready = true;
    }

    /**
     * One slot's named item, made Parcelable so groups can be stored in a Bundle.
     */
    static class FigureStateItem implements Parcelable {
        public String name;
        public boolean checked;
        public boolean pinned;

        public FigureStateItem(String name, boolean pinned, boolean checked) {
            this.name = name;
            this.pinned = pinned;
            this.checked = checked;
        }

        /**
         * Reads in the order writeToParcel writes: name, then checked, then pinned as 1 or 0.
         * Changing one side alone would swap the flags.
         */
        public FigureStateItem(Parcel in) {
            name = in.readString();
            checked = in.readInt() == 1;
            pinned = in.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(checked ? 1 : 0);
            dest.writeInt(pinned ? 1 : 0);
        }

        /**
         * Parcelable types need this static CREATOR to rebuild items when the Bundle is read.
         */
        public static final Parcelable.Creator<FigureStateItem> CREATOR =
                new FigureStateItemCreator();
    }
}
