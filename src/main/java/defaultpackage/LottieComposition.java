package defaultpackage;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/** The fonts and glyphs of a Lottie animation; glyphs are keyed by FontCharacter.generateHash. */
public class LottieComposition {
    public final Map<String, Font> fonts = new HashMap<>();
    /**
     * SparseArray keys are ints, so generateHash must give the same int for the same glyph.
     */
    public final SparseArray<FontCharacter> characters = new SparseArray<>();

    public Map<String, Font> getFonts() {
        return fonts;
    }

    public SparseArray<FontCharacter> getCharacters() {
        return characters;
    }
}
