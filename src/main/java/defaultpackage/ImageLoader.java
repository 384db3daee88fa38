package defaultpackage;

/** The animated image of a GIF file. */
public class ImageLoader extends AnimatedImage {

    public ImageLoader(String gifPath) {
        super(gifPath);
    }
}
