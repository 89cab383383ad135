/*
 * Builds and shows an exit dialog anchored to the bottom of the screen, with a native ad slot
 * filled through NativeAdManager. Three buttons exit the app, dismiss the dialog, or open the
 * store page. Every button dismisses the dialog, and the dismiss listener set in show then calls
 * NativeAdManager.release again and runs the caller's afterDismiss. As a result, afterDismiss runs
 * on every path that closes the dialog, including a back press or an outside tap, because the
 * dialog is cancelable.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import easy.freekeyboard.telugukeyboard.ViewIds;
import easy.freekeyboard.telugukeyboard.LayoutIds;

public abstract class ExitRateDialog {

    public static void show(Activity activity, Runnable afterDismiss) {
        // A dialog needs a live activity window, so nothing is shown when the activity is missing
        // or finishing.
        if (activity == null || activity.isFinishing()) return;

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.exitDialog);
        dialog.setCancelable(true);

        // Popup window setup
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background, full width and bottom gravity make the layout's own
            // shape the visible sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        FrameLayout adContainer = dialog.findViewById(ViewIds.adContainer);
        NativeAdManager.showExitNativeAd(activity, adContainer, LayoutIds.exitNativeAd);

        Button exitBtn       = dialog.findViewById(ViewIds.exitButton);
        Button dismissBtn    = dialog.findViewById(ViewIds.dismissButton);
        Button rateBtn       = dialog.findViewById(ViewIds.rateButton);

        exitBtn.setOnClickListener(v -> exitApp(dialog, activity, v));
        dismissBtn.setOnClickListener(v -> dismissDialog(dialog, v));
        rateBtn.setOnClickListener(v -> rateApp(dialog, activity, v));

        dialog.setOnDismissListener(d -> runOnDismiss(afterDismiss, d));

        dialog.show();
    }

    private static void exitApp(Dialog dialog, Activity activity, View v) {
        dialog.dismiss();
        NativeAdManager.release();
        // finishAffinity closes this activity and the ones below it that share its task affinity.
        activity.finishAffinity();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
        NativeAdManager.release();
    }

    private static void rateApp(Dialog dialog, Activity activity, View v) {
        dialog.dismiss();
        NativeAdManager.release();

        // The market scheme opens a store app when one is installed. If no app handles it, the
        // same details page is opened through the web address instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    private static void runOnDismiss(Runnable afterDismiss, DialogInterface d) {
        NativeAdManager.release();
        if (afterDismiss != null) afterDismiss.run();
    }
}
