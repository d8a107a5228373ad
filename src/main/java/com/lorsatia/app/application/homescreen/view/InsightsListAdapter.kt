package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsatia.app.AAApplication
import com.lorsatia.app.R
import com.lorsatia.app.application.insights.model.InsightsPost

/**
 * The blog posts on the home blog card, side by side. Each item view is tagged with its post for
 * the click listener.
 */
class InsightsListAdapter(context: Context) : RecyclerView.Adapter<InsightsListAdapter.PostViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    var insights: List<InsightsPost> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: ((View) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        return PostViewHolder(inflater.inflate(R.layout.home_blog_item, parent, false))
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val post = insights[position]
        holder.title.text = post.title
        val imageUrl = post.cardImageUrl
        if (imageUrl.isNullOrEmpty()) {
            holder.image.setImageResource(R.drawable.img_card_placeholder)
        } else {
            AAApplication.getAppComponent().load(imageUrl).placeholder(R.drawable.img_card_placeholder).into(holder.image)
        }
        holder.itemView.tag = post
        holder.itemView.setOnClickListener { view -> onItemClickListener?.invoke(view) }
    }

    override fun getItemCount(): Int = insights.size

    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.insights_image)!!
        val title: TextView = view.findViewById<TextView>(R.id.insights_title_text)!!
    }
}
