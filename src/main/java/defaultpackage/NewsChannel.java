package defaultpackage;

/** A channel of the news feed: its feed id and name. */
public class NewsChannel {
    private final int id;
    private final String name;

    public NewsChannel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
