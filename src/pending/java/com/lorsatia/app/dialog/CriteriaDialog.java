/*
 * Shows an editable list of ranking criteria (store, device, feed, country, category, date), each
 * row opening a picker, and keeps the choices consistent with a per-store metadata database.
 * configure must run before show: it picks the store, opens that store's database and validates
 * every criterion through refreshEntries. Each picker listener stores the new choice and re-runs
 * refreshEntries for the criteria after it, because each criterion is filtered by the ids of those
 * before it. The package-visible fields are shared with the listener classes that drive this
 * dialog.
 */
package com.lorsatia.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorsatia.app.R;
import com.lorsatia.app.data.MetaDataDB;
import com.lorsatia.app.data.MetaDataManager;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.model.Category;
import com.lorsatia.app.data.model.Country;
import com.lorsatia.app.data.model.DateRange;
import com.lorsatia.app.data.model.Device;
import com.lorsatia.app.data.model.DisplayableEntry;
import com.lorsatia.app.data.model.Entry;
import com.lorsatia.app.data.model.EntryType;
import com.lorsatia.app.data.model.Feed;
import com.lorsatia.app.data.model.MetaDataType;
import com.lorsatia.app.exception.CriteriaException;
import com.lorsatia.app.util.CountryResolver;
import com.lorsatia.app.util.DateFormatHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class CriteriaDialog extends AlertDialog {
	/**
	 * Receives the final criteria; a null date is the one shown as the latest date in the list.
	 */
	public static interface CriteriaListener {
		public void onCriteriaChanged(MetaDataType type, Device device,
				Feed feed, Country country, Category category, Date date);
	}

	static class Store extends DisplayableEntry {

		public Store(String name, String key) {
			super(EntryType.STORE, name, key);
		}
	}

	/**
	 * Store ids 0 and 1 match MetaDataType.intValue, and openMetaDataDB2 and collectEntryIds rely
	 * on them; the empty name is replaced by the translated name from the same group 3 used for
	 * store rows.
	 */
	static class GPStore extends Store {
		public GPStore() {
			super("", "google-play");
			displayName = MetaDataTranslator.getInstance().getString(
					"google-play", 3, "google-play");
			setId(1);
		}
	}

	static class IOSStore extends Store {
		public IOSStore() {
			super("", "ios");
			displayName = MetaDataTranslator.getInstance().getString("ios", 3,
					"ios");
			setId(0);
		}
	}

	/**
	 * Null until configure runs; show, collectEntryIds and refreshEntries all dereference it.
	 */
	Store store = null;
	Device device;
	Feed feed;
	Country country;
	Category category;
	/**
	 * Set by the DATE_RANGE refresh and read by showDateRangeDialog; stays null until a refresh
	 * finds a range.
	 */
	private DateRange dateRange;
	Date date;
	MetaDataDB metaDataDB = null;
	/**
	 * While true, refreshEntries looks entries up by key instead of by the entry itself, so
	 * choices made under the previous store are carried over by key into the new store's database.
	 */
	private boolean storeChanged = false;
	/**
	 * The list shown by the open single-choice dialog; click listeners map the clicked index back
	 * to an entry through it.
	 */
	private Vector<Entry> choices = null;
	/**
	 * Cleared whenever a child choice or date dialog is dismissed.
	 */
	volatile boolean showing = false;

	/**
	 * One map per row with Title, Key and Text; the adapter binds Title and Text, and updateItem
	 * finds rows by Key. The store row is always at index 0 and the device row, when present, at
	 * index 1.
	 */
	List<Map<String, String>> criteriaItems = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter = null;
	CriteriaListener listener = null;
	MetaDataTranslator translator = MetaDataTranslator.getInstance();

	public CriteriaDialog(Context context) {
		super(context);
	}

	/**
	 * Passed values are only a starting point: refreshEntries may replace any of them with an
	 * entry that exists for the chosen store. Google Play skips DEVICE since it has no device row.
	 */
	public void configure(MetaDataType metaDataType, Device device, Feed feed,
			Country country, Category category, Date datePicker)
			throws CriteriaException {
		switch (metaDataType) {
		case TYPE_GP:
			store = new GPStore();
			break;
		case TYPE_IOS:
			store = new IOSStore();
			break;
		default:
			break;
		}

		this.device = device;
		this.feed = feed;
		this.country = country;
		this.category = category;
		this.date = datePicker;

		// The database must be open before refreshEntries reads from it.
		openMetaDataDB2(store);

		switch (metaDataType) {
		case TYPE_GP:
			refreshEntries(EntryType.FEED, EntryType.COUNTRY,
					EntryType.CATEGORY, EntryType.DATE_RANGE);
			break;
		case TYPE_IOS:
			refreshEntries(EntryType.DEVICE, EntryType.FEED, EntryType.COUNTRY,
					EntryType.CATEGORY, EntryType.DATE_RANGE);
			break;
		default:
			break;
		}
	}

	public void setListener(CriteriaListener listener) {
		this.listener = listener;
	}

	/**
	 * Closes any previous database first; store id 1 opens Google Play, any other id opens iOS.
	 */
	private void openMetaDataDB2(Store store) throws CriteriaException {

		if (null != metaDataDB) {
			metaDataDB.close();
		}

		MetaDataType metaDataType = MetaDataType.TYPE_IOS;
		if (0 == store.id) {
			metaDataType = MetaDataType.TYPE_IOS;
		} else if (1 == store.id) {
			metaDataType = MetaDataType.TYPE_GP;
		}

		metaDataDB = MetaDataManager.getInstance(getContext()).openMetaDataDB(
				metaDataType);
	}

	private void addItem(String title, String key, String text) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Title", title);
		map.put("Key", key);
		map.put("Text", text);
		criteriaItems.add(map);
	}

	/**
	 * Only the first row with the key changes. refreshEntries passes false and its callers notify
	 * the adapter once afterwards; before show the list is empty, so nothing matches.
	 */
	private void updateItem(String key, String text, boolean refresh) {
		for (Map<String, String> m : criteriaItems) {
			if (m.get("Key").equals(key)) {
				m.put("Text", text);

				if (refresh) {
					adapter.notifyDataSetChanged();
				}

				break;
			}
		}
	}

	private void setItemText(String key, String text) {
		updateItem(key, text, true);
	}

	private String getDateText() {
		return date != null ? DateFormatHolder.getDateFormat().format(date)
				: getContext().getString(R.string.latest);
	}

	/**
	 * Builds a type-to-id filter from the given entries, skipping nulls. Example: on Google Play
	 * with device id 2 and feed id 5, the result is just FEED=5.
	 */
	private Map<EntryType, Integer> collectEntryIds(Entry... entries) {
		Map<EntryType, Integer> ids = new HashMap<EntryType, Integer>();
		for (Entry entry : entries) {
			// Google Play has no devices, so a device id never filters its entries
			if (null != entry && (1 != store.id || EntryType.DEVICE != entry.getType())) {
				ids.put(entry.getType(), entry.id);
			}
		}
		return ids;
	}

	/**
	 * Translates by type: stores in group 3 under their own key, devices in group 4 and feeds in
	 * group 2 under the current store's key; other types use their displayName. Every entry is
	 * cast to DisplayableEntry.
	 */
	private String[] toDisplayNames(Vector<Entry> entries) {
		String[] items = new String[entries.size()];
		int i = 0;
		for (Entry entry : entries) {
			DisplayableEntry dEntry = (DisplayableEntry) entry;
			switch (dEntry.getType()) {
			case STORE:
				items[i++] = translator.getString(dEntry.getKey(), 3,
						dEntry.getKey());
				break;
			case DEVICE:
				items[i++] = translator.getString(store.getKey(), 4,
						dEntry.getKey());
				break;
			case FEED:
				items[i++] = translator.getString(store.getKey(), 2,
						dEntry.getKey());
				break;
			default:
				items[i++] = dEntry.displayName;
				break;
			}
		}
		return items;
	}

	@Override
	public void show() {
		// Rows are added in fixed order, so feed, country and category must already be set by
		// configure; the device row is added only when a device exists, giving Google Play five
		// rows and iOS six.
		addItem(getContext().getString(R.string.title_store), "STORE",
				translator.getString(store.getKey(), 3, store.getKey()));

		if (null != device) {
			addItem(getContext().getString(R.string.title_device), "DEVICE",
					translator.getString(store.getKey(), 4, device.getKey()));
		}
		addItem(getContext().getString(R.string.title_feed), "FEED",
				translator.getString(store.getKey(), 2, feed.getKey()));
		addItem(getContext().getString(R.string.title_country), "COUNTRY",
				translator.getString("all", 0, country.getKey()));
		addItem(getContext().getString(R.string.title_category), "CATEGORY",
				translator.getString(store.getKey(), 1, category.getKey()));
		addItem(getContext().getString(R.string.title_date), "DATE",
				getDateText());

		ListView listView = new ListView(getContext());
		listView.setId(R.id.criteral_list_view);
		// The item click listener gets this dialog, which it uses to open the pickers.
		listView.setOnItemClickListener(new CriteriaItemClickListener(this));

		adapter = new SimpleAdapter(getContext(), criteriaItems,
				R.layout.criteria_list_item, new String[] { "Title", "Text" },
				new int[] { R.id.idCriteriaItemTitle,
						R.id.idCriteriaItemContent });
		listView.setAdapter(adapter);

		setView(listView);
		setButton(AlertDialog.BUTTON_POSITIVE,
				getContext().getString(R.string.apply), new ApplyClickListener(this));
		setOnDismissListener(new CriteriaDismissListener(this));

		super.show();
	}

	/**
	 * Saves the choices before showing them so the click listener can resolve the clicked index;
	 * checkedItem preselects a row, and -1 from indexOfEntry selects none.
	 */
	private void showChoiceDialog(String title, Vector<Entry> choices,
			OnClickListener onClickListener, int checkedItem) {
		this.choices = choices;

		AlertDialog dialog = new Builder(getContext(), R.style.AAAlertDialog)
				.setTitle(title)
				.setSingleChoiceItems(toDisplayNames(choices), checkedItem,
						onClickListener).create();
		dialog.setOnDismissListener(new DismissListener());
		dialog.show();
	}

	/**
	 * Bounds come from the dateRange found by the last DATE_RANGE refresh; an unparsable start
	 * stays null and a null end date passes no upper bound.
	 */
	private void showDateRangeDialog(Context context) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		Date startDate = null;
		try {
			startDate = dateFormat.parse(dateRange.startDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Date endDate = null;
		if (null != dateRange.endDate) {
			try {
				endDate = dateFormat.parse(dateRange.endDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		DatePickerHelper.show(context, startDate, endDate, date,
                new DateSetListener(this, dateFormat),
				new DismissListener());
	}

	class DismissListener implements OnDismissListener {

		@Override
		public void onDismiss(DialogInterface arg0) {
			showing = false;
		}
	}

	/**
	 * For a different store, reopens the database, refreshes every criterion with storeChanged
	 * set, and adds or removes the device row; picking the current store only closes the picker.
	 */
	class StoreClickListener implements OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Store newStore = (Store) choices.get(which);
			if (store.id != newStore.id) {
				store = newStore;
				storeChanged = true;
				choices = null;
				// Taken before any insert or remove; it is the store row, which stays at index 0
				// because rows change only at index 1.
				Map<String, String> map = criteriaItems.get(0);

				try {
					openMetaDataDB2(store);
				} catch (CriteriaException e) {
					e.printStackTrace();
				}

				// index 0 is the iOS store, the only one with a device row
				switch (which) {
				case 0:
					try {
						refreshEntries(EntryType.DEVICE, EntryType.FEED,
								EntryType.COUNTRY, EntryType.CATEGORY,
								EntryType.DATE_RANGE);
					} catch (CriteriaException e) {
						e.printStackTrace();
					}

					Map<String, String> item = new HashMap<String, String>();
					item.put("Title", getContext()
							.getString(R.string.title_device));
					item.put("Key", "DEVICE");
					item.put("Text",
							translator.getString(store.getKey(), 4,
									device.getKey()));
					// Inserted right after the store row, matching the order used by show.
					criteriaItems.add(1, item);

					break;
				case 1:
					try {
						refreshEntries(EntryType.FEED, EntryType.COUNTRY,
								EntryType.CATEGORY, EntryType.DATE_RANGE);
					} catch (CriteriaException e) {
						e.printStackTrace();
					}

					// The previous store was iOS, so the device row is at index 1 and is removed
					// together with the device itself.
					criteriaItems.remove(1);
					device = null;

					break;
				}

				map.put("Text", translator.getString(store.getKey(), 3,
						store.getKey()));
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			} else {
				dialog.dismiss();
			}
		}
	}

	/**
	 * A new device re-validates only the criteria that depend on it: feed, country, category and
	 * date.
	 */
	class DeviceClickListener implements OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Device newDevice = (Device) choices.get(which);
			if (device.id != newDevice.id) {
				device = newDevice;
				choices = null;
				setItemText("DEVICE", translator.getString(store.getKey(), 4,
						device.getKey()));

				try {
					refreshEntries(EntryType.FEED, EntryType.COUNTRY,
							EntryType.CATEGORY, EntryType.DATE_RANGE);
					adapter.notifyDataSetChanged();
				} catch (CriteriaException e) {
					e.printStackTrace();
				}

				dialog.dismiss();
			} else {
				dialog.dismiss();
			}
		}
	}

	/**
	 * A new feed re-validates country, category and date, since those are filtered by the feed id.
	 */
	class FeedClickListener implements OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Feed newFeed = (Feed) choices.get(which);
			if (feed.id == newFeed.id) {
				dialog.dismiss();
			} else {
				feed = newFeed;
				choices = null;
				setItemText("FEED", translator.getString(store.getKey(), 2,
						feed.getKey()));

				try {
					refreshEntries(EntryType.COUNTRY, EntryType.CATEGORY,
							EntryType.DATE_RANGE);
					adapter.notifyDataSetChanged();
				} catch (CriteriaException e) {
					e.printStackTrace();
				}

				dialog.dismiss();
			}
		}
	}

	/**
	 * No id comparison here: every selection updates the row and re-validates category and date.
	 */
	class CountrySelectListener implements CountryDialog.OnCountrySelectedListener {

		@Override
		public void onCountrySelected(Entry entry) {
			country = (Country) entry;
			setItemText("COUNTRY", translator.getString("all", 0,
					country.getKey()));

			try {
				refreshEntries(EntryType.CATEGORY, EntryType.DATE_RANGE);
				adapter.notifyDataSetChanged();
			} catch (CriteriaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The chosen category is checked again along with the date range against the current filters.
	 */
	class CategorySelectListener implements CategoryDialog.OnCategorySelectedListener {

		@Override
		public void onCategorySelected(Category cate) {
			category = cate;
			setItemText("CATEGORY", translator.getString(store.getKey(), 1,
					category.getKey()));
			try {
				refreshEntries(EntryType.CATEGORY, EntryType.DATE_RANGE);
				adapter.notifyDataSetChanged();
			} catch (CriteriaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Types must be passed in dependency order, because each case filters by the entries resolved
	 * before it. Fallbacks: feed to "free", country to the resolved country code then "US",
	 * category to the store default. storeChanged is cleared at the end, so only the first refresh
	 * after a store change matches by key.
	 */
	private void refreshEntries(EntryType... types) throws CriteriaException {
		for (EntryType type : types) {
			switch (type) {
			case DEVICE:
				// With no current device the lookup starts from "iphone".
				device = (Device) metaDataDB.getEntry(EntryType.DEVICE, null,
						device == null ? "iphone" : device
								.getKey());
				break;
			case FEED:
				Map<EntryType, Integer> feedCriteria = collectEntryIds(device);
				if (storeChanged) {
					feed = (Feed) metaDataDB.checkEntryByKey(EntryType.FEED,
							feedCriteria, feed.getKey());
				} else {
					feed = (Feed) metaDataDB.checkEntry(feed, feedCriteria);
				}

				if (null == feed) {
					feed = (Feed) metaDataDB.getEntry(EntryType.FEED,
							feedCriteria, "free");
				}

				updateItem("FEED", translator.getString(store.getKey(), 2,
						feed.getKey()), false);
				break;
			case COUNTRY:
				Map<EntryType, Integer> countryCriteria = collectEntryIds(
						device, feed);
				if (storeChanged) {
					country = (Country) metaDataDB.checkEntryByKey(
							EntryType.COUNTRY, countryCriteria, country.getKey());
				} else {
					country = (Country) metaDataDB.checkEntry(country,
							countryCriteria);
				}

				if (null == country) {
					country = (Country) metaDataDB.checkEntryByKey(
							EntryType.COUNTRY, countryCriteria,
							CountryResolver.getInstance(getContext()).getCountryCode());
				}
				if (null == country) {
					country = (Country) metaDataDB.getEntry(EntryType.COUNTRY,
							countryCriteria, "US");
				}

				updateItem("COUNTRY", translator.getString("all", 0,
						country.getKey()), false);
				break;
			case CATEGORY:
				Map<EntryType, Integer> cateCriteria = collectEntryIds(device,
						feed, country);
				if (storeChanged) {
					category = (Category) metaDataDB.checkEntryByKey(
							EntryType.CATEGORY, cateCriteria, category.getKey());
				} else {
					category = (Category) metaDataDB.checkEntry(category,
							cateCriteria);
				}
				if (null == category) {
					category = (Category) metaDataDB.getEntry(
							EntryType.CATEGORY, cateCriteria,
							com.lorsatia.app.config.CategoryResolver.getDefaultCategoryKey(store.getKey()));
				}
				updateItem("CATEGORY", translator.getString(store.getKey(), 1,
						category.getKey()), false);
				break;
			case DATE_RANGE:
				Map<EntryType, Integer> dataRangeCriteria = collectEntryIds(
						device, feed, country, category);
				// Only the first range is used; if none is found, the previous dateRange stays.
				Vector<Entry> ranges = metaDataDB.getEntries(
						EntryType.DATE_RANGE, dataRangeCriteria);
				if (ranges.size() > 0) {
					dateRange = (DateRange) ranges.get(0);
				}

				if (null != dateRange.endDate) {
					// The text "null" is treated the same as no end date.
					if (dateRange.endDate.equals("null")) {
						dateRange.endDate = null;
					}
				}

				Date startDate = parseDate(dateRange.startDate);
				if (null != dateRange.endDate) {
					Date endDate = parseDate(dateRange.endDate);

					// With an end date, a null date or one later than the end becomes the end
					// date; a date before the start is then moved to the start. With no end date,
					// a null date stays null and shows as latest.
					if (null == date || date.getTime() > endDate.getTime()) {
						date = endDate;
					}
				}
				if (null != date) {
					// date is before the minimum
					if (startDate.getTime() > date.getTime()) {
						date = startDate;
					}
				}

				updateItem("DATE", getDateText(), false);
				break;
			}
		}

		storeChanged = false;
	}

	/**
	 * Uses the default locale, unlike showDateRangeDialog; unparsable text yields the epoch,
	 * Date(0).
	 */
	private Date parseDate(String date) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.getDefault());

		Date dat = new Date(0);

		try {
			dat = simpleDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dat;
	}

	/**
	 * Matches by key rather than id, and returns -1 for a null or empty list, a null entry, or no
	 * match, which suits showChoiceDialog's checkedItem.
	 */
	static int indexOfEntry(Vector<Entry> entries, Entry entry) {
		if (entries == null || entries.isEmpty() || entry == null) {
			return -1;
		}

		int i = 0;
		for (; i < entries.size(); i++) {
			if (entries.get(i).getKey().equals(entry.getKey())) {
				return i;
			}
		}

		return -1;
	}
}
