package defaultpackage;

/** Posted when the home grid has been refreshed. */
public class RefreshEvent {
}
