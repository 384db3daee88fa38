package defaultpackage;

/** Posted when a home guide closes: type 1 recommend, 2 random, 0 unknown item; confirmed by "try". */
public class GuideCloseEvent {
    public int type;
    /**
     * False when the guide closed any way other than "try".
     */
    public boolean confirmed;

    public GuideCloseEvent(int type, boolean confirmed) {
        this.type = type;
        this.confirmed = confirmed;
    }
}
