package defaultpackage;

/** The name the editors and settings use for ScreenUtils. */
public class DensityUtil extends ScreenUtils {
}
