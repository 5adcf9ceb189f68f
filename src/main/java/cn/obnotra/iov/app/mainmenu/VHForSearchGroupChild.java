/*
 * Binds one group search result into a row and opens the group chat on tap. bindData shows only
 * the group icon and loads it by group id. From the match type it decides whether the group name
 * itself is highlighted or a "contain" line names the matched member or car. VHForSearchGroup
 * inflates these rows, calls bindData and then sets the dividers itself, which is why the divider
 * fields are public.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchGroupChild extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private ImageView vip;
    private TextView content;
    public View dividerShortView;
    public View dividerLongView;

    /**
     * Group from the last bindData call with a non-null result; onClick needs it, so an unbound
     * row ignores taps.
     */
    private CircleInfoForSearch circleInfo;

    private String mSearchString;

    public VHForSearchGroupChild(View itemView, Context context) {
        super(itemView);
        mContext = context;
        circleIcon = (RoundedImageView) itemView
                .findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView
                .findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        vip = (ImageView) itemView.findViewById(R.id.vip_img);
        content = (TextView) itemView.findViewById(R.id.content);
        dividerShortView = itemView.findViewById(R.id.list_line_short);
        dividerLongView = itemView.findViewById(R.id.list_line_long);

        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch contactForSearch, String searchString) {
        if (contactForSearch != null) {
            mSearchString = searchString;
            // Person icons are hidden and only the group icon is shown, since the row layout holds
            // both kinds.
            ViewUtils.gone(sex, vip, circleIcon);
            circleInfo = contactForSearch.getDataAsCircle();
            ViewUtils.visible(groupIcon);
            // The default group avatar is set before loading by groupId so no earlier picture
            // shows while the load runs.
            groupIcon.setImageResource(R.drawable.circle_avatar_default_dp_40);
            ImageLoaderHelper.displayCircleAvatar(circleInfo.groupId, groupIcon);

            // Member matches read the matched sub-object as a UserInfo, car matches as a CarInfo.
            // Both member nickname cases show the nickname the same way, whether or not a remark
            // exists.
            switch (contactForSearch.getTypeCircle()) {
                case NAME:
                    setText(name, highlightSearchString(circleInfo.groupName), true, content, null, false);
                    break;
                case PERSON_REMARK:
                    UserInfo userInfo1 = contactForSearch.getMatchedSubObjectAsUser();
                    setText(name, circleInfo.groupName, false, content, mContext.getString(R.string.contain) + highlightSearchString(userInfo1.getFriendRemark()), true);
                    break;
                case PERSON_NICKNAME_WITHOUT_REMARK:
                    UserInfo userInfo2 = contactForSearch.getMatchedSubObjectAsUser();
                    setText(name, circleInfo.groupName, false, content, mContext.getString(R.string.contain) + highlightSearchString(userInfo2.getNickname()), true);
                    break;
                case PERSON_NICKNAME_WITH_REMARK:
                    UserInfo userInfo3 = contactForSearch.getMatchedSubObjectAsUser();
                    setText(name, circleInfo.groupName, false, content, mContext.getString(R.string.contain) + highlightSearchString(userInfo3.getNickname()), true);
                    break;
                case CAR_NICKNAME:
                    CarInfo carInfo1 = contactForSearch.getMatchedSubObjectAsCar();
                    // The car nickname is highlighted and the plate follows plainly in full-width
                    // parentheses. The two plate cases below highlight the plate, and the last one
                    // also the nickname. For a car matched with both, the line is the contain
                    // label, the highlighted nickname, then the highlighted plate in parentheses.
                    setText(name, circleInfo.groupName, false, content, mContext.getString(R.string.contain) + highlightSearchString(carInfo1.nickname) + "（" + carInfo1.plateNum + "）", true);
                    break;
                case CAR_PLATE_WITHOUT_NICKNAME:
                    CarInfo carInfo2 = contactForSearch.getMatchedSubObjectAsCar();
                    setText(name, circleInfo.groupName, false, content, mContext.getString(R.string.contain) + "（" + highlightSearchString(carInfo2.plateNum) + "）", true);
                    break;
                case CAR_PLATE_WITH_NICKNAME:
                    CarInfo carInfo3 = contactForSearch.getMatchedSubObjectAsCar();
                    setText(name, circleInfo.groupName, false, content, mContext.getString(R.string.contain) + highlightSearchString(carInfo3.nickname) + "（" + highlightSearchString(carInfo3.plateNum) + "）", true);
                    break;
            }
        }
    }

    /**
     * HTML is parsed only for flagged text, since highlighted text carries markup; tv2 is hidden
     * when MyTextUtils reports str2 empty.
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
     * Marks the stored search text inside matchedStr with the highlight color; setText parses the
     * output as HTML.
     */
    private String highlightSearchString(String matchedStr) {
        return ViewUtils.highlightSearchString(mSearchString, matchedStr, 0xFFF99200);
    }

    @Override
    public void onClick(View v) {
        // A tap opens the group chat only when a group with a non-empty id is bound; the group
        // type goes with it.
        if (circleInfo != null && MyTextUtils.isNotEmpty(circleInfo.groupId)) {
            ActivityNav.chat().startCircleChat(mContext, circleInfo.groupId, circleInfo.groupType, null);
        }
    }
}
