/*
 * Adapts search results to rows showing an avatar, the field that matched the query with the query
 * highlighted, and whether the user is already a friend. The adapter keeps its own list, filled by
 * the constructor and replaced as a whole by setData. Highlighted text is built as an HTML string
 * through ViewUtils and rendered with Html.fromHtml.
 */
package cn.obnotra.iov.app.user;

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
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendSearchListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> mData = new ArrayList<GetFriendSearchListTask.ResJO.ResultItem>();
    LayoutInflater inflater;

    private String mSearchString;

    /**
     * A null initial list is allowed and leaves the adapter empty; the search string is fixed here
     * and used for every highlight.
     */
    public FriendSearchListAdapter(Context mContext, ArrayList<GetFriendSearchListTask.ResJO.ResultItem> mSearchResult,String searchstring) {
        this.mContext = mContext;
        if (mSearchResult != null)
            this.mData.addAll(mSearchResult);
        this.mSearchString = searchstring;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetFriendSearchListTask.ResJO.ResultItem getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View itemView = convertView == null ?  inflater.inflate(R.layout.friend_add_list_item, parent, false)
                : convertView;

        ImageView avatar = ViewHolder.get(itemView,R.id.friend_add_avatar);
        TextView nickName = ViewHolder.get(itemView,R.id.friend_add_nickName);
        TextView account = ViewHolder.get(itemView,R.id.friend_add_account);
        TextView isAdded = ViewHolder.get(itemView,R.id.friend_add_isAdded);

        final View shortLine = ViewHolder.get(itemView, R.id.list_line_short);
        final View longLine = ViewHolder.get(itemView, R.id.list_line_long);

        GetFriendSearchListTask.ResJO.ResultItem resultItem = getItem(position);

        // Any display task still tied to this recycled ImageView is cancelled, and the default
        // icon is set, before the new avatar is requested.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(resultItem.path,avatar);

        // The account line is hidden for every row first, because a recycled row may still show it
        // from an earlier match 2 or 3 row.
        ViewUtils.gone(account);
        // 按匹配项(1昵称、2手机号、3驾图号)显示
        switch (resultItem.match){
            case 1:
                mySetText(nickName,highLightString(resultItem.nickname));
                break;
            case 2:
                // 当没有昵称的时候，显示的手机号要高亮
                if (MyTextUtils.isEmpty(resultItem.nickname)){
                    mySetText(nickName,"手机号:" + highLightString(resultItem.mobile));
                } else {
                    nickName.setText(resultItem.nickname);
                    mySetText(account,"手机号:" + highLightString(resultItem.mobile));
                    ViewUtils.visible(account);
                }
                break;
            case 3:
                if (MyTextUtils.isEmpty(resultItem.nickname)){
                    mySetText(nickName,"驾图号:" + highLightString(resultItem.kartor));
                } else {
                    nickName.setText(resultItem.nickname);
                    mySetText(account,"驾图号:" + highLightString(resultItem.kartor));
                    ViewUtils.visible(account);
                }
                break;
            default:
                break;
        }

        // Only friend value 1 counts as added; any other value, including the 2 written by the
        // list activity, shows the add label in a fixed opaque ARGB color.
        if (resultItem.friend == 1){
            isAdded.setTextColor(mContext.getResources().getColor(R.color.common_list_prompt_color));
            isAdded.setText("已添加");
        } else {
            isAdded.setTextColor(0xFFE15024);
            isAdded.setText("添加");
        }

        // Passing getCount() - 1 gives ViewUtils the last index, so with 5 rows, position 4 is the
        // one compared as the final row.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);

        return itemView;
    }

    /**
     * Replaces rather than appends, which is why the list activity passes its whole accumulated
     * list each time. A null or empty list clears the rows and returns before notifying.
     */
    public void setData(ArrayList<GetFriendSearchListTask.ResJO.ResultItem> data) {
        mData.clear();
        if (data == null || data.size() == 0) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    private String highLightString(String matchString){
        // Applies the search string to matchString through ViewUtils with a fixed opaque ARGB
        // highlight color, returning markup for mySetText.
        return ViewUtils.highlightSearchString(mSearchString, matchString, 0xFF00CC00);
    }

    private void mySetText(TextView textView,String name){
        // Parsing as HTML turns the markup from highlightSearchString into styled text; plain
        // strings show as they are.
        textView.setText(Html.fromHtml(name));
    }
}
