/*
 * Binds one public account search result into a row and opens its public chat on tap. bindData
 * logs a statistics event and shows the name and number with the matched one highlighted. It picks
 * the default avatar, badge and label from the account type, then loads the merchant logo and sets
 * the divider from position and list size. The bound PublicInfo and the search text are kept in
 * fields for onClick and highlightSearchString.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchPublicAccountChild extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private ImageView vip;
    /**
     * Text label for the account type, set from publicType in bindData.
     */
    private final TextView accountTv;
    private TextView content;
    private View dividerShortView;
    private View dividerLongView;

    private PublicInfo publicInfo;
    private String mSearchString;


    public VHForSearchPublicAccountChild(View itemView, Context context) {
        super(itemView);
        mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        vip = (ImageView) itemView.findViewById(R.id.vip_img);
        accountTv = (TextView) itemView.findViewById(R.id.account_type_tv);
        content = (TextView) itemView.findViewById(R.id.content);
        dividerShortView = itemView.findViewById(R.id.list_line_short);
        dividerLongView = itemView.findViewById(R.id.list_line_long);
        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch contacts, String searchString, int position, int size) {
        if (null != contacts) {
            // The event is logged on every bind, so scrolling back over a row logs it again.
            StatisticsUtils.onEvent(mContext, "friend_public_list");
            mSearchString = searchString;
            // The reset hides the icon views and the badge is always shown; circleIcon is then
            // shown again for the account avatar.
            ViewUtils.gone(sex, circleIcon, groupIcon);
            ViewUtils.visible(vip);
            publicInfo = contacts.getDataAsPublicAccount();
            ViewUtils.visible(circleIcon);
            switch (contacts.getTypePublicAccount()) {
                case NAME:
                    // A name match highlights the name. This branch then sets the content line
                    // itself after setText: the number is shown plainly, or the line is hidden
                    // when the account has no number.
                    setText(name, highlightSearchString(publicInfo.publicName), true, content, null, false);
                    if (TextUtils.isEmpty(publicInfo.publicNum)) {
                        ViewUtils.gone(content);
                    } else {
                        ViewUtils.visible(content);
                        content.setText(mContext.getString(R.string.public_num) + publicInfo.publicNum);
                    }
                    break;
                case NUMBER:
                    // A number match shows the name plainly and the labeled number highlighted.
                    setText(name, publicInfo.publicName, false, content, mContext.getString(R.string.public_num) + highlightSearchString(publicInfo.publicNum), true);
                    break;
            }

            // "1": business account, "2": personal account
            switch (publicInfo.publicType) {
                case "1":
                    circleIcon.setImageResource(R.drawable.public_merchant_avatar_default_dp_50);
                    vip.setImageResource(R.drawable.public_identify_business);
                    accountTv.setText(mContext.getString(R.string.identify_business));
                    break;
                case "2":
                    circleIcon.setImageResource(R.drawable.public_default_icon_dp_44);
                    vip.setImageResource(R.drawable.public_identity_person);
                    accountTv.setText(mContext.getString(R.string.identify_person));
                    break;
            }

            // The type-based default is set first so it stays in place until the logo load
            // replaces it.
            ImageLoaderHelper.displayAvatar(publicInfo.merchantLogo, circleIcon);

            // Under four results the divider choice is delegated with last index size - 1;
            // otherwise only position 2 gets the long line.
            if (size < 4) {
                ViewUtils.showShortOrLongLine(dividerShortView, dividerLongView, position, size - 1);
            } else if (position == 2) {
                dividerShortView.setVisibility(View.GONE);
                dividerLongView.setVisibility(View.VISIBLE);
            }

        }
    }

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
     * Highlights the stored search text within matchedStr for HTML rendering in setText.
     */
    private String highlightSearchString(String matchedStr) {
        return ViewUtils.highlightSearchString(mSearchString, matchedStr, 0xFFF99200);
    }

    @Override
    public void onClick(View v) {
        // A tap opens the chat only for a bound account with a non-empty chat group id; the
        // merchant id and name are passed along.
        if (publicInfo != null && MyTextUtils.isNotEmpty(publicInfo.chatGroupId)) {
            ActivityNav.publicAccount().startPublicChatActivity(mContext, publicInfo.merchantId, publicInfo.chatGroupId, publicInfo.publicName, null);
        }
    }
}
