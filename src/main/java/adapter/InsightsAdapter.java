package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.application.insights.view.InsightsViewHolder;

import insights.InsightsListViewModel;
import insights.ItemChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a presenter's posts as insights cards. It keeps its own copy of the presenter's data,
 * replaced whole each time the presenter reports a change.
 */
public class InsightsAdapter extends RecyclerView.Adapter<InsightsViewHolder> implements ItemChangeListener {
    private final List<InsightsPost> posts = new ArrayList<>();
    private final InsightsListViewModel presenter;
    private final View.OnClickListener clickListener;
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Clicks on a card go to clickListener and bookmark toggles to checkedChangeListener; both
     * find the post in the view's tag.
     */
    public InsightsAdapter(InsightsListViewModel presenter, View.OnClickListener clickListener,
                           CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.presenter = presenter;
        this.clickListener = clickListener;
        this.checkedChangeListener = checkedChangeListener;
        presenter.addItemChangeListener(this);
        onItemsChanged();
    }

    @NonNull
    @Override
    public InsightsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_insights_list_item, parent, false);
        view.setOnClickListener(clickListener);
        return new InsightsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InsightsViewHolder holder, int position) {
        holder.bindPost(posts.get(position), checkedChangeListener, true);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onItemsChanged() {
        posts.clear();
        List<InsightsPost> data = presenter.getData();
        if (data != null) {
            posts.addAll(data);
        }
        notifyDataSetChanged();
    }
}
