/*
 * Fills a list with ranking rows from a GetRankingDetailTask Kartor result. setKartor must be
 * called before the list asks for rows, because it stores the whole result and its top list;
 * getView then reads one KatorRank per position. The type string fixed in the constructor picks
 * the single metric layout each row shows and how that row's values are formatted. Each entry's
 * rank picks the badge drawable and text colour. The result's own rank is copied into
 * currentRanking on every getView call and used to tint the matching row.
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
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class KatorRankingAdapter extends BaseAdapter {

    /**
     * Whole result from setKartor; only its rank field is read here, while the rows come from top.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Kartor kartor;
    /**
     * Rows shown by the list; it starts empty so getCount returns 0 before setKartor, and
     * setKartor replaces it with the reference kartor.top.
     */
    private ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Kartor.KatorRank> top = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    /**
     * Metric selector set once in the constructor: "1" to "5" each make one metric layout visible,
     * and null or any other value makes none visible.
     */
    private String type;

    /**
     * Rank taken from the Kartor result, refreshed on every getView call and compared with each
     * row's rank to pick the highlight background.
     */
    private int currentRanking;

    public KatorRankingAdapter(String type, Context context) {
        mContext = context;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps a reference to the result's own list, so later changes to kartor.top are seen here;
     * this method does not call notifyDataSetChanged itself.
     */
    public void setKartor(GetRankingDetailTask.ResJO.RankingDetailResult.Kartor kartor) {
        this.kartor = kartor;
        this.top = kartor.top;
    }

    @Override
    public int getCount() {
        // The row count equals the top list size, so an empty list gives 0.
        return top.size() == 0 ? 0 : top.size();
    }

    @Override
    public Object getItem(int position) {
        return top.get(position) == null ? null : top.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list offers no recycled view; a recycled row still holds
        // the previous row's text, sizes and colours, so the steps below overwrite them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rank_list_mileage_item, null);
        }
        // ViewHolder.get finds each child by id within this row view; the casts assume the row
        // layout uses these widget types.
        TextView rankings = (TextView) ViewHolder.get(convertView, R.id.rankings_item_tv);
        ImageView avatar = (ImageView) ViewHolder.get(convertView, R.id.rank_item_avatar);
        TextView userNickname = (TextView) ViewHolder.get(convertView, R.id.rank_item_other_nickname);
        TextView carNickname = (TextView) ViewHolder.get(convertView, R.id.rank_item_car_nickname);
        TextView rankingMileage = (TextView) ViewHolder.get(convertView, R.id.rank_item_mileage);
        TextView rankingFuel = (TextView) ViewHolder.get(convertView, R.id.rank_item_fuel);
        TextView rankingSpeed = (TextView) ViewHolder.get(convertView, R.id.rank_item_speed);
        TextView rankingHourTime = (TextView) ViewHolder.get(convertView, R.id.rank_item_time_hour);
        TextView rankingMinTime = (TextView) ViewHolder.get(convertView, R.id.rank_item_time_min);
        TextView rankingH = (TextView) ViewHolder.get(convertView, R.id.rank_item_time_h);

        TextView rankingScore = (TextView) ViewHolder.get(convertView, R.id.rank_item_score);
        TextView rankingScoreMileage = (TextView) ViewHolder.get(convertView, R.id.rank_item_score_mileage);

        LinearLayout itemLayout = (LinearLayout) ViewHolder.get(convertView, R.id.rank_list_item_layout);

        LinearLayout itemFuelLayout = (LinearLayout) ViewHolder.get(convertView, R.id.rank_item_fuel_layout);
        LinearLayout itemSpeedLayout = (LinearLayout) ViewHolder.get(convertView, R.id.rank_item_speed_layout);
        LinearLayout itemDriveComfortLayout = (LinearLayout) ViewHolder.get(convertView, R.id.rank_item_score_layout);
        LinearLayout itemMileageLayout = (LinearLayout) ViewHolder.get(convertView, R.id.rank_item_mileage_layout);
        LinearLayout itemTimeLayout = (LinearLayout) ViewHolder.get(convertView, R.id.rank_item_time_layout);
        // Metric values for this position; value1 is the main figure for every type, and only type
        // "5" reads value2.
        GetRankingDetailTask.ResJO.RankingDetailResult.Kartor.KatorRank.KatorTopValue values = top.get(position).values;
        if (type != null) {
            switch (type) {
                case "1"://油耗
                    ViewUtils.visible(itemFuelLayout);
                    String fuel = DataUtil.formatFuel(values.value1, false);
                    // Long strings get a smaller font so they fit: a formatted result of 6 or more
                    // characters is drawn at 22dip, and 5 or fewer at 28dip.
                    if (fuel.length() > 5) {
                        rankingFuel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
                    } else {
                        rankingFuel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,28);
                    }
                    rankingFuel.setText(fuel);
                    break;
                case "2"://里程
                    ViewUtils.visible(itemMileageLayout);
                    String mileage = DataUtil.formatMile(values.value1, false);
                    // Mileage uses a 6-character threshold: 7 or more characters use 20dip, and
                    // otherwise 24dip is used.
                    if (mileage.length() > 6) {
                        rankingMileage.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                    } else {
                        rankingMileage.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                    }
                    rankingMileage.setText(mileage);
                    break;
                case "3"://时间
                    ViewUtils.visible(itemTimeLayout);
                    // value1 is truncated to a whole number before TimeUtils.getTime splits it;
                    // zero or a negative value leaves the time fields as they were.
                    long time = (long) values.value1;
                    if (time > 0) {
                        TimeData timeData = TimeUtils.getTime(time);
                        int minute = timeData.getMinute();
                        int hour = timeData.getHour();
                        String min;
                        // Minutes from 0 to 9 are zero-padded, so 5 becomes "05", while 42 stays
                        // "42".
                        if (minute <= 9 && minute >= 0) {
                            min = "0" + minute;
                        } else {
                            min = minute + "";
                        }
                        // Under one hour the hour text is cleared and its unit view hidden so only
                        // minutes show; otherwise the unit view is made visible again, in case a
                        // recycled row had hidden it.
                        if (hour < 1) {
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min);
                        } else {
                            ViewUtils.visible(rankingH);
                            rankingHourTime.setText(hour + "");
                            rankingMinTime.setText(min);
                        }
                        String time1 = hour + "";
                        // Three or more hour digits shrink both the hour and the minute text: hour
                        // 123 gives "123" and 16dip, while hour 12 gives 21dip.
                        if (time1.length() > 2) {
                            rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        } else {
                            rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                            rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                        }
                    }
                    break;
                case "4"://速度
                    ViewUtils.visible(itemSpeedLayout);
                    String speed = DataUtil.formatSpeed(values.value1, false);
                    // Speed uses a 5-character threshold: 6 or more characters use 24dip, and
                    // otherwise 28dip is used.
                    if (speed.length() > 5) {
                        rankingSpeed.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                    } else {
                        rankingSpeed.setTextSize(TypedValue.COMPLEX_UNIT_DIP,28);
                    }
                    rankingSpeed.setText(speed);
                    break;
                case "5"://驾驶舒适度
                    ViewUtils.visible(itemDriveComfortLayout);
                    // Both values are formatted to one decimal place, so 87.46 becomes "87.5" and
                    // 7 becomes "7.0".
                    String score = mDecimalFormat1.format(values.value1);
                    String scoreMileage = mDecimalFormat1.format(values.value2);
                    // A negative value2 is shown as "--" instead of its formatted number.
                    if (values.value2 < 0) {
                        rankingScoreMileage.setText("--");
                    } else {
                        rankingScoreMileage.setText(scoreMileage);

                    }
                    rankingScore.setText(score);
                    break;
            }
        }
        currentRanking = kartor.rank;
        userNickname.setText("");
        userNickname.setText(top.get(position).manname);
        int rank = top.get(position).rank;
        // Ranks 1 to 3 get a badge drawable with empty text, and other positive ranks print the
        // number on a transparent background. Every metric view is coloured, not only the visible
        // one. A rank of 0 or below changes neither the badge nor the colours.
        if (rank > 0) {
            switch (rank) {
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
                    rankingMileage.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                    rankingFuel.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                    rankingSpeed.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                    rankingHourTime.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                    rankingMinTime.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                    rankingScore.setTextColor(mContext.getResources().getColor(R.color.rank_blue));
                    rankings.setText("");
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
            }
        }

        // Cancels any pending load for this ImageView and sets the default icon before this row's
        // avatar is requested, so a recycled row does not keep the previous user's picture while
        // loading.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.user_default_icon_dp_45);
        carNickname.setText("");
        ImageLoaderHelper.displayAvatar(top.get(position).path, avatar);
        carNickname.setText(top.get(position).carname);
        // highlight the row holding the current user's own ranking
        if (rank == currentRanking) {
            itemLayout.setBackgroundResource(R.color.rank_select);
        } else {
            itemLayout.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
