/*
 * Binds a list of followed circles to ListView rows. setData copies the caller's list and notifies
 * the view, and getView then fills each reused row with the circle avatar, name and divider lines.
 * The adapter keeps its own copy, so later changes to the caller's list are not seen until setData
 * is called again. Before the first setData call getCount returns 0, so no row is ever requested.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 我关注的圈子的ListView的 Adapter
 */
public class FocusCirclesListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<GetGroupListTask.ResJO.Items> mList;

    public FocusCirclesListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GetGroupListTask.ResJO.Items getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化ListView
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout params from the parent
            // while leaving the ListView to add the row itself.
            convertView = inflater.inflate(R.layout.item_focus_circles, parent, false);
        }
        // 头像
        final ImageView circleAvatar = ViewHolder.get(convertView, R.id.circle_avatar);
        // 圈子名称
        final TextView textName = ViewHolder.get(convertView, R.id.text_name);
        // 上分割线
        final View listDividingLine = ViewHolder.get(convertView, R.id.list_dividing_line);
        // 短下划线
        final View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        // 长下划线
        final View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

        GetGroupListTask.ResJO.Items circleItem = getItem(position);

        // 头像
        // 取消正在执行的加载任务
        ImageLoaderHelper.cancelDisplayTask(circleAvatar);
        // 设置默认显示的图片
        circleAvatar.setImageResource(R.drawable.circle_avatar_default_dp_40);
        // 异步加载并显示图片
        ImageLoaderHelper.displayCircleAvatar(circleItem.gid, circleAvatar);

        // 圈子名称
        textName.setText(circleItem.gname);

        // 上分割线
        if (position == 0) {
            // Only the first row shows the top divider. Rows are reused, so the else branch must
            // hide it again on a view that once showed row 0.
            ViewUtils.visible(listDividingLine);
        } else {
            ViewUtils.gone(listDividingLine);
        }

        // 长下划线或短下划线
        ViewUtils.showShortOrLongLine(mShortLine, mLongLine ,position, getCount() - 1);

        return convertView;
    }

    public void setData(ArrayList<GetGroupListTask.ResJO.Items> list) {
        // A fresh list on every call drops the previous contents instead of appending to them;
        // list must be non-null or addAll throws NullPointerException.
        mList = new ArrayList<>();
        mList.addAll(list);
        // 重新显示列表
        notifyDataSetChanged();
    }
}
