/*
 * Builds the home screen's card list and side-menu entries by merging the layout saved on the
 * settings service with a default catalog parsed from a bundled JSON asset. fetchData drives the
 * load: it fetches settings, waits for any contract refreshes, and stores the response. It then
 * writes defaults into the catalog and fills the loader's data list from it. Next it filters the
 * list into supportedItems and rebuilds menuItems. The edit methods change data and then
 * re-filter. Their indexes refer to supportedItems, so filterSupportedItems must have run before
 * any edit.
 */
package app.homescreen

import android.content.Context
import app.charts.BaseView
import app.charts.ObservableLoader
import app.network.SchedulerProvider
import app.network.ServiceFactory
import app.storage.FileStore
import app.storage.IoUtils
import com.lorsatia.app.R
import com.lorsatia.app.application.homescreen.model.HomeItemData
import com.lorsatia.app.application.homescreen.model.HomeItemParams
import com.lorsatia.app.application.homescreen.model.getByType
import com.lorsatia.app.application.intelligence.model.ContractType
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel
import com.lorsatia.app.framework.model.UserProfile
import com.lorsatia.app.framework.utils.Json2ObjectHelper
import com.google.gson.reflect.TypeToken
import home.settings.HomeSettingApi
import home.settings.HomeSettingResponse
import rx.Observable
import java.util.Collections

