/*
 * Opens the home-area screens: the main page, contacts, the popup notice, the service and vehicle
 * event notice lists, and the circle pickers for sharing a car's location. Each method builds an
 * explicit Intent to one activity class and starts it from the caller's context. The single shared
 * instance holds no state, so calls can come in any order from any screen. Almost every method
 * stores the PageInfo on the intent through IntentExtra.setPageInfo before starting, so the target
 * can read where it was opened from; startContactFlagIsClearTop is the one that does not.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

/**
 * 首页相关页面的跳转
 */
public class ActivityNavHome {

    /**
     * Created eagerly when the class loads. The class has no other fields, so the one shared
     * instance carries no per-call state.
     */
    private static final ActivityNavHome INSTANCE = new ActivityNavHome();

    public static ActivityNavHome getInstance() {
        return INSTANCE;
    }

    public void startHomeActivity(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, MainActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 回到首页并关掉它上面的页面
     */
    public void startHomeFlagIsClearTop(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task. SINGLE_TOP
        // makes that instance receive the intent in onNewIntent instead of being finished and
        // recreated, so its state survives. If no instance exists, a new one is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startContactActivity(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ContactActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 回到已打开的通讯录页面（关掉它上面的页面）
     */
    public void startContactFlagIsClearTop(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        // Unlike the other methods, no PageInfo is attached here. The same flag pair brings back
        // the contacts page that is already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 显示弹出式消息的弹窗页面
     */
    public void startPopupWindow(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, NotifyActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * 服务通知列表
     */
    public void startServerNotify(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ServerNotifyActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 车辆事件通知列表
     */
    public void startEventNotify(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, EventNotifyActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 选择要共享车辆位置的圈子（点击打开该圈子的聊天）
     */
    public void startShareCarToCircle(Context context, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(context, FocusCirclesForTeamActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 发起位置共享：选择共享车辆位置的好友或圈子，或新建圈子
     */
    public void startSelectCircleForTeam(Context context, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(context, SelectCircleForTeamActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }
}
