package com.lorsatia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.config.ApiEndpoints;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.Account;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CommonListItemViewHolder;
import com.lorsatia.app.view.CustomRecyclerView;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's accounts and opens the dashboard for a tapped one. Rows carry their Account in
 * the view tag, and this fragment is their click listener.
 */
public class AccountListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener{

    List<Account> accounts = new ArrayList<>();
    RecyclerView.Adapter<CommonListItemViewHolder> adapter = new AccountListAdapter(this);

    @Bind(R.id.custom_recycler_view)
    CustomRecyclerView mRecyclerView;

    /**
     * Kept as a field so that the same instance can be unregistered from ServerDataCache in
     * onDestroyView.
     */
    private ServerDataCache.LoadDataCallbacks loadCallbacks = new AccountsLoadCallback(this);
    private Runnable refreshTask = new AccountListRefreshTask(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View customView = inflater.inflate(R.layout.fragment_account_list, container, false);

        ButterKnife.bind(this, customView);

        setupRecyclerView();
        initToolbar(customView, R.string.connection);
        setHasOptionsMenu(true);
        NewRelic.setInteractionName("Display AccountList");

        mRecyclerView.setOnRefreshListener(this);
        // Posting defers the first load until after onCreateView has returned and the view
        // hierarchy exists.
        mRecyclerView.post(refreshTask);

        return customView;
    }

    private void setupRecyclerView() {
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyViewUrl(ApiEndpoints.getInstance().emptyViewUrl);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops a refresh still queued, so it cannot run after the views are unbound.
        mRecyclerView.removeCallbacks(refreshTask);
        // Unregisters from the cache so a late response cannot reach this fragment after its views
        // are gone.
        ServerDataCache.getInstance().removeCallBack(loadCallbacks);

        // Unbinding nulls mRecyclerView, so it must come after removeCallbacks, which still uses
        // it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        LoadingIndicator.hide();
        loadAccounts(3);
    }

    final void loadAccounts(int type) {
        ServerDataCache.getInstance().getAccoutsList(type, loadCallbacks);
    }

    @Override
    public void onClick(final View v) {
        // Only rows tagged with an Account navigate. Clicks on other views are ignored.
        if (v.getTag() != null && v.getTag() instanceof Account) {
            Account account = (Account) v.getTag();
            // Launch dashboard activity with an icon transition
            Intent i = new Intent(getActivity(), DashboardActivity.class);
            // AppsActivity reads the account under this same key, from its intent and from saved
            // state.
            i.putExtra("com.lorsatia.app.ACCOUNT_KEY", account);

            View icon = v.findViewById(R.id.left_icon);
            ViewUtils.startActivityWithTransition(i, icon, "transition_icon", getActivity());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsTracker.trackScreen(getActivity(), getClass().getSimpleName());
    }
}
