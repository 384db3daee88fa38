package defaultpackage;

/** An effect a common report offers: its id, its name, and whether it is the original photo. */
public class ImageItem {
    public int id;
    public String name;
    public boolean original;
    public boolean unlocked;

    /**
     * Plain holder; the fields are public and can change after construction.
     */
    public ImageItem(int id, String name, boolean original, boolean unlocked) {
        this.id = id;
        this.name = name;
        this.original = original;
        this.unlocked = unlocked;
    }

    public int getId() {
        return id;
    }

    public boolean isOriginal() {
        return original;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
