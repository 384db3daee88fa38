package defaultpackage;

/** The animated document of a Lottie text layer. */
public class TransformAnimation extends KeyframeAnimation<DocumentData, DocumentData> {

    public TransformAnimation(DocumentData value) {
        super(value);
    }

    @Override
    public TransformAnimation createAnimation() {
        return new TransformAnimation(value);
    }
}
