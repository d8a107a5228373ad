package app.report.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.view.ChartBottomListItemView;
import com.lorsatia.app.framework.view.figure.FigureStateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom check-mark list where you can choose a country and enable or disable it
 * in the chart's {@link FigureStateHolder}.
 * The data objects are {@link SalesData.CountriesSalesData}
 *
 */

public class CountryToggleAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<SalesData.CountriesSalesData> countries;
    private FigureStateHolder figureState;
    /**
     * Item views are cached by position and reused instead of convertView. onClick reads this
     * cache, which setCountries empties.
     */
    private List<ChartBottomListItemView> itemViews = new ArrayList<>();
    private String trackingLabel;

    public CountryToggleAdapter(Context context) {
        this.context = context;
        this.countries = new ArrayList<>();
        this.itemViews = new ArrayList<>();
        trackingLabel = PreferencesWrapper.getPreferences().getCurrentEntranceName() + " Countries";
    }

    /**
     * Gets number of checked items
     * @return int number of checked items
     */

    private int countCheckedItems(){
        // Counts every country enabled in the figure state, shown or not.
        int count = 0;
        for (SalesData.CountriesSalesData country : countries){
            if (figureState.isItemEnabled(country.countryCode)){
                count++;
            }
        }
        return count;
    }

    /**
     * Copies the list but does not notify; the caller refreshes the list itself.
     */
    public void setCountries(List<SalesData.CountriesSalesData> countries) {
        this.itemViews.clear();
        this.countries.clear();
        this.countries.addAll(countries);
    }

    public void setFigureState(FigureStateHolder figureState) {
        this.figureState = figureState;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the data object's hashCode, so two rows can share one.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChartBottomListItemView itemView;
        // Positions not yet requested are held as empty slots in the cache.
        if (position < itemViews.size() && itemViews.get(position) != null) {
            itemView = itemViews.get(position);
        } else {
            itemView = new ChartBottomListItemView(context);
            while (itemViews.size() <= position) {
                itemViews.add(null);
            }
            itemViews.set(position, itemView);
        }

        // figureState must be set before the first getView call.
        itemView.bindData(countries.get(position),
                figureState.isItemEnabled(countries.get(position).countryCode), position);
        itemView.setOnClickListener(this);
        itemView.setTag(position);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored in getView.
        int position = (int) v.getTag();
        ChartBottomListItemView item = itemViews.get(position);
        String countryID = countries.get(position).countryCode;

        if (item.isChecked()) {
            AnalyticsTracker.trackTap(context, trackingLabel, "Country Toggle");
            item.toggle();
            figureState.setEnabledById(countryID, false);
        } else {
            // At most four countries can be checked at once. A tap that would check a fifth does
            // nothing and is not tracked.
            if (countCheckedItems() < 4) {
                AnalyticsTracker.trackTap(context, trackingLabel, "Country Toggle");
                item.toggle();
                // A country already in the figure state is re-enabled; an unknown one is added.
                if (figureState.containsId(countryID)) {
                    figureState.setEnabledById(countryID, true);
                } else {
                    figureState.addItem(countryID, true, true);
                }
            }
        }
    }
}
