/*
 * Binds a NotifyCard to a home-list row. The constructor finds the row's views once and hides the
 * parts that bindData never sets. bindData fills in the name, the latest text, the time and the
 * unread count, and sets a click listener that opens that kind's own screen. The same msgType
 * switch chooses both the title and where a click goes.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * 一类通知消息（服务通知89、车辆事件93、好友请求98）的卡片：名称、最新一条、时间、未读数；点击打开这类通知
 */
public class VHForNotify extends RecyclerView.ViewHolder {

    private final BaseActivity mActivity;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final ImageView mPicV;
    private final TextView mPicCountV;

    public VHForNotify(View itemView, BaseActivity activity) {
        super(itemView);
        mActivity = activity;
        mNameTv = (TextView) itemView.findViewById(R.id.home_list_item_name_tv);
        mTimeTv = (TextView) itemView.findViewById(R.id.home_list_item_time_tv);
        mContentTv = (TextView) itemView.findViewById(R.id.home_list_item_content_tv);
        mPicV = (ImageView) itemView.findViewById(R.id.home_list_item_pic_v);
        mPicCountV = (TextView) itemView.findViewById(R.id.home_list_item_pic_count_v);
        // bindData never sets these views, so they are dealt with once here instead of on every
        // bind.
        ViewUtils.gone(itemView.findViewById(R.id.home_list_item_circle_permission_ll),
                itemView.findViewById(R.id.dot_alert),
                itemView.findViewById(R.id.home_list_item_team_header_gray),
                itemView.findViewById(R.id.home_list_item_team_header_gif));
    }

    public void bindData(final NotifyCard card) {
        switch (card.msgType) {
            case "89":
                mNameTv.setText(R.string.title_server_notify);
                break;
            case "93":
                mNameTv.setText(R.string.title_event_notify);
                break;
            // Any type other than "89" and "93" counts as a friend request, unknown types
            // included.
            default:
                mNameTv.setText(R.string.title_friend_request_notify);
                break;
        }
        mPicV.setImageResource(R.drawable.service_provider_icon_default_dp_45);
        mContentTv.setText(getText(card));
        // TimeUtils takes the time as text, so the millisecond long is passed as its decimal
        // string.
        mTimeTv.setText(TimeUtils.getChatDisplayTime(String.valueOf(card.lastMsgTime)));
        mPicCountV.setText(String.valueOf(card.unreadCount));
        // The count text is always set but shows only above zero, so a count of 0 hides it.
        mPicCountV.setVisibility(card.unreadCount > 0 ? View.VISIBLE : View.GONE);
        // Each bind replaces the previous listener, so a reused row opens the screen of the card
        // bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (card.msgType) {
                    case "89":
                        ActivityNav.home().startServerNotify(mActivity, mActivity.getPageInfo());
                        break;
                    case "93":
                        ActivityNav.home().startEventNotify(mActivity, mActivity.getPageInfo());
                        break;
                    default:
                        ActivityNav.user().startFriendRequest(mActivity, mActivity.getPageInfo());
                        break;
                }
            }
        });
    }

    /**
     * The latest message as its own list shows it: a notice's title, a friend request's "txt"; the
     * body itself when it is no JSON.
     */
    private static String getText(NotifyCard card) {
        if (card.lastMsgBody == null) {
            return "";
        }
        try {
            JSONObject body = new JSONObject(card.lastMsgBody);
            // optString gives an empty string when the key is absent, e.g. a type "93" body
            // {"title":"Door open"} shows "Door open", while {"txt":"x"} of that type shows
            // nothing.
            return body.optString("89".equals(card.msgType) || "93".equals(card.msgType) ? "title" : "txt");
        } catch (JSONException e) {
            return card.lastMsgBody;
        }
    }
}
