/*
 * Number-input filter criterion with unit text before and after the value and a watcher for the
 * entered range.
 */
package app.filter.model;

import app.filter.input.TextInputWatcher;

public class NumberFilterItem extends FilterItem {

    public String unitPrefix;
    public String unitSuffix;
    public TextInputWatcher valueRange;

    public NumberFilterItem() {
        this.inputType = InputType.NUMBER_INPUT;
    }
}
