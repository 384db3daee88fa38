package defaultpackage;

/** The animated document of a Lottie text layer. */
public class TextKeyframeAnimation extends KeyframeAnimation<DocumentData, DocumentData> {

    public TextKeyframeAnimation(DocumentData value) {
        super(value);
    }

    @Override
    public TextKeyframeAnimation createAnimation() {
        // Builds a new animation that starts from this one's value.
        return new TextKeyframeAnimation(value);
    }
}
