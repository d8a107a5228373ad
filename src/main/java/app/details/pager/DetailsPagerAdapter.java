/*
 * Supplies the pages of a product details pager: three fragments are built once in the constructor
 * and all receive one shared argument Bundle carrying the product, filter key, product details and
 * product type. getCount exposes the third (timeline) page only when the product's market supports
 * it, and getItem and getPageTitle map positions 0, 1 and 2 to the same pages in the same order,
 * returning null past that.
 */
package app.details.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.details.view.DetailsBasicInfoFragment;
import com.lorsatia.app.application.storestates.details.view.DetailsDashboardFragment;
import com.lorsatia.app.application.storestates.details.view.DetailsTimeLineFragment;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;

import org.parceler.Parcels;

import app.analytics.FilterPreferences;

public class DetailsPagerAdapter extends FragmentPagerAdapter {

  private Fragment dashboardFragment;
  private Fragment basicInfoFragment;
  private Fragment timelineFragment;

  private Product product;
  private Context appContext;

  public DetailsPagerAdapter(FragmentManager fm,
                             Context ctx,
                             Product product,
                             FilterPreferences.FilterKey filterKey,
                             ProductDetails productDetails,
                             int productType) {
    super(fm);
    // Only the application context is kept; it is used later to resolve the tab title strings.
    appContext = ctx.getApplicationContext();
    this.product = product;

    Bundle fragmentBundle = new Bundle();
    // The same Bundle object is handed to all three fragments, so each reads identical keys and
    // values.
    fragmentBundle.putParcelable("com.lorsatia.app.PRODUCT_KEY", Parcels.wrap(product));
    fragmentBundle.putSerializable("com.lorsatia.app.FILTER_GROUP", filterKey);
    fragmentBundle.putParcelable("com.lorsatia.app.PRODUCT_DETAILS_KEY", Parcels.wrap(productDetails));
    fragmentBundle.putInt("com.lorsatia.app.PRODUCT_TYPE_KEY", productType);

    dashboardFragment = new DetailsDashboardFragment();
    dashboardFragment.setArguments(fragmentBundle);

    basicInfoFragment = new DetailsBasicInfoFragment();
    basicInfoFragment.setArguments(fragmentBundle);

    timelineFragment = new DetailsTimeLineFragment();
    timelineFragment.setArguments(fragmentBundle);
  }

  @Override
  public int getCount() {
    // The market is parsed from the product on every call; when it lacks timeline support the
    // count is 2, so position 2 and the timeline fragment built above are never requested.
    Market market = Market.fromString(product.market);
    return market.isSupportTimeline() ? 3 : 2;
  }

  @Override
  public Fragment getItem(int pos) {
    switch (pos) {
      case 0:
        return dashboardFragment;
      case 1:
        return basicInfoFragment;
      case 2:
        return timelineFragment;
    }

    // Positions outside 0 to 2 yield no fragment.
    return null;
  }

  /**
   * Titles must stay in the same position order as getItem(). Out-of-range positions get a null
   * title.
   */
  @Override
  public CharSequence getPageTitle(int position) {
    switch (position) {
      case 0:
        return appContext.getString(R.string.details_tab_summary);
      case 1:
        return appContext.getString(R.string.details_tab_details);
      case 2:
        return appContext.getString(R.string.time_line);

    }

    return null;
  }
}
