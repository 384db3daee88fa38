package defaultpackage;

/** Posted when the new-function mark of the home page changes (NewFunHelper). */
public class NewFunEvent {
}
