package defaultpackage;

import com.zenroro.bigprint.R;

/** The push service's settings (string resources). */
public class PushConfig {
    public static String getMessageSecret() {
        return AppContextHolder.getContext().getString(R.string.push_message_secret);
    }
}
