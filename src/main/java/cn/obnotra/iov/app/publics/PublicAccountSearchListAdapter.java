package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Shows public-account search rows. It keeps its own copy of the data, and the search text is
 * highlighted in each name.
 */
public class PublicAccountSearchListAdapter extends BaseAdapter {

    private Context mContext;
    private String mFilter;
    private ArrayList<PublicColumResJo> mData = new ArrayList<>();
    private LayoutInflater inflater;


    /**
     * The list is copied, so later changes to the caller's list are not seen until setData. A null
     * list gives an empty adapter.
     */
    public PublicAccountSearchListAdapter(Context context, ArrayList<PublicColumResJo> data, String filter) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        mFilter = filter;
        inflater = LayoutInflater.from(context);
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public PublicColumResJo getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across setData.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
     * You can also create an entirely new View programmatically.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.public_account_list_item, parent, false);
        }
        CircularImage avatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        ImageView typeIcon = ViewHolder.get(convertView, R.id.public_account_type);
        TextView nameTv = ViewHolder.get(convertView, R.id.public_name);
        TextView content = ViewHolder.get(convertView, R.id.public_account);

        TextView accountTypeTv = ViewHolder.get(convertView, R.id.account_type_tv);
        View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

        PublicColumResJo info = getItem(position);

        // Any image task still bound to this recycled view is cancelled first. Then a placeholder
        // is set for the account type, and displayAvatar below loads info.pic.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        switch (info.ptype) {
            case "1":
                avatar.setImageResource(R.drawable.public_merchant_avatar_default_dp_50);
                typeIcon.setImageResource(R.drawable.public_identify_business);
                accountTypeTv.setText(parent.getContext().getString(R.string.identify_business));
                break;

            case "2":
                avatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                typeIcon.setImageResource(R.drawable.public_identity_person);
                accountTypeTv.setText(parent.getContext().getString(R.string.identify_person));
                break;
        }

        content.setText(info.des);

        ViewUtils.visible(typeIcon);
        ViewUtils.visible(content);
        //头像加载

        ImageLoaderHelper.displayAvatar(info.pic, avatar);

        // 名称高亮显示搜索内容
        if (MyTextUtils.isNotEmpty(mFilter) && MyTextUtils.isNotEmpty(info.name)) {
            // The highlighted result is parsed as HTML. The spscode is added in parentheses only
            // on an exact match with the filter. Example: filter "12345" with spscode "12345"
            // shows the name followed by "(12345)", highlighted.
            String name = ViewUtils.highlightSearchString(mFilter, info.name, 0xFFF99200);
            if (mFilter.equals(info.spscode)) {
                name += "(" + ViewUtils.highlightSearchString(mFilter, info.spscode, 0xFFF99200) + ")";
            }
            nameTv.setText(Html.fromHtml(name));
        } else {
            nameTv.setText(info.name);
        }


        //设置分割线
        ViewUtils.showShortOrLongLine(mShortLine, mLongLine, position, getCount() - 1);
        return convertView;
    }


    /**
     * A null list is ignored completely, and the filter is not updated either. Otherwise the data
     * is replaced, not appended, so callers pass the full accumulated list.
     */
    public void setData(ArrayList<PublicColumResJo> list, String filter) {
        if (list != null) {
            mFilter = filter;
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }


}
