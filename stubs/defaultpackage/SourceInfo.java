package defaultpackage;

/** Stand-in for the ad SDK's entry of one ad source (network) of a request. */
public class SourceInfo {
}
