/*
 * A process-wide holder for a Context used to show short toasts. init must run before show, or
 * nothing appears.
 */
package lbs.com.network.util;

import android.content.Context;
import android.widget.Toast;

public class JtToast {
    private static final JtToast instance = new JtToast();
    private Context context;

    private JtToast() {}

    public static JtToast getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so this singleton does not
        // hold an Activity.
        this.context = context.getApplicationContext();
    }

    /*
        init之前调用时不显示
     */
    public void show(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
