/*
 * Turns a push message's JSON extra into a status-bar notification for the logged-in user, and
 * records a statistics event for every arrival whether or not it is shown. notifyMsg parses the
 * extra, then checks the per-user message table and displays only messages that have no stored
 * record or an empty one. While the app is in the foreground it only records statistics. Shown
 * messages are merged per key through the shared static counter map sNotifyNumbers. Each is posted
 * with that key as tag and one fixed ID, so a newer message with the same key replaces the older
 * notification; sound, badge count and a click broadcast are attached first.
 */
package cn.obnotra.iov.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.obnotra.iov.app.appserver.task.GetSoundListTask;
import cn.obnotra.iov.app.badge.BadgeManager;
import cn.obnotra.iov.app.badge.XiaomiBadge;
import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.KartorNotificationManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NotifyManager
{
    /**
     * Event type passed to KartorStatsAgent.onPushNotificationEvent; notifyMsg always reports this
     * type together with one of the display states below.
     */
    public static final int PUSH_MESSAGE_DISPLAY = 1;
    public static final int PUSH_MESSAGE_CLICK = 2;

    /**
     * Display states reported with the event: DISPLAY when a notification is posted, NOTDISPLAY
     * when the app is in the foreground or the message was already recorded.
     */
    public static final int PUSH_MESSAGE_DISPLAY_STATE_NONE = 0;
    public static final int PUSH_MESSAGE_DISPLAY_STATE_DISPLAY = 1;
    public static final int PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY = 2;

    private static volatile NotifyManager mInstance = null;

    private static final String TAG = "PushReceiver";
    /**
     * Sound value in the extra that means no custom sound is looked up.
     */
    private static final String MSG_EXTRA_NO_SOUND = "default";
    /**
     * Running count of shown messages per merge key; it grows by one for each notification posted
     * under a key and is reset only by clearUnreadMsgNumber.
     */
    public static HashMap<String, Integer> sNotifyNumbers = new HashMap<String, Integer>();
    /**
     * Fixed notification ID; notifications differ only by their tag, the merge key, so posting
     * again under a key replaces that key's notification.
     */
    private static final int NOTIFY_ID_CHAT_MSG = 101;

    /**
     * Push source of a message; each value is a distinct bit (1, 2, 4, 8), and that number is what
     * statistics events and the click intent carry.
     */
    public enum PushChannel
    {
        JG_PASS_THROUGH(1), XM_PASS_THROUGH(1 << 1), XM_NOTIFICATION(1 << 2), HW_PASS_THROUGH(
                1 << 3);

        public int value;

        private PushChannel(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    private NotifyManager()
    {

    }

    /**
     * Lazily creates the single instance; the class lock makes concurrent first calls share one
     * object.
     */
    public synchronized static NotifyManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new NotifyManager();
        }
        return mInstance;
    }

    /**
     * Always returns an empty string, so the notification title is just the app name and the log
     * markers show an empty bracket.
     */
    private String getPushTypeSuffix(PushChannel pushChannel)
    {
        return "";
    }

    public static void clearUnreadMsgNumber()
    {
        sNotifyNumbers.clear();
    }

    /**
     * Handles one push arrival and returns silently when no account is logged in or the extra
     * cannot be parsed into a PushExtraEntity. Being synchronized on the singleton, two arrivals
     * cannot interleave their lookup-then-insert on the message table or their counter updates.
     */
    @SuppressWarnings("deprecation")
    public synchronized void notifyMsg(Context context, PushChannel pushChannel, String extra)
    {
        if (!AppHelper.getInstance().existLoggedInAccount())
        {
            return;
        }

        PushExtraEntity entry = null;
        try
        {
            entry = MyJsonUtils.jsonToBean(extra, PushExtraEntity.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (entry == null)
        {
            return;
        }

        // Arrival time in whole seconds since the epoch, sent as a string with each statistics
        // event.
        final String arrivedTime = String.valueOf(System.currentTimeMillis() / 1000L);//UTC
        final String channel = String.valueOf(pushChannel.getValue());
        final String messageId = entry.getId();

        PushMessage dbMessage =
                DbHelperPushMessage.getMessage(AppHelper.getInstance().getUserId(), messageId);
        // A missing record or one with empty content counts as not yet shown; the record is
        // inserted before anything is displayed so that later lookups for this ID can find it.
        if (dbMessage == null || dbMessage.isEmptyContent())
        {
            DbHelperPushMessage.insertMessage(AppHelper.getInstance().getUserId(), messageId);

            if (AppHelper.getInstance().isAppOnTop())
            {
                KartorStatsAgent.onPushNotificationEvent(context, messageId, PUSH_MESSAGE_DISPLAY,
                        pushChannel.getValue(), PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);

                // app处于前台
                Log.d(TAG, "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，"
                        + "但是app处于前台，则只统计不显示。" + "---消息数据：" + extra);

                // The last argument marks the outcome: "2" when nothing is shown, as here and in
                // the already-recorded branch, and "1" when a notification is posted.
                KartorStatsCommonAgent.onEvent(context, "2805", messageId,
                        arrivedTime, channel, "2");
            }
            else
            {
                KartorStatsAgent.onPushNotificationEvent(context, messageId, PUSH_MESSAGE_DISPLAY,
                        pushChannel.getValue(), PUSH_MESSAGE_DISPLAY_STATE_DISPLAY);

                // app处于不在前台
                Log.d(TAG, "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，"
                        + "但是app处于非前台，需统计并显示。" + "---消息数据：" + extra);

                KartorStatsCommonAgent.onEvent(context, "2805", messageId,
                        arrivedTime, channel, "1");

                String appName = context.getString(R.string.app_name_inside);
                String notifyTitle = appName + getPushTypeSuffix(pushChannel);
                int msgType = entry.msg_type;
                // Merge key: the message type alone, or for types 17, 18 and 19 the type plus the
                // chat ID so those merge per chat. Example: msg_type 17 with chat_id "abc" gives
                // "17_abc", while type 5 gives "5" for every chat.
                String advMsgKey = String.valueOf(entry.msg_type);
                if (msgType == 17 || msgType == 18 || msgType == 19)
                {
                    advMsgKey = advMsgKey + "_" + entry.chat_id;
                }
                // The first message for a key counts as 1, otherwise the stored count plus one; a
                // stored 2 becomes 3, and the text is then shown as "【3条】" followed by the message
                // text.
                int msgNumber = 1;
                if (sNotifyNumbers.containsKey(advMsgKey))
                {
                    msgNumber = sNotifyNumbers.get(advMsgKey);
                    msgNumber++;
                }
                Log.i(TAG, "notifyMsg() 【状态栏消息合并】" + " msgNumber(" + msgNumber + "), key("
                        + advMsgKey + ")");

                sNotifyNumbers.put(advMsgKey, msgNumber);

                // 创建 NotificationCompat.Builder 对象
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_launcher)
                                // 设置顶部状态栏的小图标
                                .setContentTitle(notifyTitle)// 设置通知中心的标题
                                .setContentText(entry.getText())// 设置通知中心中的内容
                                .setAutoCancel(true);
                if (msgNumber > 1)
                {
                    builder.setContentText("【" + msgNumber + "条】" + entry.getText());
                }

                // 设置声音
                boolean customizedSound = false;
                // In no-disturb mode no custom sound is looked up, so customizedSound stays false.
                boolean isDisturb = entry.isNoDisturb();
                if (!isDisturb)
                {
                    String sound = entry.getSound();
                    // An empty sound name or "default" keeps the default handling. Otherwise the
                    // name is cut at its first dot, so "ding.wav" becomes "ding". It is looked up
                    // first as a raw resource of this package, then as server_sound/<name>.mp3
                    // under the SD card path from GetSoundListTask.Result.
                    if (!TextUtils.isEmpty(sound) && !MSG_EXTRA_NO_SOUND.equals(sound))
                    {
                        // 对于带有后缀名(.wav/.mp3等)的声音名先去除后缀
                        sound = sound.split(Pattern.quote("."))[0];
                        // 如果存在raw目录下则配置为推送铃声
                        int i = context.getResources().getIdentifier(sound, "raw",
                                context.getPackageName());
                        // getIdentifier returns 0 when no raw resource of that name exists, which
                        // selects the file fallback.
                        if (0 == i)
                        {
                            // 如果不存在相应的声音资源则在SD卡的声音文件目录server_sound查找
                            File soundFile = new File(GetSoundListTask.Result.getSdCardPath()
                                    + File.separator + "server_sound" + File.separator + sound
                                    + ".mp3");
                            if (soundFile.exists())
                            {
                                Uri uri = Uri.fromFile(soundFile);
                                if (uri != null)
                                {
                                    customizedSound = true;
                                    // The downloaded file plays on the music stream, while a
                                    // packaged raw resource plays on the notification stream.
                                    builder.setSound(uri, AudioManager.STREAM_MUSIC);
                                }
                            }
                        }
                        else
                        {
                            Uri uri = Uri.parse(
                                    "android.resource://" + context.getPackageName() + "/" + i);
                            if (uri != null)
                            {
                                customizedSound = true;
                                builder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
                            }
                        }
                    }
                }

                // Click broadcast carrying the message ID, the push channel value and the url from
                // the extra; its category is the app's package name.
                Intent notificationIntent = new Intent("cn.mitenix.kartor3.action.PUSH_MESSAGE_CLICK");//用户点击push通知栏触发Notification Intent
                notificationIntent.addCategory(AppHelper.getInstance().getPackageName());
                notificationIntent.putExtra("key_message_id", messageId);
                notificationIntent.putExtra("key_push_channel", pushChannel.getValue());
                notificationIntent.putExtra("key_kartor_url", entry.url);
                // Extras are not part of PendingIntent identity. The request code is taken from the
                // notification tag, so FLAG_UPDATE_CURRENT only replaces the extras of the click
                // intent of the notification with the same tag.
                PendingIntent contentIntent =
                        PendingIntent.getBroadcast(context, advMsgKey.hashCode(), notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                // 设置PendingIntent,点击通知栏后，执行该intent所对应的方法
                builder.setContentIntent(contentIntent);

                Notification notification = builder.build();

                // 没有自定义声音时交给KartorNotificationManager处理
                if (!customizedSound)
                {
                    // Only notifications without a custom sound set above are passed on here,
                    // together with the no-disturb flag.
                    KartorNotificationManager.getInstance(context).handlerOutAppNotification(notification, isDisturb);
                }

                // The badge count comes from the extra's badge field. When
                // XiaomiBadge.isXiaoMiDevice() is true, the count is written by reflection into
                // the notification's extraNotification object through setMessageCount(int). Any
                // exception there falls back to XiaomiBadge.setBadgeCount.
                if (XiaomiBadge.isXiaoMiDevice())
                {
                    try
                    {
                        Field field = notification.getClass().getDeclaredField("extraNotification");
                        Object extraNotification = field.get(notification);
                        Method method = extraNotification.getClass()
                                .getDeclaredMethod("setMessageCount", int.class);
                        method.invoke(extraNotification, entry.badge);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        XiaomiBadge badge = new XiaomiBadge();
                        badge.setBadgeCount(context, entry.badge);
                    }
                }
                else
                {
                    // Other devices set the badge through BadgeManager.
                    BadgeManager.setBadgeCount(context, entry.badge);
                }

                // 获取NotificationManager实例
                NotificationManager notifyManager =
                        (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                // 发送并启动通知
                notifyManager.notify(advMsgKey, NOTIFY_ID_CHAT_MSG, notification);
            }
        }
        else
        {
            // A message with stored content is counted but neither stored again nor shown, and the
            // merge counter is left untouched.
            KartorStatsAgent.onPushNotificationEvent(context, messageId, PUSH_MESSAGE_DISPLAY,
                    pushChannel.getValue(), PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);

            // 该消息已显示过
            Log.d(TAG, "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息已显示过，"
                    + "只统计不显示。" + "---消息数据：" + extra);

            KartorStatsCommonAgent.onEvent(context, "2805", messageId,
                    arrivedTime, channel, "2");
        }
    }
}
