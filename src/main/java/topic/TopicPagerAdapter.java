package topic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsBookmarkModel;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.application.insights.model.InsightsUpdateHistoryModel;
import com.lorsatia.app.application.insights.model.OnTopicChangedListener;
import com.lorsatia.app.application.insights.view.InsightsListFragment;
import com.lorsatia.app.application.insights.view.InsightsTopicsFragment;

import insights.BookmarkPostsViewModel;
import insights.InsightsListViewModel;
import insights.PickPostsViewModel;
import insights.TopicPostsViewModel;

/**
 * The insights pages: posts by topic (0), editor's picks (1) and bookmarks (2). Each page is a list
 * fragment driven by its own presenter; the presenter of the page on screen is the active one.
 * The presenters live as long as the lifecycle given, and are released when it is destroyed.
 */
public class TopicPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private static final int PAGE_TOPICS = 0;
    private static final int PAGE_PICKS = 1;
    private static final int PAGE_BOOKMARKS = 2;

    private final String[] titles;
    private final InsightsListViewModel[] presenters;
    private final InsightsListFragment[] fragments = new InsightsListFragment[3];
    private final OnTopicChangedListener topicChangedListener;
    private int currentPage = PAGE_TOPICS;

    public TopicPagerAdapter(Context context, FragmentManager fragmentManager, Lifecycle lifecycle,
                             OnTopicChangedListener topicChangedListener) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.topicChangedListener = topicChangedListener;
        titles = new String[]{
                context.getString(R.string.insights_tab_topics),
                context.getString(R.string.insights_tab_picks),
                context.getString(R.string.insights_tab_bookmarks)};
        InsightsPostModel postModel = new InsightsPostModel(new InsightsUpdateHistoryModel(context.getApplicationContext()));
        presenters = new InsightsListViewModel[]{
                new TopicPostsViewModel(context, postModel),
                new PickPostsViewModel(context, postModel),
                new BookmarkPostsViewModel(context)};
        presenters[currentPage].setActive(true);
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    release();
                }
            }
        });
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == PAGE_TOPICS ? new InsightsTopicsFragment() : new InsightsListFragment();
    }

    /**
     * Hands each page fragment its presenter and the topic listener, once per fragment instance
     * (a fragment the manager restored comes back here without them).
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        InsightsListFragment fragment = (InsightsListFragment) super.instantiateItem(container, position);
        if (fragments[position] != fragment) {
            fragments[position] = fragment;
            fragment.setPresenter(presenters[position]);
            fragment.setOnTopicChangedListener(topicChangedListener);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The fragment of the topics page, or null before the pager has created it.
     */
    public InsightsTopicsFragment getCurrentTopicFragment() {
        return (InsightsTopicsFragment) fragments[PAGE_TOPICS];
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        presenters[currentPage].setActive(false);
        currentPage = position;
        presenters[currentPage].setActive(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Cancels the presenters' pending requests and unregisters them from the shared bookmark
     * model, which would otherwise keep them.
     */
    private void release() {
        for (InsightsListViewModel presenter : presenters) {
            presenter.reload();
            InsightsBookmarkModel.getInstance().removeListener(presenter);
        }
    }
}
