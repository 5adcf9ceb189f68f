/*
 * Turns a flat list of KartorContact rows into list items, telling group header rows apart from
 * contact rows by contactType. setData copies the given rows into the adapter's own list, passes
 * the label-to-position index to the alphabet bar and refreshes the list. getView inflates a
 * header layout for CONTACT_TYPE_INDEX rows and a contact layout otherwise. For contact rows it
 * fills in avatar, name and car info and picks a short or full-width divider depending on the
 * following row.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    /**
     * Values of KartorContact.contactType; GetDataTask creates CONTACT_TYPE_INDEX rows as group
     * headers.
     */
    public static final int CONTACT_TYPE_FRIEND = 1;
    public static final int CONTACT_TYPE_MY_CAR = 2;
    public static final int CONTACT_TYPE_INDEX = 3;

    private LayoutInflater mInflater = null;

    private List<KartorContact> mContactList;

    private final QuickAlphabeticBar mAlphabeticBar;
    private Context mContext;

    public ContactListAdapter(Context context, QuickAlphabeticBar alphabeticBar) {
        mContext = context;
        mAlphabeticBar = alphabeticBar;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Zero until setData has been called once.
        return mContactList != null ? mContactList.size() : 0;
    }

    public void setData(List<KartorContact> contactList, LinkedHashMap<String, Integer> alphaIndexer) {
        if (mContactList == null) {
            mContactList = new ArrayList<KartorContact>();
        }
        mContactList.clear();
        // The adapter keeps its own list of the elements, so later changes to the caller's list do
        // not alter the shown rows until the next setData.
        mContactList.addAll(contactList);
        mAlphabeticBar.setAlphaIndexer(alphaIndexer);
        notifyDataSetChanged();
    }

    @Override
    public KartorContact getItem(int position) {
        return mContactList != null ? mContactList.get(position) : new KartorContact();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Maps contactType by range: above 2 is a header, 2 is a car, and anything up to 1, such
        // as 0, is treated as a friend.
        if (getItem(position).contactType > CONTACT_TYPE_MY_CAR) {
            type = CONTACT_TYPE_INDEX;
        } else if (getItem(position).contactType > CONTACT_TYPE_FRIEND) {
            type = CONTACT_TYPE_MY_CAR;
        } else {
            type = CONTACT_TYPE_FRIEND;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        KartorContact contact = getItem(position);
        // A new view is inflated on every call; convertView is never reused.
        if (getItemViewType(position) == CONTACT_TYPE_INDEX) {
            //分组index
            view = mInflater.inflate(R.layout.friend_list_item_header, parent, false);
            ContactIndexHolder indexHolder = new ContactIndexHolder(view);
            indexHolder.bindData(contact.friendRemark);
            return view;
        } else {
            //好友或汽车;
            view = mInflater.inflate(R.layout.contact_list_item, parent, false);
            CircularImage image = ViewHolder.get(view, R.id.common_car_avatar);
            ImageView enterprise = ViewHolder.get(view, R.id.common_car_device_type_enterprise);
            TextView name = ViewHolder.get(view, R.id.menu_right_friend_name);
            View dividerView = ViewHolder.get(view, R.id.menu_right_list_divider);
            View dividerLongView = ViewHolder.get(view, R.id.list_line_long);
            CarHeadView carHeadView = ViewHolder.get(view, R.id.menu_right_friend_car);
            ViewUtils.gone(enterprise);

            // The default icon for the row type is set first; displayAvatar is then asked to load
            // contact.avatarPath into the same view.
            ImageLoaderHelper.cancelDisplayTask(image);
            if (contact.contactType == CONTACT_TYPE_MY_CAR) {
                image.setImageResource(R.drawable.car_default_icon_dp_40);
                if (contact.carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(enterprise);
                }
            } else {
                image.setImageResource(R.drawable.user_default_icon_dp_40);
            }
            ImageLoaderHelper.displayAvatar(contact.avatarPath, image);
            carHeadView.setCarInfo(contact);

            name.setText(contact.getContactListDisplayName());
            // Example: for rows [车, car A, car B, L, Li], car B at position 2 is followed by the L
            // header, so it gets the full-width line, as does Li in the last position. Car A keeps
            // the short divider, and row 0 keeps its layout's default divider state.
            if (position > 0 && position < getCount() - 1) {
                // 如果下一个条目是分组标题，则把此条目的分隔线改为通栏
                if (getItemViewType(position + 1) == CONTACT_TYPE_INDEX) {
                    ViewUtils.gone(dividerView);
                    ViewUtils.visible(dividerLongView);
                } else {
                    ViewUtils.visible(dividerView);
                    ViewUtils.gone(dividerLongView);
                }
            } else if (position == getCount() - 1) {
                // 如果是列表中的最后一个，则把分隔线改为通栏
                ViewUtils.gone(dividerView);
                ViewUtils.visible(dividerLongView);
            }
            return view;
        }
    }
}
