/*
 * Base model for one filter criterion: its position, the kind of criterion, and the input control
 * it uses.
 */
package app.filter.model;

public abstract class FilterItem {

    public enum CriterionKind {
        METRIC,
        SUB_METRIC,
        CONDITION,
        VALUE,
        TIME_PERIOD
    }

    public enum InputType {
        NUMBER_INPUT,
        SINGLE_SELECT,
        TOGGLE
    }

    public int position;
    public CriterionKind type;
    public InputType inputType;
}
