package cn.obnotra.iov.app.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

/**
 * 取回还没有名称的会话的信息（名称、类型、对方、是否提醒），存入本地会话表
 */
public class UpdateGroupInfoService {

    public static void putGroupIds(Context context, final String userId, Set<String> groupIds) {
        for (String groupId : groupIds) {
            GroupWebService.getInstance().getGroupInfoAndMember(true, groupId,
                    new GetGroupInfoAndMemberTaskCallback() {
                        @Override
                        public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void body,
                                              GetGroupInfoAndMemberTask.ResJO resJO) {
                            // the members first: the chat of a card reads them (and a friend's info)
                            super.onSuccess(queryParams, body, resJO);
                            saveGroupChat(userId, resJO.result);
                        }
                    });
        }
    }

    /**
     * 圈子用群名；与车、与人的会话用对方（车或另一人）的名称
     */
    private static void saveGroupChat(String userId, GetGroupInfoAndMemberTask.ResJO.Result info) {
        GroupChat chat = DbHelperGroupChat.getGroupChat(userId, info.gid);
        chat.groupType = String.valueOf(info.gtype);
        chat.groupName = info.gname;
        chat.messageRemind = "1".equals(info.remind) ? 1 : 0;
        if (!GroupChat.GROUP_TYPE_CIRCLE.equals(chat.groupType) && info.members != null) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : info.members) {
                boolean isPair = GroupChat.GROUP_TYPE_PERSON_TO_CAR.equals(chat.groupType)
                        ? "2".equals(member.mtype) : !userId.equals(member.mid);
                if (isPair) {
                    chat.pairMemberId = member.mid;
                    chat.groupName = member.getDisplayName();
                    chat.groupHead = member.path;
                    if (GroupChat.GROUP_TYPE_PERSON_TO_PERSON.equals(chat.groupType)) {
                        savePairUserInfo(userId, member);
                    }
                }
            }
        }
        DbHelperGroupChat.saveGroupChat(userId, chat);
        if (!TextUtils.isEmpty(chat.groupName)) {
            // the home cards show the chat under its name and type (a named chat is not synced again)
            EventBusManager.global().post(new MessageChangeEvent(null));
        }
    }

    /**
     * 与人的会话：对方的昵称、备注、头像存入本地用户表（聊天页以此为标题），其余资料不动
     */
    private static void savePairUserInfo(String userId, GetGroupInfoAndMemberTask.ResJO.Member member) {
        UserInfo info = DbHelperUserInfo.getUserInfo(userId, member.mid);
        if (info == null) {
            info = new UserInfo();
            info.setUserId(member.mid);
        }
        info.setNickname(member.nickname);
        info.setFriendRemark(member.remark);
        info.setAvatarPath(member.path);
        DbHelperUserInfo.saveUserInfo(userId, info);
    }
}
