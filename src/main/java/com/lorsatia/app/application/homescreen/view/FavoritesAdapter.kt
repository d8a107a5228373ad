/*
 * Shows favourite apps as icon and name rows. setItems replaces the list, and each bound row's
 * click builds a SummaryActivityParam and starts a screen through the ActivityStarter given to
 * setIntentProcessor. A tap does nothing while no ActivityStarter is set or when the item has no
 * default product.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FilterPreferences
import com.lorsatia.app.R
import com.lorsatia.app.application.analytics.view.SalesActivity
import com.lorsatia.app.application.dna.model.DnaData
import com.lorsatia.app.application.storestates.rank.view.RankHistoryActivity
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.model.SummaryActivityParam
import com.lorsatia.app.framework.utils.ActivityStarter
import com.lorsatia.app.framework.utils.ImageLoaderHelper
import params.BundleConverter

/**
 * Icons and names of the favourite apps on the home card. A tap opens the app's screen as the
 * favourites list does: sales for a connected app, rank history otherwise.
 */
class FavoritesAdapter : RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>() {
    private var items: List<DnaData> = emptyList()
    /**
     * Stays null until setIntentProcessor is called, and openApp returns early while it is null.
     */
    private var intentProcessor: ActivityStarter? = null

    fun setIntentProcessor(intentProcessor: ActivityStarter) {
        this.intentProcessor = intentProcessor
    }

    fun setItems(items: List<DnaData>) {
        this.items = items
        // Every row is rebound, since the old and new items are not compared.
        notifyDataSetChanged()
    }

    private fun openApp(view: View, data: DnaData) {
        val starter = intentProcessor ?: return
        val product = data.defaultProduct ?: return
        val builder = SummaryActivityParam.builder()
        val intent: Intent
        // A parentAccountId above 0 opens the sales screen with the AN filter group and product
        // type 1. Zero or below opens rank history with the SS group, date type 0 (last day) and
        // product type 2.
        if (product.parentAccountId > 0) {
            builder.product(product).filter(Filter(FilterPreferences.FilterKey.AN)).productType(1)
            intent = Intent(view.context, SalesActivity::class.java)
        } else {
            val filter = Filter(FilterPreferences.FilterKey.SS)
            filter.dateType = 0
            builder.product(product).productType(2).filter(filter)
            intent = Intent(view.context, RankHistoryActivity::class.java)
        }
        intent.putExtras(BundleConverter.toBundle(builder.build()))
        // The tapped row's icon is shared with the next screen under the transition name
        // "transition_icon".
        starter.startActivityWithSharedElement(intent, view.findViewById(R.id.app_icon), "transition_icon")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_favorite_item, parent, false)
        return FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val data = items[position]
        ImageLoaderHelper.loadAppIcon(data.icon, holder.icon)
        holder.name.text = data.productName
        // Set again on each bind, so a recycled row opens the app it now shows.
        holder.itemView.setOnClickListener { view -> openApp(view, data) }
    }

    override fun getItemCount(): Int = items.size

    class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! fails construction at once if the layout lacks app_icon or app_title.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.app_icon)!!
        val name: TextView = view.findViewById<TextView>(R.id.app_title)!!
    }
}
