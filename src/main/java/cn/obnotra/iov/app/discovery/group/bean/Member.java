/*
 * Serializable group-member data, with a comparator and a nested Serializable Car type. The
 * comparator orders members by the pinyin of the name the list shows. nickname and remark are
 * private behind accessors, and remark has only a getter here.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import cn.obnotra.iov.app.util.PingYinUtil;

/**
 * A member of a group as the group member list shows him: his card name in the group (gcard),
 * the remark the user gave him, role, and his cars.
 */
public class Member implements Serializable {

    public String uid;
    private String nickname;
    private String remark;
    public String gcard;
    public String upic;
    public String signature;
    /** 1 male, 2 female. */
    public Integer sex;
    public String vip;
    /** The member's role in the group (owner, manager, member, visitor). */
    public int role;
    public List<Car> cars;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * By the pinyin of the name shown: the remark, else the group card, else the nickname.
     */
    public static class GroupNamePinyinComparator implements Comparator<Member> {
        @Override
        public int compare(Member lhs, Member rhs) {
            // Members with no name at all compare as the empty string, so they sort no later than
            // any named member.
            return pinyin(lhs).compareTo(pinyin(rhs));
        }

        private static String pinyin(Member m) {
            // An empty remark falls through to gcard, and an empty gcard falls through to
            // nickname, which is used even when empty. For example, remark "" with gcard "Bob"
            // gives "Bob".
            String name = !TextUtils.isEmpty(m.remark) ? m.remark
                    : !TextUtils.isEmpty(m.gcard) ? m.gcard : m.nickname;
            return name == null ? "" : PingYinUtil.getPingYin(name);
        }
    }

    /**
     * A car of the member: plate, name, brand picture, 1 when its device is online.
     */
    public static class Car implements Serializable {
        public String lisence;
        public String cname;
        public String cbrand;
        public int onlined;
    }
}
