package app.intelligence.topcharts;

import app.charts.BaseView;

import com.lorsatia.app.application.intelligence.model.ContractList;

/**
 * A view of an intelligence list loader: besides the load of a page it hears when the contract
 * list arrives, or fails to (0 when the reason is unknown).
 */
public interface DataLoadListener<T> extends BaseView<T> {
    void onContractListUpdated(ContractList contractList);

    void onContractError(int error);
}
