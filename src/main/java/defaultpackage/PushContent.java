package defaultpackage;

/** The content of a promotional push notification and the camera action its tap opens. */
public class PushContent {
    private final int type;
    private final String title;
    private final String text;
    private final String action;

    public PushContent(int type, String title, String text, String action) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }
}
