package defaultpackage;

/**
 * The token whose cancellation a CancelOnSuccessListener passes on.
 */
public class TaskCancellationToken {
}