class HomeScreenViewModel(private val context: Context,
                          private val userProfile: UserProfile)
    : ObservableLoader<MutableList<HomeItemData>, BaseView<List<HomeItemData>>>() {
    private val settingsFileName = "home_settings.json"

    val menuItems: MutableList<HomeMenuItem> = ArrayList()

    /**
     * Parsed once at construction. It is the fallback layout when the service returns nothing, and
     * the source of default params per type.
     */
    private val allItems = Json2ObjectHelper.getGson().fromJson<List<HomeItemData>>(
            IoUtils.readAsset(context, settingsFileName),
            object : TypeToken<List<HomeItemData>>() {}.type
    )

    /**
     * Holds the entries of data that pass isSupportedType, in data's order. It is null until
     * filterSupportedItems first runs, and it is the list the UI indexes into.
     */
    var supportedItems: MutableList<HomeItemData>? = null
        private set

    fun getItemByType(type: String): HomeItemData {
        // Throws a NullPointerException when the asset catalog has no item of this type.
        return allItems.getByType(type)!!
    }

    fun ensurePaywallItems(list: MutableList<HomeItemData>, userProfile: UserProfile) {
        // These flags are set before the availability filter below runs. An upsell entry that is
        // then removed still counts as present, and blocks a second one from being added.
        var hasConnectUpsell = false
        var hasIntelligenceUpsell = false

        list.forEach { item ->
            when (item.type) {
                "paywall_connect" -> hasConnectUpsell = true
                "paywall_upsell" -> hasIntelligenceUpsell = true
            }
        }

        // This runs before the additions, so items appended below are never filtered by
        // isUserAvailable.
        list.removeAll { !it.isUserAvailable(userProfile) }

        if (!hasIntelligenceUpsell && !userProfile.isIntUser)
            list.add(HomeItemData("paywall_upsell", null))

        if (!hasConnectUpsell && !userProfile.isAnalyticsUser)
            list.add(HomeItemData("paywall_connect", null))

        // Example: a saved list holds paywall_upsell and the user is now an intelligence user. The
        // three intelligence cards are appended from the catalog when absent, and a catalog
        // without them would throw here.
        if (hasIntelligenceUpsell && userProfile.isIntUser) {
            if (list.getByType("int_top_apps") == null)
                list.add(allItems.getByType("int_top_apps")!!)

            if (list.getByType("int_top_usage") == null)
                list.add(allItems.getByType("int_top_usage")!!)

            if (list.getByType("int_top_publishers") == null)
                list.add(allItems.getByType("int_top_publishers")!!)
        }

        if (hasConnectUpsell && userProfile.isAnalyticsUser) {
        }
    }

    /**
     * The menu is rebuilt because its favorites and blog entries depend on which card types exist
     * in data.
     */
    fun addItem(data: HomeItemData) {
        this.data.add(data)
        buildMenuItems()
        filterSupportedItems()
        saveItems()
    }

    fun removeItemAt(index: Int) {
        // Removes the first element of data equal to the supported item at this index.
        data.remove(supportedItems?.get(index))
        buildMenuItems()
        filterSupportedItems()
    }

    fun swapItems(sIndex: Int, eIndex: Int) {
        // sIndex and eIndex index the filtered supportedItems; indexOf maps them to the full data
        // list, and with duplicate items it gives the first occurrence.
        val startIndex = data.indexOf(supportedItems?.get(sIndex))
        // If supportedItems is null, both lookups give -1 and Collections.swap throws
        // IndexOutOfBoundsException.
        val endIndex = data.indexOf(supportedItems?.get(eIndex))
        Collections.swap(data, startIndex, endIndex)
        filterSupportedItems()
    }

    fun replaceItemAt(data: HomeItemData, eIndex: Int) {
        // eIndex points into supportedItems. The new item takes the old one's slot in the full
        // data list, keeping unsupported items in place.
        val startItem = supportedItems?.get(eIndex)
        val startIndex = this.data?.indexOf(startItem)
        startIndex?.let { this.data[it] = data }
        filterSupportedItems()
        saveItems()
    }

    fun filterSupportedItems() {
        supportedItems = data
            .filter { it.isSupportedType }
            .toMutableList()
    }

    fun saveItems() {
        // The snapshot is sent instead of the live list that later edits keep changing. Both
        // success and failure of the update are ignored.
        val copy = data?.toList()
        ServiceFactory.createPrimaryService(HomeSettingApi::class.java).updateSettings(HomeSettingResponse(copy))
            .subscribeOn(SchedulerProvider.getIoScheduler())
            .observeOn(SchedulerProvider.getMainThreadScheduler())
            .subscribe({/* ignored */}, { })
    }

    fun fillItemParams() {
        // A null or empty settings response falls back to the full asset catalog.
        if (data.isNullOrEmpty())
            data = allItems.toMutableList()

        ensurePaywallItems(data, userProfile)

        // Items whose params are invalid take the params of the catalog item of the same type.
        // Those were already set by applyDefaultParams. A type missing from the catalog leaves
        // params null.
        data.forEach {
            if (!it.isParamsValid) {
                val itemFromAssets = allItems.getByType(it.type)
                it.params = itemFromAssets?.params
            }
        }
    }

    fun buildMenuItems() {
        menuItems.clear()
        menuItems.add(HomeMenuItem(R.id.top_chart_button, R.drawable.icon_menu_tcharts, R.string.fragment_top_chart_list))

        // Favorites and blog get a menu entry only when no home card of that type exists. If data
        // is null the count is null, not 0, so both entries are skipped.
        if (data?.count { it.type == "favorite_apps" } == 0)
            menuItems.add(HomeMenuItem(R.id.favorite_button, R.drawable.icon_menu_favorites, R.string.NavDrawerMyFavoritesTitle))

        if (data?.count { it.type == "insight_blog" } == 0)
            menuItems.add(HomeMenuItem(R.id.blog_button, R.drawable.icon_insights_selected, R.string.fragment_insights_blog_title))

        // Free users see a lock label on the three intelligence entries, and 0 means no label.
        val premiumLabel = if (userProfile.isFreeUser) R.drawable.icon_lock_white else 0

        menuItems.add(HomeMenuItem(R.id.top_apps_button, R.drawable.icon_menu_topapps_blue, R.string.fragment_int_top_apps, premiumLabel))
        menuItems.add(HomeMenuItem(R.id.top_usage_button, R.drawable.icon_menu_topapps_blue, R.string.fragment_int_top_usage, premiumLabel))
        menuItems.add(HomeMenuItem(R.id.top_publisher_button, R.drawable.icon_menu_toppubs_blue, R.string.fragment_int_top_publishers, premiumLabel))
    }

    override fun fetchData() {
        // The settings request is always the first source, which the combiner below depends on.
        // Contract refreshes are added only for intelligence users.
        val contracts = mutableListOf<Observable<*>>()
        contracts.add(ServiceFactory.createPrimaryService(HomeSettingApi::class.java).fetchSettings())

        if (userProfile.isIntUser) {
            addRefreshContract(IntelligenceContractModel.StoreAppIntelligenceContractModel(context), contracts)
            addRefreshContract(IntelligenceContractModel.StoreUsageIntelligenceContractModel(context), contracts)
            addRefreshContract(IntelligenceContractModel.PublisherIntelligenceContractModel(context), contracts)
        }

        // only the settings response (first source) is used, the contract refreshes just have to finish
        Observable
                .combineLatest(contracts, { it[0] as HomeSettingResponse })
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe({ response ->
                    FileStore.writeJson(context, "home_settings", response)
                    // A null settings field makes data null here, which fillItemParams then
                    // replaces with the catalog.
                    data = response.settings?.toMutableList()
                    // Defaults must be written into the catalog before fillItemParams copies
                    // catalog params into items.
                    applyDefaultParams()
                    fillItemParams()
                    filterSupportedItems()
                    buildMenuItems()
                    notifyLoadedData(supportedItems)
                }, {
                    // On any failure, from settings or a contract refresh, notifyLoading is called
                    // with 0 and data is left unchanged.
                    notifyLoading(0)
                })
    }

    /**
     * Each step changes catalog items in place and skips a type the asset does not contain.
     */
    private fun applyDefaultParams() {
        applyTopChartsCountry()
        applyTopAppsParams()
        applyTopUsageParams()
        applyTopPublishersParams()
        applyInsightBlogFeed()
    }

    private fun applyTopAppsParams() {
        val contexts = IntelligenceContractModel.StoreAppIntelligenceContractModel(context).contractList
        allItems.getByType("int_top_apps")?.let {
            // The default country is picked from this contract's list using the user's preferred
            // country.
            val country = contexts.getDefaultCountry(userProfile.preferredCountry)
            it.params = HomeItemParams.contractDefault(contexts, country, ContractType.Store, 0)
        }
    }

    private fun applyTopChartsCountry() {
        allItems.getByType("ss_top_charts")?.
                params?.country = userProfile.preferredCountry
    }

    private fun applyTopPublishersParams() {
        val contexts = IntelligenceContractModel.PublisherIntelligenceContractModel(context).contractList
        allItems.getByType("int_top_publishers")?.let {
            val country = contexts.getDefaultCountry(userProfile.preferredCountry)
            it.params = HomeItemParams.contractDefault(contexts, country, ContractType.Store, 0)
        }
    }

    private fun applyTopUsageParams() {
        val contexts = IntelligenceContractModel.StoreUsageIntelligenceContractModel(context).contractList
        allItems.getByType("int_top_usage")?.let {
            val country = contexts.getDefaultCountry(userProfile.preferredCountry)
            // The last argument is 4 here, while the apps and publishers defaults pass 0.
            it.params = HomeItemParams.contractDefault(contexts, country, ContractType.Store, 4)
        }
    }

    private fun applyInsightBlogFeed() {
        allItems.getByType("insight_blog")?.
                params?.feed = "all"
    }

    /**
     * A contract whose list is already filled adds no source, so combineLatest waits only on
     * settings and on contracts still empty.
     */
    private fun addRefreshContract(contract: IntelligenceContractModel, contracts: MutableList<Observable<*>>) {
        if (contract.contractList.isEmpty())
            contracts.add(contract.refreshContractObservable)
    }
}
