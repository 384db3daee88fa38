package defaultpackage;

public interface MainView {
    default void onAdLoad(String adUnitId) {
    }
}
