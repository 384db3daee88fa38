package defaultpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.bigprint.R;

public class ToastHelper {
    public static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            // One shared toast, created on the application context
            toast = new Toast(context.getApplicationContext());
            // Inflated with the application context too, so the shared view keeps no screen alive.
            View view =
                    LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.my_toast, null, false);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        // Later calls reuse the first toast and its view, only replacing the text.
        TextView tv = toast.getView().findViewById(R.id.toast_text_toast);
        tv.setText(msg);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /** Shows the message in the shared toast on the application context. */
    public static void show(String msg) {
        showToast(AppContextHolder.getContext(), msg);
    }

    public static void showToast(int resId) {
        show(AppContextHolder.getContext().getString(resId));
    }
}
