package defaultpackage;

/** Told of a DialogFactory dialog's actions. */
public interface DialogListener {
}
