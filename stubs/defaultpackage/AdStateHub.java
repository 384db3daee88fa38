package defaultpackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad mediation service's hub that tells ad controllers when the ad SDK is ready
 * to prepare their ad type; the stand-in SDK never becomes ready, so observers are only kept.
 */
public class AdStateHub {
    private static final AdStateHub INSTANCE = new AdStateHub();
    private final List<Observer> observers = new ArrayList<>();

    public static AdStateHub getInstance() {
        return INSTANCE;
    }

    public void register(Observer observer) {
        observers.add(observer);
    }

    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    public interface Observer {
        void onPrepare();

        int getAdType();
    }
}
