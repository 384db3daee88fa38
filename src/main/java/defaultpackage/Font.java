package defaultpackage;

/** A font of a Lottie composition: its family and style ("Bold", "Italic", "Bold Italic" or plain). */
public class Font {
    /**
     * Family and style, with a character, make its key in FontCharacter.generateHash.
     */
    public final String family;
    public final String style;

    public Font(String family, String style) {
        this.family = family;
        this.style = style;
    }

    public String getFamily() {
        return family;
    }

    public String getStyle() {
        return style;
    }
}
