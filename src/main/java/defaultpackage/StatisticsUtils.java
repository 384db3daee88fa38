package defaultpackage;

/** The name the camera and report pages use for Analytics. */
public class StatisticsUtils extends Analytics {
}
