package defaultpackage;

/** What a DialogFactory builds a dialog from. */
public class DialogInfo {
}
