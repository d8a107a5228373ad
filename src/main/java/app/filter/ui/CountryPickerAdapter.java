/*
 * RecyclerView adapter for a country picker that mixes letter headers with country rows. The
 * constructor prunes the recent countries, sorts the full list and flattens everything into items,
 * which is what the item count, view types and binding read. Clicks on country rows edit
 * selectedCodes, the caller's own list, then rebind every row and report the list to the activity.
 * A maxSelection above 1 switches to multi-select rows with a minimum of one and a maximum of
 * maxSelection codes; otherwise each click replaces the selection.
 */
package app.filter.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.view.CountryPickerActivity;
import com.lorsatia.app.framework.model.CountryCodePair;
import com.lorsatia.app.framework.view.CheckableLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CountryPickerAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private CountryPickerActivity activity = null;
    /**
     * Full country list, sorted in place in the constructor, so the caller's list is reordered
     * too.
     */
    private List<CountryCodePair> countries;
    /**
     * Flattened rows in display order; every position used by the adapter indexes into it.
     */
    private List<PickerItem> items;
    private List<CountryCodePair> recentCountries;
    /**
     * Main country, shown as its own row ahead of the alphabetical groups when not null.
     */
    private CountryCodePair selectedCountry;

    /**
     * The list passed in by the caller, mutated directly by clicks and handed back in
     * onSelectionChanged.
     */
    private List<String> selectedCodes;
    private int maxSelection;

    public CountryPickerAdapter(CountryPickerActivity activity,
                                List<String> selectedCodes,
                                List<CountryCodePair> countries,
                                List<CountryCodePair> recentCountries,
                                CountryCodePair mainCountry,
                                int max
    ) {
        this.activity = activity;
        this.countries = countries;
        this.maxSelection = max;
        this.inflater = LayoutInflater.from(activity);
        // Must come after countries is assigned, because the recent entries are looked up in that
        // list.
        setRecentCountries(recentCountries);

        this.selectedCodes = selectedCodes;
        this.selectedCountry = mainCountry;

        // The header step below only merges neighbouring countries, so it relies on this order
        // placing names with the same first letter together.
        Collections.sort(this.countries);
        buildItems();
    }

    private void buildItems() {
        items = new ArrayList<>();
        // The recent section appears only for lists of more than 10 countries; with 8 countries
        // and 3 recents, no recent rows or header are added.
        boolean recentAvailable = this.recentCountries != null && this.recentCountries.size() > 0 && this.countries.size() > 10;
        if (recentAvailable) {
            PickerItem headerItem = new PickerItem(activity.getString(R.string.recent_picks));
            items.add(headerItem);
            for (int i = 0; i < this.recentCountries.size(); i++) {
                PickerItem item = new PickerItem(this.recentCountries.get(i));
                items.add(item);
            }
        }

        // Holds the initial of the last header written; a header is added whenever the next
        // country's initial differs.
        String lastCountry = "";

        if (this.selectedCountry != null) {
            if (recentAvailable) {
                // An untitled header separates the recent picks from the main country row.
                PickerItem byCountryHeader = new PickerItem("");
                items.add(byCountryHeader);
            }

            // The main country stays in the countries list, so it is also listed again under its
            // letter.
            PickerItem singleItem = new PickerItem(this.selectedCountry);
            items.add(singleItem);
        }

        for (int i = 0; i < this.countries.size(); i++) {
            CountryCodePair currentCountry = this.countries.get(i);
            String countryName = currentCountry.getCountry();
            // Example: Austria, Belgium, Brazil give rows A, Austria, B, Belgium, Brazil.
            String currentCountryName = countryName.substring(0, 1);
            if (!currentCountryName.equals(lastCountry)) {
                PickerItem header = new PickerItem(currentCountryName);
                items.add(header);
                lastCountry = currentCountryName;
            }
            PickerItem item = new PickerItem(currentCountry);
            items.add(item);
        }
    }

    /**
     * For each recent pair, finds the full-list entry with the same code ignoring case, copies
     * that entry's name onto the recent pair, and removes recents with no match. Both the passed
     * list and its pairs are changed in place; recent "de" matching "DE" takes the full list's
     * name.
     */
    private void setRecentCountries(List<CountryCodePair> countries) {
        this.recentCountries = countries;
        if (this.recentCountries != null) {
            for (Iterator<CountryCodePair> i = this.recentCountries.iterator(); i.hasNext(); ) {
                CountryCodePair item = i.next();
                CountryCodePair pair = null;
                for (CountryCodePair fullCountry : this.countries) {
                    if (fullCountry.getCode().equalsIgnoreCase(item.getCode())) {
                        pair = fullCountry;
                        break;
                    }
                }
                if (pair != null) {
                    item.setCoutry(pair.getCountry());
                } else {
                    i.remove();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // HEADER or ITEM, fixed by which PickerItem constructor built the row.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == HEADER) {
            ((HeaderViewHolder) holder).bind(items.get(position));
        } else if (getItemViewType(position) == ITEM) {
            ((CountryViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parmViewGroup, final int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;
        if (viewType == HEADER) {
            v = inflater.inflate(R.layout.filter_single_choice_header, parmViewGroup, false);
            vh = new HeaderViewHolder(v);
        } else if (viewType == ITEM) {
            // Multi-select row layout when more than one code may be chosen, single-choice
            // otherwise.
            if (maxSelection > 1) {
                v = inflater.inflate(R.layout.filter_multi_select_item, parmViewGroup, false);
            } else {
                v = inflater.inflate(R.layout.filter_single_choice_item, parmViewGroup, false);
            }
            vh = new CountryViewHolder(v);
        }
        return vh;
    }

    /**
     * Reads the PickerItem that bind stored as the view's tag. The early returns leave the
     * selection untouched and skip both the refresh and the callback.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof PickerItem) {
                    PickerItem item = (PickerItem) tag;
                    String code = item.country.getCode();
                    if (maxSelection > 1) {
                        // In multi-select mode a row view that is not Checkable changes nothing,
                        // yet still triggers the refresh and callback below.
                        if (v instanceof Checkable) {
                            if (selectedCodes.contains(code)) {
                                // Deselecting is refused when it would empty the selection: with
                                // only US selected, clicking US returns at once.
                                if (selectedCodes.size() > 1) {
                                    selectedCodes.remove(code);
                                } else if (selectedCodes.size() == 1) {
                                    // do nothing, at least one item is required.
                                    return;
                                }
                            } else {
                                // With maxSelection 3 and US, DE, FR selected, clicking JP is
                                // ignored.
                                if (selectedCodes.size() >= maxSelection) {
                                    // reached to max limit
                                    return;
                                }
                                selectedCodes.add(code);
                            }
                        }
                    } else {
                        // Single-choice mode: the clicked code replaces the whole selection.
                        selectedCodes.clear();
                        selectedCodes.add(code);
                    }
                }
            }
            // refresh the checked states and report the selection
            notifyDataSetChanged();
            // Passes the same list object the adapter keeps editing.
            activity.onSelectionChanged(selectedCodes);
        }
    };

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public CountryViewHolder(final View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }

        /**
         * The tag lets the click listener find this row's item. Only CheckableLayout rows get a
         * checked state and the click listener; other row views don't react to clicks.
         */
        public void bind(final PickerItem item) {
            itemView.setTag(item);
            titleView.setText(item.country.getCountry());
            if (itemView instanceof CheckableLayout) {
                CheckableLayout v = (CheckableLayout) itemView;
                if (selectedCodes.contains(item.country.getCode())) {
                    v.setChecked(true);
                } else {
                    v.setChecked(false);
                }
                v.setOnClickListener(itemClickListener);
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HeaderViewHolder(final View view) {
            super(view);
            // Header layouts use the platform title id, unlike item rows, which use the app's
            // R.id.title.
            titleView = (TextView) view.findViewById(android.R.id.title);
        }

        public void bind(final PickerItem item) {
            titleView.setText(item.headerTitle);
        }
    }

    /**
     * A row is either a header, with headerTitle set, or a country, with country set, depending on
     * the constructor used.
     */
    private class PickerItem {
        public int viewType;
        public CountryCodePair country;
        public String headerTitle;

        public PickerItem(CountryCodePair s) {
            this.viewType = ITEM;
            this.country = s;
        }

        public PickerItem(String h) {
            this.viewType = HEADER;
            this.headerTitle = h;
        }
    }

    /**
     * View-type values read by getItemViewType, onCreateViewHolder and onBindViewHolder; they must
     * stay distinct.
     */
    private static int HEADER = 100001;
    private static int ITEM = 100000;

}
