/*
 * Binds one ranked row for a top chart product, top app, top usage product or publisher into the
 * two-line item layout. Each source is first flattened into ProductInfo, a set of nullable strings
 * for rank, country, icon, company and name, which the private bindData writes to the views. The
 * overriding bindData runs the superclass binding, dispatches on the IntChangeable subtype and
 * tags the row with the item. bindTopChart is a separate entry that also fills the rank-variation
 * views.
 */
package com.lorsatia.app.application.homescreen.view

import android.view.View
import app.binding.TwoLinesItemBinding
import com.lorsatia.app.application.intelligence.model.IntChangeable
import com.lorsatia.app.application.intelligence.model.TopApps
import com.lorsatia.app.application.intelligence.model.TopPublishers
import com.lorsatia.app.application.intelligence.model.TopUsages
import com.lorsatia.app.application.intelligence.view.IntChangeableViewHolder
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct
import com.lorsatia.app.framework.utils.CountryUtils
import com.lorsatia.app.framework.utils.ImageLoaderHelper

class ProductViewHolder(private val binding: TwoLinesItemBinding)
        : IntChangeableViewHolder(binding.root) {

    /**
     * When showIcon is false the icon view is removed from layout with GONE; when true only the
     * image is loaded.
     */
    private fun bindData(info: ProductInfo, showIcon: Boolean) {
        binding.rank.text = info.getRank()
        binding.listItem.countryFlag.setImageDrawable(CountryUtils.getFlagDrawable(itemView.context, info.getCountry()))

        if (showIcon) {
            ImageLoaderHelper.loadAppIcon(info.getIcon(), binding.leftIcon)
        } else {
            binding.leftIcon.visibility = View.GONE
        }

        binding.line1Info.text = info.getCompany()
        binding.title.text = info.getProductName()
    }

    /**
     * Publishers carry no icon, so their rows show none.
     */
    private fun bindPublisher(publisher: TopPublishers.Publisher) {
        bindData(ProductInfo(publisher), false)
        itemView.tag = publisher
    }

    private fun bindTopApp(topApp: TopApps.TopAppProduct) {
        bindData(ProductInfo(topApp), true)
    }

    private fun bindUsage(usageProduct: TopUsages.UsageProduct) {
        bindData(ProductInfo(usageProduct), true)
        itemView.tag = usageProduct
    }

    /**
     * An IntChangeable of another subtype gets only the superclass binding and the tag.
     */
    override fun bindData(intChangeable: IntChangeable) {
        super.bindData(intChangeable)

        when(intChangeable) {
            is TopPublishers.Publisher -> bindPublisher(intChangeable)
            is TopApps.TopAppProduct -> bindTopApp(intChangeable)
            is TopUsages.UsageProduct -> bindUsage(intChangeable)
        }

        // The same object is set as the tag after every branch, so each row ends up tagged with
        // the bound item.
        itemView.tag = intChangeable
    }

    fun bindTopChart(product: TopChartProduct) {
        bindData(ProductInfo(product), true)

        // Resource id 0 means no image, and the icon is cleared then.
        if (product.rankVariationImage != 0) {
            binding.oneLineVariation.rankVariationIcon.setImageResource(product.rankVariationImage)
        } else {
            binding.oneLineVariation.rankVariationIcon.setImageDrawable(null)
        }

        binding.oneLineVariation.rankVariationText.setText(product.rankVariationText)

        // The variation text is filled first but is hidden for new products.
        if (product.isNew) {
            binding.oneLineVariation.rankVariationText.visibility = View.GONE
        } else {
            binding.oneLineVariation.rankVariationText.visibility = View.VISIBLE
        }
    }

    /**
     * Constructors copy fields from each source type; a rank number such as 3 becomes the string
     * "3".
     */
    class ProductInfo {

        private var icon: String? = null
        private var productName: String? = null
        private var company: String? = null
        private var country: String? = null
        private var rank: String? = null
        private var isNew: Boolean = false

        constructor(product: TopChartProduct) {
            this.country = product.country
            this.productName = product.productName
            this.company = product.uniformCompany
            this.rank = product.rank.toString()
            this.icon = product.icon
            this.isNew = product.isNew
        }

        /**
         * Publishers use uniformCountry and companyName and set neither icon nor isNew, so isNew
         * stays false.
         */
        constructor(publisher: TopPublishers.Publisher)  {
            this.country = publisher.uniformCountry
            this.productName = publisher.publisherName
            this.company = publisher.companyName
            this.rank = publisher.rank.toString()
        }

        constructor(product: TopApps.TopAppProduct) {
            this.country = product.country
            this.productName = product.productName
            this.company = product.uniformCompany
            this.rank = product.rank.toString()
            this.icon = product.icon
            this.isNew = product.isNew
        }

        /**
         * Usage rows take their rank from usageRank, and isNew stays false.
         */
        constructor(product: TopUsages.UsageProduct) {
            this.country = product.country
            this.productName = product.productName
            this.company = product.uniformCompany
            this.rank = product.usageRank.toString()
            this.icon = product.icon
        }

        fun getRank(): String? {
            return rank
        }

        fun getIcon(): String? {
            return icon
        }

        fun getCompany(): String? {
            return company
        }

        fun getCountry(): String? {
            return country
        }

        fun getProductName(): String? {
            return productName
        }
    }
}
