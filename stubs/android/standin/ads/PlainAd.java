// Shared by the ad-network stand-ins (AdMob, Vpon, Taiwan Mobile), which reach no ad service: a
// request for an empty or "-1" ad unit id fails; any other gets the network's plain ad, a box in
// the network's colour naming it.
package standin.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

public final class PlainAd {

    public static boolean fills(String adUnitId) {
        return adUnitId != null && adUnitId.length() > 0 && !"-1".equals(adUnitId);
    }

    /**
     * Answers a load on the main looper (so a listener set just after the load still hears it),
     * unless cancelled by then: filled for an id that fills, failed otherwise.
     */
    public static void answer(String adUnitId, BooleanSupplier cancelled, Runnable filled, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled.getAsBoolean()) (fills(adUnitId) ? filled : failed).run();
        });
    }

    public static TextView label(Context context, String text, int colour) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(colour);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    /** Puts the plain ad up full screen, as an interstitial shows. */
    public static void showFullScreen(Context context, String text, int colour) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(label(context, text, colour));
        dialog.show();
    }
}
