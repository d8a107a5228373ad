/*
 * Holds the values a carousel view shows, one per group of a CarouselModel, and tells
 * java.util.Observable observers when they change. setModel must run first: it builds the values
 * from the chosen ValueType, keeps them as the originals, sorts the keys and pads short key lists
 * with empty keys. applyTimeFilter then swaps in per-date values, or restores the originals for a
 * null date. The position-based getters read the padded key list, so a padded slot has an empty
 * key and a null value.
 */
package app.charts;

import android.text.Spannable;
import android.text.SpannableString;

import app.text.spannable.SpannableFormatter;
import app.text.spannable.SpannableFormatterFactory;

import com.lorsatia.app.framework.model.CarouselModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.joda.time.LocalDateTime;

/**
 *
 * A class that manages a model for a Carousel View
 *
 */
public class CarouselChartModel<T extends Number & Comparable<T>> extends Observable {

    protected CarouselModel<T> carouselModel;

    /**
     * Display order of the keys, including any "" padding added by setModel; positions used by
     * every getter index into this list.
     */
    protected List<String> keys;

    /**
     * Values currently shown; either the same map as originalValues or a map rebuilt by
     * applyTimeFilter.
     */
    protected Map<String, Number> values = new HashMap<>();

    protected Map<String, Number> originalValues = new HashMap<>();

    private LabelFormatter formatter;

    private Comparator<String> comparator;

    private ValueType valueType;

    private String selectedKey;

    public enum ValueType {
        LATEST_VALUE_TYPE,
        MIN_VALUE_TYPE,
        TOTAL_VALUE_TYPE,
    }

    public interface LabelFormatter {
        String getLabel(String key);
    }

    public CarouselChartModel() {
        this(null);
    }

    public CarouselChartModel(LabelFormatter formatter) {
        this.formatter = formatter;
        this.keys = new ArrayList<>();
    }

    /**
     * Builds one entry per group key of the model's data. A null valueType throws
     * NullPointerException at the switch, as any switch on a null enum does.
     */
    protected Map<String, Number> buildValues(CarouselModel<T> carouselModel, ValueType valueType) {
        Map<String, Number> values = new HashMap<>();
        for(String group : carouselModel.getData().keySet()) {
            switch(valueType) {
                case LATEST_VALUE_TYPE:
                    values.put(group, carouselModel.getLatestNumber(group));
                    break;
                case MIN_VALUE_TYPE:
                    values.put(group, carouselModel.getMinimumNumber(group));
                    break;
                case TOTAL_VALUE_TYPE:
                    values.put(group, carouselModel.getTotalNumber(group));
                    break;
            }
        }
        return values;
    }

    /**
     * A formatter function
     */
    protected SpannableFormatter createValueFormatter(int position) {
        // Every position gets the integer formatter here; a subclass returning null makes
        // getSpannableAt return an empty SpannableString.
        return SpannableFormatterFactory.integer();
    }

    public int getMissingPadding() {
        // Returns 1 when fewer than getRequiredSize values exist, matching the single "" key
        // setModel adds at each end.
        return hasEnoughData() ? 0 : 1;
    }

    public int indexOfKey(String key) {
        return keys.indexOf(key);
    }

    public int getKeyCount() {
        return keys.size();
    }

    public int getRequiredSize() {
        return 3;
    }

    public String getKeyAt(int position) {
        if (position < 0 || position >= keys.size()) return null;
        return keys.get(position);
    }

    public String getLabelAt(int position) {
        // Unlike getKeyAt there is no bounds check, so position must lie within getKeyCount.
        if (formatter != null) return formatter.getLabel(keys.get(position));
        return keys.get(position);
    }

    public Number getValueAt(int position) {
        return values.get(keys.get(position));
    }

    public Spannable getSpannableAt(int position) {
        SpannableFormatter formatter = createValueFormatter(position);
        return formatter == null ? new SpannableString("") : formatter.format(getValueAt(position));
    }

    public int getValueCount() {
        return values.size();
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public boolean isSelectable(int position) {
        return true;
    }

    public boolean hasEnoughData() {
        return getValueCount() >= getRequiredSize();
    }

    public boolean isSelectedAt(int position) {
        // Position must be in range: getKeyAt returns null outside it and equals on null throws.
        return getKeyAt(position).equals(selectedKey);
    }

    /**
     * Apply date filter
     */
    public void applyTimeFilter(LocalDateTime fromDate) {
        if (fromDate == null) {
            // A null date restores the map built by the last setModel; the carouselModel is not
            // read on this path.
            this.values = this.originalValues;
        } else {
            // Needs setModel to have run, since carouselModel is read here; keys are not
            // re-sorted, so display order is kept.
            this.values = new HashMap<>();
            for(String key : carouselModel.getData().keySet()) {
                this.values.put(key, carouselModel.getNumber(key, fromDate));
            }
        }

        setChanged();
        notifyObservers();
    }

    public void setComparator(Comparator<String> comparator) {
        this.comparator = comparator;
    }

    public void setModel(CarouselModel<T> carouselModel, ValueType valueType) {
        this.carouselModel = carouselModel;
        this.valueType = valueType;

        // Both fields point to the same map, so applyTimeFilter(null) can return to exactly these
        // values.
        this.values = originalValues = buildValues(carouselModel, valueType);

        // sort the keys
        this.keys = new ArrayList<>(values.keySet());
        // A null comparator makes Collections.sort use the keys' natural String order.
        Collections.sort(this.keys, this.comparator);

        // fills in the missing keys
        if (keys.size() < getRequiredSize()) {
            // Adds one empty key at each end, e.g. ["a","b"] becomes ["","a","b",""], so the real
            // keys sit between padding slots.
            keys.add(0, "");
            keys.add("");
        }

        setChanged();
        notifyObservers();
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }
}
