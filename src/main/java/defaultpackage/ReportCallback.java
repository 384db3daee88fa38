package defaultpackage;

public interface ReportCallback<T> extends ValueHandler<T>, ActionHandler {
}
