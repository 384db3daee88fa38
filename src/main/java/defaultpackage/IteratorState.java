package defaultpackage;

/**
 * The states of a BaseIterator, numbered from 1.
 */
public interface IteratorState {
    /**
     * IteratorSwitchMap.stateCases is indexed by these values less one, so keep them 1 to 4.
     */
    int READY = 1;
    int NOT_READY = 2;
    int DONE = 3;
    int FAILED = 4;
}
