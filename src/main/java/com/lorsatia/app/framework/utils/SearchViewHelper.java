package com.lorsatia.app.framework.utils;

import androidx.appcompat.widget.SearchView;

public class SearchViewHelper {
	public static void clearSearchView(SearchView searchView) {
		// A null view is ignored.
		if (searchView != null) {
			searchView.setQuery("", false);  // clear the text without submitting the query
			searchView.clearFocus();
		}
	}
}
