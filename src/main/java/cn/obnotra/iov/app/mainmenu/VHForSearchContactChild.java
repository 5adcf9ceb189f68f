/*
 * Binds one friend found by search into a list row and opens a chat with that friend on tap.
 * bindData fills the avatar, sex and VIP icons and picks the fields to show and highlight from the
 * match type in ContactForSearch. It then sets the divider from the row's position and the list
 * size. The bound UserInfo and the search text are kept in fields, so bindData must run before
 * onClick or highlightSearchString. A tap chains two server calls: getGroup turns the friend's
 * user id into a group id, and requestGroupMembersInfo turns that id into the chat to start.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchContactChild extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private ImageView vip;
    private TextView content;
    private View dividerShortView;
    private View dividerLongView;

    /**
     * Friend from the last bindData call with a non-null contact; onClick reads its user id.
     */
    private UserInfo userInfo;
    /**
     * Search text kept for highlightSearchString, which the bind switch calls.
     */
    private String mSearchString;

    public VHForSearchContactChild(View itemView, Context context) {
        super(itemView);
        mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        vip = (ImageView) itemView.findViewById(R.id.vip_img);
        content = (TextView) itemView.findViewById(R.id.content);
        dividerShortView = itemView.findViewById(R.id.list_line_short);
        dividerLongView = itemView.findViewById(R.id.list_line_long);
        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch contacts, String searchString, int position, int size) {
        if (null != contacts) {
            mSearchString = searchString;
            // All optional icons are hidden first because a recycled holder may still show icons
            // from an earlier row; only the ones this friend needs are shown again.
            ViewUtils.gone(sex, vip, circleIcon, groupIcon);
            userInfo = contacts.getDataAsFriend();
            ViewUtils.visible(circleIcon, sex);
            // The default avatar is set before the async load so a recycled row does not show the
            // previous friend's picture while the new one loads.
            circleIcon.setImageResource(R.drawable.user_default_icon_dp_44);
            ImageLoaderHelper.displayAvatar(userInfo.getAvatarPath(), circleIcon);

            // Only a sex value of 1 picks the male icon; any other value shows the female icon.
            sex.setImageResource(userInfo.getSex() == 1 ? R.drawable.sex_man_icon_24 : R.drawable.sex_woman_icon_24);

            // The VIP badge appears only for a non-empty vip value other than "0"; otherwise it
            // stays hidden from the reset above.
            if (!"0".equals(userInfo.vip) && !TextUtils.isEmpty(userInfo.vip)) {
                ViewUtils.visible(vip);
                vip.setImageResource(R.drawable.person_vip_icon_dp_24);
            }

            // When the match is in the text used as the name (the remark, or the nickname when
            // there is no remark), that name is highlighted and null is passed as the second line.
            // Otherwise the name shows the remark or nickname plainly, and the content line shows
            // a label plus the highlighted field that matched, such as the phone label before the
            // highlighted mobile number. A type not listed leaves both texts as an earlier binding
            // set them.
            switch (contacts.getTypeFriend()) {
                case REMARK:
                    setText(name, highlightSearchString(userInfo.getFriendRemark()), true, content, null, false);
                    break;
                case NICKNAME_WITHOUT_REMARK:
                    setText(name, highlightSearchString(userInfo.getNickname()), true, content, null, false);
                    break;
                case NICKNAME_WITH_REMARK:
                    setText(name, userInfo.getFriendRemark(), false, content, KartorApplication.getInstance().getString(R.string.name) + highlightSearchString(userInfo.getNickname()), true);
                    break;
                case KARTOR_WITH_REMARK:
                    setText(name, userInfo.getFriendRemark(), false, content, KartorApplication.getInstance().getString(R.string.kator_num) + highlightSearchString(userInfo.getKartorNum()), true);
                    break;
                case MOBILE_WITH_REMARK:
                    setText(name, userInfo.getFriendRemark(), false, content, KartorApplication.getInstance().getString(R.string.phone_num) + highlightSearchString(userInfo.getMobileNum()), true);
                    break;
                case KARTOR_WITHOUT_REMARK:
                    setText(name, userInfo.getNickname(), false, content, KartorApplication.getInstance().getString(R.string.kator_num) + highlightSearchString(userInfo.getKartorNum()), true);
                    break;
                case MOBILE_WITHOUT_REMARK:
                    setText(name, userInfo.getNickname(), false, content, KartorApplication.getInstance().getString(R.string.phone_num) + highlightSearchString(userInfo.getMobileNum()), true);
                    break;
            }
            // Under four results the divider choice is delegated with the last index, size - 1;
            // for example size 3 at position 2 passes 2 and 2. With four or more, only position 2
            // is changed, to the long line.
            if (size < 4) {
                ViewUtils.showShortOrLongLine(dividerShortView, dividerLongView, position, size - 1);
            } else if (position == 2) {
                dividerShortView.setVisibility(View.GONE);
                dividerLongView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Highlighted text carries markup, so each string is parsed as HTML only when its flag is set;
     * tv2 is hidden whenever MyTextUtils.isEmpty reports str2 empty.
     */
    private void setText(TextView tv1, String str1, boolean isStr1Highlight,
                         TextView tv2, String str2, boolean isStr2Highlight) {
        if (isStr1Highlight) {
            tv1.setText(Html.fromHtml(str1));
        } else {
            tv1.setText(str1);
        }

        if (MyTextUtils.isEmpty(str2)) {
            ViewUtils.gone(tv2);
        } else {
            ViewUtils.visible(tv2);
            if (isStr2Highlight) {
                tv2.setText(Html.fromHtml(str2));
            } else {
                tv2.setText(str2);
            }
        }
    }

    /**
     * The result is meant to be rendered through Html.fromHtml in setText.
     */
    private String highlightSearchString(String matchedStr) {
        return ViewUtils.highlightSearchString(mSearchString, matchedStr, 0xFFF99200);
    }

    @Override
    public void onClick(View v) {
        // Asks the server for the group tied to this friend's user id; success passes its gid on,
        // while failure or error only shows a toast.
        GroupWebService.getInstance().getGroup(true, userInfo.getUserId(), "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {

                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resultJO) {
                        requestGroupMembersInfo(resultJO.result.gid);
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resultJO) {
                        ToastUtils.showFailure(mContext, resultJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mContext);
                    }
                });
    }

    //获取群成员信息
    void requestGroupMembersInfo(String gid) {
        // Each override calls super first so the base callback's own handling runs before this
        // row's extra step.
        GroupWebService.getInstance().getGroupInfoAndMember(true, gid, new GetGroupInfoAndMemberTaskCallback() {

            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO resultJO) {
                super.onSuccess(queryParams, bodyParams, resultJO);
                // The chat opens only when the response has a result with a non-empty gid; the
                // group type number is passed as a string.
                if (resultJO.result != null && MyTextUtils.isNotEmpty(resultJO.result.gid)) {
                    ActivityNav.chat().startManChat(mContext, resultJO.result.gid, String.valueOf(resultJO.result.gtype), null);
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO resultJO) {
                super.onFailure(queryParams, bodyParams, resultJO);
                ToastUtils.showFailure(mContext, resultJO);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showError(mContext);
            }
        });

    }

}
