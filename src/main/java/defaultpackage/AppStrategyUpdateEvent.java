package defaultpackage;

/** Posted when the app's strategy (ad and service flags) has changed. */
public class AppStrategyUpdateEvent {
}
