/*
 * Renders a friend ranking list with one row per entry of the friend's top list, showing the
 * metric chosen by the type string given at construction. setFriend supplies the list that
 * getCount and getView read, and also the viewer's own rank. getView compares that rank with each
 * row's rank to highlight matching rows. Each row shows only the metric layout for its type, with
 * the value formatted and its text shrunk when the string gets long. Ranks 1 to 3 get medal
 * drawables and colors.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FriendRankingAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Metric selector matched in getView: "1" fuel, "2" mileage, "3" time, "4" speed, "5" driving
     * score; null or any other value shows no metric layout.
     */
    private String type;
    /**
     * Ranking data for the viewer; getView reads its rank, so setFriend must have been called
     * before rows are drawn.
     */
    public GetRankingDetailTask.ResJO.RankingDetailResult.Friend friend;
    /**
     * The viewer's own rank, refreshed from friend on every getView call.
     */
    private int currentRanking;
    /**
     * Starts empty, so the list has no rows until setFriend replaces it with friend.top.
     */
    private ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> top = new ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank>();
    /**
     * One-decimal and two-decimal formats; for example 1234.56 becomes "1234.6" with the first,
     * and 7.5 becomes "7.50" with the second.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    public FriendRankingAdapter(String type, Context context)
    {
        this.type = type;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the friend and shares its top list by reference without copying it, so changes to
     * friend.top show up on the next redraw.
     */
    public void setFriend(GetRankingDetailTask.ResJO.RankingDetailResult.Friend friend)
    {
        this.friend = friend;
        top = friend.top;
    }

    /**
     * Row count equals the size of the top list; both branches return the same value, which is 0
     * when the list is empty.
     */
    @Override
    public int getCount()
    {
        return top.size() == 0 ? 0 : top.size();
    }

    /**
     * Returns the entry at position, or null when that entry is null.
     */
    @Override
    public Object getItem(int position)
    {
        return top.get(position) == null ? null
                : (GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank) top
                        .get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Builds or recycles a row: shows the metric for type, styles the rank badge, fills avatar and
     * names, and highlights the viewer's row. A layout is inflated only when there is no view to
     * recycle.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        if (null == convertView)
        {
            convertView = mInflater.inflate(R.layout.rank_list_mileage_item, null);
        }

        TextView rankings = ViewHolder.get(convertView, R.id.rankings_item_tv);
        ImageView avatar = ViewHolder.get(convertView, R.id.rank_item_avatar);
        TextView userNickname = ViewHolder.get(convertView, R.id.rank_item_other_nickname);
        TextView carNickname = ViewHolder.get(convertView, R.id.rank_item_car_nickname);
        TextView rankingMileage = ViewHolder.get(convertView, R.id.rank_item_mileage);
        TextView rankingFuel = ViewHolder.get(convertView, R.id.rank_item_fuel);
        TextView rankingSpeed = ViewHolder.get(convertView, R.id.rank_item_speed);
        TextView rankingHourTime = ViewHolder.get(convertView, R.id.rank_item_time_hour);
        TextView rankingMinTime = ViewHolder.get(convertView, R.id.rank_item_time_min);
        TextView rankingH = ViewHolder.get(convertView, R.id.rank_item_time_h);
        TextView rankingScore = ViewHolder.get(convertView, R.id.rank_item_score);
        TextView rankingScoreMileage = ViewHolder.get(convertView, R.id.rank_item_score_mileage);
        LinearLayout itemLayout = ViewHolder.get(convertView, R.id.rank_list_item_layout);

        LinearLayout itemFuelLayout = ViewHolder.get(convertView, R.id.rank_item_fuel_layout);
        LinearLayout itemSpeedLayout = ViewHolder.get(convertView, R.id.rank_item_speed_layout);
        LinearLayout itemDriveComfortLayout =
                ViewHolder.get(convertView, R.id.rank_item_score_layout);
        LinearLayout itemMileageLayout = ViewHolder.get(convertView, R.id.rank_item_mileage_layout);
        LinearLayout itemTimeLayout = ViewHolder.get(convertView, R.id.rank_item_time_layout);

        // Metric values of this row; value1 is the main figure, and value2 is read only by the
        // score case.
        GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank.FriendTopValue values =
                top.get(position).values;
        TimeData data = null;
        if (type != null)
        {
            switch (type)
            {
                // 油耗
                case "1":

                {
                    ViewUtils.visible(itemFuelLayout);
                    // Two decimals; strings longer than five characters shrink from 28 to 23 dip,
                    // so "12.34" stays at 28 and "123.45" drops to 23.
                    String strFuel = mDecimalFormat2.format(values.value1);
                    if (strFuel.length() > 5)
                    {
                        rankingFuel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                    }
                    else
                    {
                        rankingFuel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                    }
                    rankingFuel.setText(strFuel);
                }

                break;
                // 里程
                case "2":
                {
                    ViewUtils.visible(itemMileageLayout);
                    // One decimal; strings longer than six characters shrink from 24 to 20 dip, so
                    // "12345.6", with 7 characters, uses 20.
                    String strMileage = mDecimalFormat1.format(values.value1);
                    if (strMileage.length() > 6)
                    {
                        rankingMileage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    }
                    else
                    {
                        rankingMileage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    }
                    rankingMileage.setText(strMileage);
                }

                break;
                // 时间
                case "3":
                {
                    ViewUtils.visible(itemTimeLayout);

                    // The value is cast to long, dropping any fraction, then split into hours and
                    // minutes by TimeUtils.getTime.
                    long value = (long) values.value1;
                    data = TimeUtils.getTime(value);
                    int min = data.getMinute();
                    int hour = data.getHour();

                    String strMin = null;

                    // Minutes 0 to 9 are padded to two digits, so 5 becomes "05".
                    if (min <= 9 && min >= 0)
                    {
                        strMin = "0" + min;
                    }
                    else
                    {
                        strMin = min + "";
                    }

                    // Under one hour the hour label is hidden and the hour text cleared, leaving
                    // only minutes; otherwise hour, label and minutes all show.
                    if (hour < 1)
                    {
                        ViewUtils.gone(rankingH);
                        rankingHourTime.setText("");
                        rankingMinTime.setText(strMin);

                    }
                    else
                    {
                        ViewUtils.visible(rankingH);
                        rankingHourTime.setText(hour + "");
                        rankingMinTime.setText(strMin);
                    }
                    String strHour = hour + "";
                    // Hours of three or more digits, i.e. 100 and above, shrink both hour and
                    // minute text from 21 to 16 dip.
                    if (strHour.length() > 2)
                    {
                        rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                    else
                    {
                        rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                        rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                    }
                }
                break;
                // 速度
                case "4":

                {
                    ViewUtils.visible(itemSpeedLayout);
                    // Same rule as fuel but with one decimal: "123.4", with 5 characters, stays at
                    // 28 and "1234.5" drops to 23.
                    String strSpeed = mDecimalFormat1.format(values.value1);
                    if (strSpeed.length() > 5)
                    {
                        rankingSpeed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                    }
                    else
                    {
                        rankingSpeed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                    }

                    rankingSpeed.setText(strSpeed);
                }
                break;
                // 驾驶得分
                case "5":
                {
                    ViewUtils.visible(itemDriveComfortLayout);
                    String score = mDecimalFormat1.format(values.value1);
                    // value2 is the mileage shown beside the score; a negative value is displayed
                    // as "--" instead of the formatted number.
                    String scoreMileage = mDecimalFormat1.format(values.value2);

                    if (values.value2 < 0)
                    {
                        rankingScoreMileage.setText("--");
                    }
                    else
                    {
                        rankingScoreMileage.setText(scoreMileage);
                    }

                    rankingScore.setText(score);

                }
                // Case "5" has no break, so it runs on into this default, which only leaves the
                // switch.
                default:
                    break;
            }

        }

        currentRanking = friend.rank;
        int rank = top.get(position).rank;
        // Ranks of zero or below skip this styling. Ranks 1 to 3 get medal drawables with empty
        // text and red, blue or yellow metric colors. Any higher rank shows its number on a
        // transparent background in the regular rank text color.
        if (rank > 0)
        {
            switch (rank)
            {
            case 1:
                rankings.setBackgroundResource(R.drawable.rank_first);
                rankings.setText("");
                rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_red));
                rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_red));
                rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_red));
                rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_red));
                rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_red));
                rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_red));

                break;
            case 2:
                rankings.setBackgroundResource(R.drawable.rank_second);
                rankings.setText("");
                rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                break;
            case 3:
                rankings.setBackgroundResource(R.drawable.rank_third);

                rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
                rankings.setText("");
                break;

            default:
                rankings.setText(rank + "");
                rankings.setBackgroundResource(R.color.transparent);
                rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_text));
                break;
            }

        }

        // Any display task still tied to this recycled ImageView is cancelled and the placeholder
        // set before the new avatar path is requested, so the previous row's image does not stay
        // on this row while it loads.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.user_default_icon_dp_45);
        userNickname.setText("");
        carNickname.setText("");
        ImageLoaderHelper.displayAvatar(top.get(position).path, avatar);
        userNickname.setText(top.get(position).manname);
        carNickname.setText(top.get(position).carname);

        // 高亮当前用户所在的排名行
        if (rank == currentRanking)
        {
            // Rows whose rank equals the viewer's rank get the selection color, so with tied ranks
            // every tied row is highlighted; all other rows are set back to white because views
            // are recycled.
            itemLayout.setBackgroundResource(R.color.rank_select);
        }
        else
        {
            itemLayout.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
