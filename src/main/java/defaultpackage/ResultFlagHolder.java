package defaultpackage;

/** Whether a result page has produced its result (a report page clears it when it opens). */
public final class ResultFlagHolder {
    public static final ResultFlagHolder INSTANCE = new ResultFlagHolder();
    /**
     * Starts false and lives as long as the process, across pages.
     */
    public boolean flag;

    public static ResultFlagHolder getInstance() {
        return INSTANCE;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
