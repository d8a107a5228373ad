/*
 * Fixed integer id constants under heap-prefixed names; nothing in this class reads or computes
 * them.
 */
package analytics;

public final class HeapIds
{
    /**
     * The values are consecutive, one apart, so each name has a distinct id.
     */
    public static final int heapCompoundButtonIsListenerSet = 2131296705;
    public static final int heapCompoundButtonIsProgrammaticEvent = 2131296706;
    public static final int heapFragmentInfo = 2131296707;
    public static final int heapIgnore = 2131296708;
    public static final int heapIgnore_dynamic = 2131296709;
    public static final int heapRadioGroupIsListenerSet = 2131296710;
    public static final int heapRadioGroupIsProgrammaticEvent = 2131296711;
}
