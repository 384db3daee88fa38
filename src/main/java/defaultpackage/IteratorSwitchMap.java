package defaultpackage;

/**
 * The case of BaseIterator.hasNext for each IteratorState less one: 1 for READY, 2 for DONE and 0
 * (compute the next value) for the others.
 */
public final class IteratorSwitchMap {
    /**
     * Indexed by state - 1; a state outside 1 to 4 would run past this array.
     */
    public static final int[] stateCases = {1, 0, 2, 0};
}
