/*
 * Shows the account rows in a CustomRecyclerView through an inline adapter that reads the accounts
 * list. Creating the view starts two loads, the cached list and then the server list. Both run on
 * the IO scheduler and are delivered on the main thread to one subscriber, which either replaces
 * the list or shows a retryable error. The flags serverLoaded and serverPending, shared by those
 * callbacks, keep a late cache result from overwriting server data and keep the spinner up while a
 * server request is out. Pull to refresh and the retry action each start a server load.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.starter.api.RxLoginService;
import com.lorsatia.app.framework.model.ServerDataCache;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.CommonListItemViewHolder;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;
import com.newrelic.agent.android.NewRelic;

import org.parceler.Parcels;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's accounts and opens the dashboard for a tapped one. Rows carry their Account in
 * the view tag, and this fragment is their click listener.
 */
public class AccountListFragment extends ThemedToolbarFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener{

    /**
     * Backs the adapter. onAccountsLoaded clears and refills this same list before notifying, so
     * the adapter never needs a new list reference.
     */
    List<Account> accounts = new ArrayList<>();
    /**
     * Set once a server load succeeds. From then on, cached results are dropped so they cannot
     * replace the newer server list.
     */
    private boolean serverLoaded;
    /**
     * True from the start of a server request until it succeeds or fails. While it is set, a
     * finishing callback turns the spinner back on after onAccountsLoaded or onLoadError turned it
     * off.
     */
    private boolean serverPending;
    RecyclerView.Adapter<CommonListItemViewHolder> adapter = new RecyclerView.Adapter<CommonListItemViewHolder>() {
        @Override
        public CommonListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_item, parent, false);
            CommonListItemViewHolder holder = new CommonListItemViewHolder(view);
            // Every row shares this fragment as its listener, so onClick tells rows apart only by
            // their tag.
            holder.getListItem().setOnClickListener(AccountListFragment.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(CommonListItemViewHolder holder, int position) {
            Account account = accounts.get(position);
            holder.bindAccount(account);
            // onClick reads this tag back.
            holder.getListItem().setTag(account);
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }
    };

    @Bind(R.id.custom_recycler_view)
    CustomRecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View customView = inflater.inflate(R.layout.fragment_account_list, container, false);

        ButterKnife.bind(this, customView);

        setupRecyclerView();
        initToolbar(customView, R.string.connection);
        setHasOptionsMenu(true);
        NewRelic.setInteractionName("Display AccountList");

        mRecyclerView.setOnRefreshListener(this);
        // show cached accounts first, then refresh from the server
        loadAccounts(1);
        // Only the server load shows the spinner. serverPending is already true when the cache
        // callback runs, so that callback leaves the spinner on.
        mRecyclerView.setRefreshing(true);
        loadAccounts(3);

        return customView;
    }

    private void setupRecyclerView() {
        mRecyclerView.setAdapter(adapter);
        // Taps on the empty view open the add connection screen.
        mRecyclerView.setEmptyViewClickListener(v -> AppNavigator.openAddConnection(getActivity()));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls mRecyclerView, which the load callbacks check for, so a late response
        // cannot reach the unbound views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        SnackbarHelper.dismissCurrentSnackbar();
        loadAccounts(3);
    }

    /**
     * Type 1 reads the cached list; any other type asks the server.
     */
    final void loadAccounts(int type) {
        Observable<List<Account>> request;
        if (type == 1) {
            request = ServerDataCache.getInstance().loadCachedConnections();
        } else {
            request = ServiceFactory.createPrimaryService(RxLoginService.class).getAccountList()
                    .map(container -> container.accounts);
            // This is set when the request is built, before any callback can run, so a cache
            // result that arrives first sees it.
            serverPending = true;
        }
        request.subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(list -> {
                    // Example: the server list arrives first and sets serverLoaded, then the
                    // slower cache list arrives and returns here, so the server list stays shown.
                    if (type == 1 && serverLoaded) return;
                    if (type != 1) {
                        serverLoaded = true;
                        serverPending = false;
                    }
                    onAccountsLoaded(list);
                    // Example: the cache list arrives while the server call is still out.
                    // onAccountsLoaded shows it and stops the spinner, and this line restarts the
                    // spinner until the server answers.
                    if (serverPending && mRecyclerView != null) mRecyclerView.setRefreshing(true);
                }, e -> {
                    // A cache error leaves serverPending as it is, so the spinner comes back after
                    // the error is shown.
                    if (type != 1) serverPending = false;
                    onLoadError(e);
                    if (serverPending && mRecyclerView != null) mRecyclerView.setRefreshing(true);
                });
    }

    private void onAccountsLoaded(List<Account> list) {
        // After unbinding, results are discarded rather than applied.
        if (mRecyclerView == null) return;
        mRecyclerView.setRefreshing(false);
        accounts.clear();
        // A null list leaves the rows empty instead of failing.
        if (list != null) {
            accounts.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private void onLoadError(Throwable throwable) {
        if (mRecyclerView == null) return;
        mRecyclerView.setRefreshing(false);
        AppNavigator.showLoadFailed(mRecyclerView, v -> {
            // Retry goes to the server and shows the spinner first, because loadAccounts does not
            // set it.
            mRecyclerView.setRefreshing(true);
            loadAccounts(3);
        });
    }

    @Override
    public void onClick(final View v) {
        // Only rows tagged with an Account navigate. Clicks on other views are ignored.
        if (v.getTag() != null && v.getTag() instanceof Account) {
            Account account = (Account) v.getTag();
            // Launch dashboard activity with an icon transition
            Intent i = new Intent(getActivity(), DashboardActivity.class);
            // DashboardActivity unwraps the account from this same key.
            i.putExtra("com.lorsatia.app.ACCOUNT_KEY", Parcels.wrap(account));

            // The row's icon is the shared element animated into the dashboard under the name
            // "transition_icon".
            View icon = v.findViewById(R.id.left_icon);
            AppNavigator.startActivityWithTransition(i, icon, "transition_icon", getActivity());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsTracker.trackScreenView(getActivity(), getClass().getSimpleName());
    }
}
