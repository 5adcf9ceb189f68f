/*
 * Draws the rows of a group member list and wires each row's optional action button to
 * onOperaListener. setOperaType supplies the viewer's role and the current Operation, and
 * getViewType turns these plus the row's role into PLUS (add button), REDUCE (delete button) or
 * NORMAL (no button). setManagerSize gives the sizes of the two leading sections, and these sizes
 * decide where long dividers go and cap how many PLUS buttons appear. setOperaType must run before
 * any row is drawn, because a switch on a null mOperation throws a NullPointerException.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cst.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

public class GroupMemberAdapter extends CommonAdapter<Member> {

    private Context mContext;
    private onOperaListener mOnOperaListener;
    GroupMemberManagerActivity.Operation mOperation;
    private int myRole = -1;
    /**
     * Button type codes. getView stores the chosen one as the action button's plain tag, and the
     * click handler reads it back.
     */
    private int PLUS = 1;
    private int REDUCE = 2;
    private int NORMAL = 3;
    /**
     * Row counts of the leading sections: monsterSize rows come first, then managerSize rows. Both
     * are 0 until setManagerSize is called.
     */
    private int managerSize = 0;
    private int monsterSize = 0;
    private String mUserId;

    public GroupMemberAdapter(Context context, int layoutId, List mDates, String uid) {
        super(context, layoutId, mDates);
        mContext = context;
        mUserId = uid;
    }

    public void setOperaType(int role, GroupMemberManagerActivity.Operation type) {
        this.myRole = role;
        this.mOperation = type;
    }

    /**
     * The argument order is crossed: the first value becomes monsterSize and the second becomes
     * managerSize. The refresh is needed because dividers and the PLUS cap in getViewType both
     * read these counts.
     */
    public void setManagerSize(int mSize, int size) {
        this.managerSize = size;
        this.monsterSize = mSize;
        notifyDataSetChanged();
    }

    public void setOnOperaListener(onOperaListener listener) {
        this.mOnOperaListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView head = ViewHolder.get(view, R.id.item_group_member_head);
        ImageButton operaIcon = ViewHolder.get(view, R.id.group_manager_image);
        LinearLayout operaLin = ViewHolder.get(view, R.id.lin_group_manager_image);
        final TextView name = ViewHolder.get(view, R.id.item_group_member_name);
        LinearLayout carNickName = ViewHolder.get(view, R.id.item_group_member_car_nick_name);
        TextView feeling = ViewHolder.get(view, R.id.item_group_member_feeling);
        TextView age = ViewHolder.get(view, R.id.item_group_member_age);
        ImageView vipImg = ViewHolder.get(view, R.id.vip_identity_icon);
        View shortLine = ViewHolder.get(view, R.id.list_line_short);
        View longLine = ViewHolder.get(view, R.id.list_line_long);
        // The listener is replaced on every getView because views are recycled. It reads the type
        // and the Member from the button's tags at click time, so a reused view reports the row it
        // currently shows. The name passed on is the text currently displayed, not a field of
        // Member.
        operaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperaListener != null) {
                    int type = (int)v.getTag();
                    Member member = (Member)v.getTag(v.getId());
                    // Members without a uid do nothing when clicked. In DELETE mode the type tag
                    // is not consulted. In MANAGE mode PLUS calls addManager and REDUCE calls
                    // deleteManager.
                    if (member.uid != null) {
                        if (mOperation == GroupMemberManagerActivity.Operation.DELETE) {
                            mOnOperaListener.deleteMember(member.uid, name.getText().toString());
                        } else if(mOperation == GroupMemberManagerActivity.Operation.MANAGE){
                            if (type == PLUS) {
                                mOnOperaListener.addManager(member.uid, name.getText().toString());
                            }
                            if (type == REDUCE) {
                                mOnOperaListener.deleteManager(member.uid, name.getText().toString());
                            }
                        }
                    }
                }
            }
        });

        // Any type other than NORMAL or PLUS falls into the last branch and gets the delete icon.
        // NORMAL rows only hide the container and keep whatever type tag the recycled button had.
        int type = getViewType(position);
        if (type == NORMAL) {
            ViewUtils.gone(operaLin);
        } else if (type == PLUS) {
            ViewUtils.visible(operaLin);
            operaIcon.setImageResource(R.drawable.group_item_opear_add_member_btn);
            operaIcon.setTag(type);
        } else {
            ViewUtils.visible(operaLin);
            operaIcon.setImageResource(R.drawable.group_item_opear_delete_member_btn);
            operaIcon.setTag(type);
        }

        Member mMember = getItem(position);
        // The Member is stored under the button's own id as the key, so it does not overwrite the
        // plain tag that holds the type.
        operaIcon.setTag(operaIcon.getId(), mMember);
        String showName;
        // Example: another member with remark "A" and gcard "B" shows "A". The viewer's own row
        // ignores the remark and shows gcard, or the nickname when gcard is empty.
        if (MyTextUtils.isNotEmpty(mUserId) && mUserId.equals(mMember.uid)) {//如果是用户自己，显示本群的名字，有就显示群名片没有显示昵称
            showName = MyTextUtils.isEmpty(mMember.gcard) ? mMember.getNickname() : mMember.gcard;
        } else {
            if (MyTextUtils.isNotEmpty(mMember.getRemark())) {//有备注显示备注
                showName = mMember.getRemark();
            } else {//有群名片，显示群名片
                showName = MyTextUtils.isNotEmpty(mMember.gcard) ? mMember.gcard : mMember.getNickname();//否则显示昵称
            }
        }
        name.setText(showName);

        // An empty or null car list still clears the badges a recycled row may carry.
        if (mMember.cars != null && mMember.cars.size() > 0) {
            flowCar(carNickName, mMember.cars);
        } else {
            carNickName.removeAllViews();
        }

        feeling.setText(mMember.signature);

        // The null checks come before == so the comparison never unboxes a null sex. Any value
        // other than 1 or 2 hides the field.
        if (mMember.sex != null && mMember.sex == 1) {
            setDrawable(age, true);
        } else if (mMember.sex != null && mMember.sex == 2) {
            setDrawable(age, false);
        } else {
            ViewUtils.gone(age);
        }

        // The string literal is on the left so a null vip simply hides the icon.
        if ("1".equals(mMember.vip)) {
            ViewUtils.visible(vipImg);
        } else {
            ViewUtils.gone(vipImg);
        }

        // A blank upic resets the head to the default icon, so a recycled row cannot keep the
        // previous member's avatar.
        if (MyTextUtils.isBlank(mMember.upic)) {
            head.setImageResource(R.drawable.user_default_icon_dp_40);
        } else {
            ImageLoaderHelper.displayAvatar(mMember.upic, head);
        }

        // Example with monsterSize 1, managerSize 2 and 6 rows: positions 0, 2 and 5 get the long
        // line, and 1, 3 and 4 get the short line. With managerSize 0 both section ends fall on
        // the same row, and with monsterSize 0 the value -1 matches no row.
        if (getSectionLastItemPositions(position) || position == getCount() - 1) {
            ViewUtils.gone(shortLine);
            if (position == monsterSize - 1 || position == managerSize + monsterSize - 1 || position == getCount() - 1) {//断区间 或者 总是列表最后一项，画大line
                ViewUtils.visible(longLine);
            } else {
                ViewUtils.gone(longLine);
            }
        } else {
            ViewUtils.visible(shortLine);
            ViewUtils.gone(longLine);
        }
        return view;
    }

    /**
     * 流式布局车
     */
    private void flowCar(LinearLayout flowLayout, List<Member.Car> cars) {
        // Old badges are removed first because the layout is reused. Only indices 0 to 7 are read,
        // so 10 cars yield at most 8 badges. A null entry is skipped but still uses up one of the
        // 8 indices.
        flowLayout.removeAllViews();
        int size;
        if (cars.size() < 8) {//最多容纳8个，多的丢弃
            size = cars.size();
        } else {
            size = 8;
        }
        for (int i = 0; i < size; i++) {
            View Flow = LayoutInflater.from(mContext).inflate(R.layout.item_group_member_car_band, flowLayout, false);
            TextView flowName = (TextView)Flow.findViewById(R.id.flow_name);
            AdjustBoundsImageGrayView flowImage = (AdjustBoundsImageGrayView)Flow.findViewById(R.id.flow_image);

            Member.Car groupCar = cars.get(i);
            if (groupCar != null) {
                // The license text is set first and is replaced by cname only when cname is not
                // blank.
                flowName.setText(groupCar.lisence);
                if (MyTextUtils.isNotBlank(groupCar.cname)) {
                    flowName.setText(groupCar.cname);
                }
                // displayCarModel gets false when onlined is 1 and true for any other value.
                if (groupCar.onlined == 1) {//在线状态
                    ImageLoaderHelper.displayCarModel(groupCar.cbrand, flowImage,false);
                } else {
                    ImageLoaderHelper.displayCarModel(groupCar.cbrand, flowImage,true);
                }
                flowLayout.addView(Flow);
            }
        }
    }

    /**
     * Adds the measured widths of all children to w and reports whether the total fits the group's
     * measured width. Measured widths are 0 until the views have been measured.
     */
    private boolean isSingleLine(ViewGroup viewGroup, float w) {
        float width = viewGroup.getMeasuredWidth();
        float awidth = w;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View tagView = viewGroup.getChildAt(i);
            awidth = awidth + tagView.getMeasuredWidth();
        }
        return awidth <= width;
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to the
     * drawable's minimum size. The 5dp padding is converted to pixels. The view is made visible
     * because a recycled row may have hidden it.
     */
    private void setDrawable(TextView age, boolean isM) {
        int color;
        if (isM) {
            color = Color.argb(255, 52, 176, 255);
        } else {
            color = Color.argb(255, 255, 146, 146);
        }
        Drawable drawable = mContext.getResources().getDrawable(isM ? R.drawable.icon_group_car_man : R.drawable.icon_group_car_woman);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        age.setCompoundDrawables(drawable,null,null,null);
        age.setCompoundDrawablePadding(ImageUtils.dip2px(mContext, 5));
        age.setTextColor(color);
        ViewUtils.visible(age);
    }

    /**
     * In DELETE mode, myRole 3 gets REDUCE on every row whose role is not 3, myRole 2 gets REDUCE
     * only on role 1 rows, and any other role gets NORMAL. In MANAGE mode only myRole 3 gets
     * buttons: role 2 rows get REDUCE, and role 1 rows get PLUS while managerSize is below 5.
     * Example: managerSize 4 gives PLUS and 5 gives NORMAL. APPOINT, NORMAL and any other mode
     * always give NORMAL.
     */
    public int getViewType(int position) {
        Member model = getItem(position);
        int role = model.role;
        int type = 0;
        switch (mOperation) {
            case DELETE:
                if (myRole == 3) {
                    if (role == 3) {
                        type = NORMAL;
                    } else {
                        type = REDUCE;
                    }
                } else if (myRole == 2) {
                    if (role == 1) {
                        type = REDUCE;
                    } else {
                        type = NORMAL;
                    }
                } else {
                    type = NORMAL;
                }
                break;
            case MANAGE:
                if (myRole == 3) {
                    if (role == 2) {
                        type = REDUCE;
                    } else if (role == 1) {
                        if (managerSize >= 5) {
                            type = NORMAL;
                        } else {
                            type = PLUS;
                        }
                    } else {
                        type = NORMAL;
                    }
                } else {
                    type = NORMAL;
                }
                break;
            case APPOINT:
            case NORMAL:
            default:
                type = NORMAL;
                break;
        }
        return type;
    }

    /**
     * Whether the row ends a section: the last owner row (monsterSize) or the last manager row.
     */
    private boolean getSectionLastItemPositions(int position) {
        return position == monsterSize - 1 || position == managerSize + monsterSize - 1;
    }

    /**
     * Each callback gets the member's uid and the name shown in the row.
     */
    public interface onOperaListener {
        public void deleteManager(String uid, String name);

        public void addManager(String uid, String name);

        public void deleteMember(String uid, String name);
    }
}
