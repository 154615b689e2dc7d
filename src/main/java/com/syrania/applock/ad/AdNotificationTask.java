/*
 * Turns a notification payload passed on by AdConfigManager.handleNotification into a system
 * notification. The top-level url is parsed into an intent and narrowed, then msg.title and
 * msg.body are required. Any missing or unparsable piece ends the run with nothing shown. An
 * optional top-level img becomes a big-picture style on Jelly Bean and later.
 */
package com.syrania.applock.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.syrania.imageloader.ImageLoader;
import com.syrania.applock.AppLockApplication;
import com.syrania.applock.util.LogUtils;
import com.syrania.applock.util.NetworkUtils;
import com.syrania.applock.util.PackageUtils;
import com.syrania.lock.R;

import java.net.URISyntaxException;

import org.json.JSONObject;

final class AdNotificationTask implements Runnable {

    final AdConfigManager owner;
    final JSONObject data;
    AdNotificationTask(AdConfigManager manager, JSONObject data) {
        this.owner = manager;
        this.data = data;
    }

    @Override
    public void run() {
        String url = data.optString("url");
        if (NetworkUtils.isEmpty(url)) {
            return;
        }

        Intent intent;
        try {
            // Parses with Intent.parseUri and flags 0; a syntax error drops the notification.
            intent = Intent.parseUri(url, 0);
        } catch (URISyntaxException e) {
            return;
        }
        if (intent == null) {
            return;
        }
        // Adding the browsable category and clearing the component and selector stop the url from
        // naming a specific component, so it must resolve to a browsable activity. Stripping the
        // URI grant flags keeps the pending intent from passing this app's read or write URI
        // access. New-task is added because the activity is launched from a notification, outside
        // any task.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        JSONObject msgData = data.optJSONObject("msg");
        if (msgData == null) {
            return;
        }
        String title = msgData.optString("title");
        if (NetworkUtils.isEmpty(title)) {
            return;
        }
        String text = msgData.optString("body");
        if (NetworkUtils.isEmpty(text)) {
            return;
        }

        // The same id serves as the pending-intent request code and the notify id. Each new
        // notification therefore replaces the previous one, and FLAG_UPDATE_CURRENT refreshes the
        // stored intent.
        int id = 1111;
        Context context = AppLockApplication.getContext();

        String uri = intent.getDataString();
        // For data strings starting with market, the intent is pinned to the first of two store
        // packages found installed; if neither is installed, it stays unpinned.
        if (uri != null && uri.startsWith("market")) {
            String pkg = null;
            if (PackageUtils.isInstalled(context, "com.mobile.indiapp")) {
                pkg = "com.mobile.indiapp";
            } else if (PackageUtils.isInstalled(context, "com.android.vending")) {
                pkg = "com.android.vending";
            }
            if (!NetworkUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setTicker(title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String imageUrl = data.optString("img");
            LogUtils.d("AdConfig", "msgData.msgImageUrl = " + imageUrl);
            if (!NetworkUtils.isEmpty(imageUrl)) {
                // Loads the image synchronously on this thread, then scales it to screen width
                // keeping its aspect ratio. For example, a 600x300 image on a 1080-pixel-wide
                // screen becomes 1080x540; height is multiplied before dividing so the integer
                // division loses less.
                Bitmap icon = ImageLoader.getInstance().loadImageSync(imageUrl, null, null);
                if (icon != null) {
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int height = icon.getHeight() * width / icon.getWidth();
                    Bitmap bigPicture = Bitmap.createScaledBitmap(icon, width, height, false);
                    Notification.BigPictureStyle style = new Notification.BigPictureStyle();
                    style.bigPicture(bigPicture);
                    mBuilder.setStyle(style);
                }
            }
        }

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.build();
            // priority is set as a field on the built object; below Jelly Bean, getNotification is
            // used instead.
            notification.priority = Notification.PRIORITY_MAX;
        } else {
            notification = mBuilder.getNotification();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

}
