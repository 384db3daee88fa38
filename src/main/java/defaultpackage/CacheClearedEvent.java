package defaultpackage;

/**
 * Posted on the event bus once the app's cache has been cleared.
 */
public class CacheClearedEvent {
}
