package defaultpackage;

/** A category of a common report's effects: the run of count items from startPosition. */
public class TypeSection {
    public String name;
    public int startPosition;
    public int count;

    /**
     * The section covers positions startPosition to startPosition + count - 1; a count of 0 covers
     * none.
     */
    public TypeSection(String name, int startPosition, int count) {
        this.name = name;
        this.startPosition = startPosition;
        this.count = count;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getCount() {
        return count;
    }
}
