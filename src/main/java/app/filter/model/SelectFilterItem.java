/*
 * Single-choice filter criterion holding option labels, chosen ids and an optional default index.
 */
package app.filter.model;

import java.util.List;

public class SelectFilterItem extends FilterItem {

    public List<String> options;
    public List<Integer> selectedIds;
    public Integer defaultIndex;

    public SelectFilterItem() {
        this.inputType = InputType.SINGLE_SELECT;
    }
}
