/*
 * Shows a ranking detail screen with two lists, one for friend rankings and one for kator
 * rankings, and setListView shows one of them at a time. onCreate keeps the activity, and
 * onCreateView inflates the fragment layout plus one header view per list and binds both lists.
 * updateView must run after that, because it reaches into those headers and lists. It stores the
 * type code, and for each non-null part of the result it fills that part's header with avatars,
 * current rank, rank change and the metric the type selects. It then attaches the header, an
 * optional footer and a fresh adapter to that part's list.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RankDetailFragment extends Fragment {


    /**
     * Bound by ButterKnife.inject in onCreateView, so this is null until the view exists;
     * updateView and setListView depend on it.
     */
    @InjectView(R.id.rank_friend_mileage_list)
    ListView friendRankListView;
    @InjectView(R.id.rank_kator_mileage_list)
    ListView katorRankListView;

    /**
     * Kept from onCreate and used to inflate the header and footer views and to build both
     * adapters.
     */
    private Activity mActivity;
    private FriendRankingAdapter mFriendRankingAdapter;
    private KatorRankingAdapter mKatorRankingAdapter;
    /**
     * Type code from updateView. The values "1" to "5" choose which metric block the headers show,
     * and the code is also passed to each adapter.
     */
    private String mType;
    private View view;
    /**
     * Header views inflated once per onCreateView and added to the top of their lists. All rank,
     * change, avatar and metric widgets are looked up inside these views rather than injected.
     */
    private View mFriendHeadView;
    private View mKarorHeadView;
    /**
     * The last friend and kartor parts of the result, kept so that friendRank, katorRank and the
     * *RankShow methods can read them without parameters.
     */
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend resultfriend = null;
    private GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendValue friendValues;
    private  GetRankingDetailTask.ResJO.RankingDetailResult.Kartor resultKartor;
    private  GetRankingDetailTask.ResJO.RankingDetailResult.Kartor.KartorValue kartorValues;
    /**
     * Formats with at least one integer digit and exactly one decimal, e.g. 12.34 becomes "12.3".
     * mDecimalFormat2 keeps two decimals, e.g. 7.456 becomes "7.46".
     */
    private  DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private  DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so header inflation in onCreateView and adapter creation in updateView have
        // a context.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rank_mileage_fragment, container, false);
        // The headers are inflated without a parent because ListView.addHeaderView attaches them
        // later. They are not part of the fragment's root layout.
        mFriendHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_title, null);
        mKarorHeadView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_title, null);

        // Binds only the two list views from the root layout. Widgets in the headers are never
        // injected, so they are fetched with findViewById on the header views.
        ButterKnife.inject(RankDetailFragment.this, view);
        return view;
    }

    /**
     * A null result only records the type. The friend and kartor parts are handled independently,
     * so either one may be absent without affecting the other.
     */
    public void updateView(GetRankingDetailTask.ResJO.RankingDetailResult result, String type) {
        mType = type;
        if (result != null) {
            if (result.friend != null) {
                resultfriend = result.friend;
                LinearLayout rankTitleLayout = ((LinearLayout) mFriendHeadView.findViewById(R.id.rank_title));
                // The kator header layout reuses the same rank_title id, so this finds its own
                // title block. Both title blocks are then shown or hidden from the friend data
                // alone.
                LinearLayout rankKatorDataLayout = ((LinearLayout) mKarorHeadView.findViewById(R.id.rank_title));
                friendValues = resultfriend.values;
                String friendPath = resultfriend.path;
                ImageView headView = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar);
                ImageView noDataAvatar = (ImageView) mFriendHeadView.findViewById(R.id.user_avatar_no_data);
                // The same avatar path is loaded into both avatar image views of the friend
                // header.
                ImageLoaderHelper.displayAvatar(friendPath, headView);
                ImageLoaderHelper.displayAvatar(friendPath, noDataAvatar);
                // Both title blocks are hidden when the friend value is negative or the friend has
                // no positive rank. For example, rank 0 or value1 -1 hides them, while rank 3 with
                // value1 12.5 shows them.
                if (resultfriend.values.value1 < 0 || resultfriend.rank <= 0) {
                    ViewUtils.gone(rankTitleLayout);
                    ViewUtils.gone(rankKatorDataLayout);
                } else {
                    ViewUtils.visible(rankKatorDataLayout);
                    ViewUtils.visible(rankTitleLayout);
                }
                //当前排名
                int currentFriendRanking = resultfriend.rank;
                //排名变化数
                int currentFriendRankingChange = resultfriend.rankdiff;
                // The header is filled before friendRank attaches it and sets the adapter on the
                // list.
                setFriendRanking(currentFriendRanking, currentFriendRankingChange);
                friendRankShow();
                friendRank();
            }
            if (result.kartor != null) {
                resultKartor = result.kartor;
                kartorValues = resultKartor.values;
                String katorPath = resultKartor.path;
                ImageView katorHeadView = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar);
                ImageView katorNoDataAvatar = (ImageView) mKarorHeadView.findViewById(R.id.user_avatar_no_data);
                // Like the friend header, the kator header loads the same avatar path into both of
                // its avatar views.
                ImageLoaderHelper.displayAvatar(katorPath,katorHeadView);
                ImageLoaderHelper.displayAvatar(katorPath,katorNoDataAvatar);
                int currentKartorRanking = resultKartor.rank;
                int currentKartorRankingChange = resultKartor.rankdiff;
                setKatorRanking(currentKartorRanking, currentKartorRankingChange);
                katorRankShow();
                katorRank();
            }
        }
    }

    /**
     * Only called after resultfriend has been checked for null. Builds a new adapter on each call
     * and hands it the whole friend result.
     */
    private void friendRank() {
        //设置好友排行榜
        mFriendRankingAdapter = new FriendRankingAdapter(mType,mActivity);
        mFriendRankingAdapter.setFriend(resultfriend);
        ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Friend.FriendRank> friendTop = resultfriend.top;
        // The footer is added only when there is at least one top entry, so an empty or null top
        // list gets no footer.
        if (friendTop != null && friendTop.size() != 0) {
            View friendFootView = LayoutInflater.from(mActivity).inflate(R.layout.rank_friend_foot_view, null);
            friendRankListView.addFooterView(friendFootView);
        }
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        friendRankListView.addHeaderView(mFriendHeadView);
        friendRankListView.setAdapter(mFriendRankingAdapter);
    }

    /**
     * Follows the same steps as friendRank for the kator list. It also checks resultKartor itself
     * before reading the top entries.
     */
    private void katorRank() {
        mKatorRankingAdapter = new KatorRankingAdapter(mType, mActivity);
        mKatorRankingAdapter.setKartor(resultKartor);
        if (resultKartor != null) {
            ArrayList<GetRankingDetailTask.ResJO.RankingDetailResult.Kartor.KatorRank> kartorTop = resultKartor.top;
            if (kartorTop != null && kartorTop.size() != 0) {
                View katorFootView = LayoutInflater.from(mActivity).inflate(R.layout.rank_kator_foot_view, null);
                katorRankListView.addFooterView(katorFootView);
            }
        }
        katorRankListView.addHeaderView(mKarorHeadView);
        katorRankListView.setAdapter(mKatorRankingAdapter);
    }


    /**
     * Writes the rank number and change into the friend header. Ranks above 5 get the not-on-list
     * icon, and any other rank gets the congratulation icon. For example, rank 6 shows
     * rank_not_on_list, while rank 5 or rank 0 shows rank_congratulation.
     */
    void setFriendRanking(int ranking, int rankingChange) {
        TextView friendCurrentRankTv = (TextView) mFriendHeadView.findViewById(R.id.current_ranking);
        ImageView friendRankListIcon = (ImageView) mFriendHeadView.findViewById(R.id.rank_list_icon);
        ViewUtils.visible(friendRankListIcon);
        friendCurrentRankTv.setText(ranking+"");
        setFriendRankingChangeIcon(rankingChange);
        if (ranking > 5) {
            friendRankListIcon.setImageResource(R.drawable.rank_not_on_list);
        } else {
            friendRankListIcon.setImageResource(R.drawable.rank_congratulation);
        }
    }


    /**
     * Same as setFriendRanking but for the kator header, with a cutoff of 10. For example, rank 11
     * shows rank_not_on_list and rank 10 shows rank_congratulation.
     */
    void setKatorRanking(int ranking, int rankingChange) {
        TextView katorCurrentRankTv = (TextView) mKarorHeadView.findViewById(R.id.current_ranking);
        ImageView katorRankListIcon = (ImageView) mKarorHeadView.findViewById(R.id.rank_list_icon);
        ViewUtils.visible(katorRankListIcon);
        katorCurrentRankTv.setText(ranking+"");
        setKatorRankingChangeIcon(rankingChange);
        if (ranking > 10) {
            katorRankListIcon.setImageResource(R.drawable.rank_not_on_list);
        } else {
            katorRankListIcon.setImageResource(R.drawable.rank_congratulation);
        }
    }


    //好友排名变化图标
    void setFriendRankingChangeIcon(int rankingChange) {
        ImageView friendRankingChangeImg = (ImageView) mFriendHeadView.findViewById(R.id.change_img);
        TextView friendRankingChangeTv = (TextView) mFriendHeadView.findViewById(R.id.ranking_change);
        // Made visible first so that an arrow hidden by an earlier zero change comes back when the
        // change is non-zero.
        ViewUtils.visible(friendRankingChangeImg);
        if (rankingChange > 0) {
            friendRankingChangeTv.setText(rankingChange+"");
            friendRankingChangeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankingChange < 0) {
            // A drop is shown as a positive count with the down arrow, e.g. -3 is shown as "3"
            // with ranking_down.
            friendRankingChangeTv.setText(Math.abs(rankingChange)+"");
            friendRankingChangeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankingChange == 0) {
            friendRankingChangeTv.setText(rankingChange+"");
            // With no change the text reads "0" and the arrow is hidden.
            ViewUtils.gone(friendRankingChangeImg);
        }
    }

    //卡友排名变化图标
    void setKatorRankingChangeIcon(int rankingChange) {
        ImageView katorRankingChangeImg = (ImageView) mKarorHeadView.findViewById(R.id.change_img);
        TextView katorRankingChangeTv = (TextView) mKarorHeadView.findViewById(R.id.ranking_change);
        // As in the friend version, visibility is restored before branching, because a zero change
        // hides the arrow.
        ViewUtils.visible(katorRankingChangeImg);
        if (rankingChange > 0) {
            katorRankingChangeTv.setText(rankingChange +"");
            katorRankingChangeImg.setImageResource(R.drawable.ranking_up);
        } else if (rankingChange < 0) {
            katorRankingChangeTv.setText(Math.abs(rankingChange)+"");
            katorRankingChangeImg.setImageResource(R.drawable.ranking_down);
        } else if (rankingChange == 0) {
            katorRankingChangeTv.setText(rankingChange+"");
            ViewUtils.gone(katorRankingChangeImg);
        }

    }



    /**
     * 排行榜界面的排行显示
     */
    void friendRankShow() {
        // A null type shows no metric block, and a code outside "1" to "5" matches no case, so the
        // header's metric views are left as they are.
        if (mType != null) {
            switch (mType) {
                case "1":
                    // 油耗数据
                    String fuel = mDecimalFormat2.format(friendValues.value1);
                    LinearLayout fuelLayout = ((LinearLayout) mFriendHeadView.findViewById(R.id.rank_fuel_layout));
                    TextView fuelTv = (TextView) mFriendHeadView.findViewById(R.id.rank_fuel);
                    // The font shrinks as the two-decimal text grows. For example, "7.46" (4
                    // chars) uses 36dip, "12.34" (5 chars) uses 34dip, and "123.45" (6 chars) uses
                    // 27dip.
                    if (fuel.length() == 5) {
                        fuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                    } else if (fuel.length() > 5) {
                        fuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                    } else {
                        fuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                    }

                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText(fuel);
                    break;
                case "2":
                    // 里程数据
                    LinearLayout mileageLayout = ((LinearLayout) mFriendHeadView.findViewById(R.id.rank_mileage_layout));
                    TextView mileageTv = (TextView) mFriendHeadView.findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);
                    String mileage = mDecimalFormat1.format(friendValues.value1);
                    // The one-decimal mileage text picks its size by length. For example, "123.4"
                    // uses 28dip, "1234.5" (6 chars) uses 26dip, and "12345.6" (7 chars) uses
                    // 24dip.
                    if (mileage.length() > 6) {
                        mileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    } else if (mileage.length() == 6) {
                        mileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    } else {
                        mileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                    }
                    mileageTv.setText(mileage);
                    break;
                case "3":
                    //驾驶时间
                    LinearLayout driveTimeLayout = ((LinearLayout) mFriendHeadView.findViewById(R.id.rank_time_layout));
                    ViewUtils.visible(driveTimeLayout);
                    TextView rankingH = ((TextView) mFriendHeadView.findViewById(R.id.rank_time_h));
                    TextView rankingHourTime = ((TextView) mFriendHeadView.findViewById(R.id.rank_time_hour));
                    TextView rankingMinTime = ((TextView) mFriendHeadView.findViewById(R.id.rank_time_min));


                    // The cast drops any fraction before the value is split into hours and
                    // minutes, e.g. 125.9 becomes 125.
                    long time = (long) friendValues.value1;
                    TimeData data = TimeUtils.getTime(time);
                    String min;

                    // If TimeUtils.getTime returns null, no time text is written.
                    if (data != null) {
                        int minute = data.getMinute();

                        // Minutes from 0 to 9 are zero-padded so the minutes always show two
                        // digits, e.g. 5 becomes "05" and 42 stays "42".
                        if (minute <= 9 && minute >= 0) {
                            min = "0" + minute;
                        } else {
                            min = minute + "";
                        }
                        int hour = data.getHour();
                        String hourStr = hour + "";
                        // Hours with three or more digits shrink both hour and minute text to
                        // 16dip, e.g. hour 120. Up to two digits they use 21dip.
                        if (hourStr.length() > 2) {
                            rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        } else {
                            rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                            rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                        }
                        // Under one hour, the hour label is hidden and the hour text blanked, so
                        // only the padded minutes show.
                        if (hour < 1) {
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min);
                        } else {
                            rankingHourTime.setText(hour + "");
                            rankingMinTime.setText(min);
                        }
                    }
                    break;
                case "4":
                    // 平均车速
                    LinearLayout averageSpeedLayout = ((LinearLayout) mFriendHeadView.findViewById(R.id.rank_speed_layout));
                    TextView speedTv = (TextView) mFriendHeadView.findViewById(R.id.rank_speed);
                    ViewUtils.visible(averageSpeedLayout);
                    String speed = mDecimalFormat1.format(friendValues.value1);
                    // For example, "100.5" (5 chars) uses 34dip and "99.5" uses 36dip.
                    if (speed.length() > 4) {
                        speedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                    } else {
                        speedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                    }
                    speedTv.setText(speed);
                    break;
                case "5":
                    // 成绩和里程
                    LinearLayout friendScoresLayout = ((LinearLayout) mFriendHeadView.findViewById(R.id.rank_scores_layout));
                    TextView scoreTv = (TextView) mFriendHeadView.findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView) mFriendHeadView.findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView) mFriendHeadView.findViewById(R.id.rank_drive_tip);
                    ViewUtils.visible(friendScoresLayout);
                    ViewUtils.visible(driveTip);
                    // value1 is the score and value2 is the mileage, both formatted to one
                    // decimal. For example, a score of "100.0" (5 chars) uses 32dip and "98.5"
                    // uses 40dip.
                    String score = mDecimalFormat1.format(friendValues.value1);
                    String scoreMileage = mDecimalFormat1.format(friendValues.value2);
                    if (score.length() > 4) {
                        scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                    } else {
                        scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                    // A negative mileage is shown as "--" instead of the formatted number.
                    if (friendValues.value2 < 0) {
                        scoreMileageTv.setText("--");
                    } else {
                        scoreMileageTv.setText(scoreMileage);
                    }
                    scoreTv.setText(score);
                    break;
            }
        }
    }

    /**
     * Applies the same type codes, formats, font-size steps and time rules as friendRankShow, but
     * to kartorValues and the kator header. A change to either method's display rules usually
     * needs the same change in the other.
     */
    void katorRankShow() {
        if (mType != null) {
            switch (mType) {
                case "1":
                    // 油耗数据
                    String fuel = mDecimalFormat2.format(kartorValues.value1);

                    LinearLayout fuelLayout = ((LinearLayout) mKarorHeadView.findViewById(R.id.rank_fuel_layout));
                    TextView fuelTv = (TextView) mKarorHeadView.findViewById(R.id.rank_fuel);

                    if (fuel.length() == 5) {
                        fuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                    } else if (fuel.length() > 5) {
                        fuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                    } else {
                        fuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                    }

                    ViewUtils.visible(fuelLayout);
                    fuelTv.setText(fuel);
                    break;
                case "2":
                    // 里程数据
                    LinearLayout mileageLayout = ((LinearLayout) mKarorHeadView.findViewById(R.id.rank_mileage_layout));
                    TextView mileageTv = (TextView) mKarorHeadView.findViewById(R.id.rank_mileage);
                    ViewUtils.visible(mileageLayout);
                    String mileage = mDecimalFormat1.format(kartorValues.value1);
                    if (mileage.length() > 6) {
                        mileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    } else if (mileage.length() == 6) {
                        mileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    } else {
                        mileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                    }
                    mileageTv.setText(mileage);
                    break;
                case "3":
                    //驾驶时间
                    LinearLayout driveTimeLayout = ((LinearLayout) mKarorHeadView.findViewById(R.id.rank_time_layout));
                    ViewUtils.visible(driveTimeLayout);
                    TextView rankingH = ((TextView) mKarorHeadView.findViewById(R.id.rank_time_h));
                    TextView rankingHourTime = ((TextView) mKarorHeadView.findViewById(R.id.rank_time_hour));
                    TextView rankingMinTime = ((TextView) mKarorHeadView.findViewById(R.id.rank_time_min));
                    // The cast truncates the fraction, and a null TimeData leaves the time views
                    // unchanged, as in the friend case.
                    long time = (long) kartorValues.value1;
                    TimeData data = TimeUtils.getTime(time);
                    String min;
                    if (data != null) {
                        int minute = data.getMinute();
                        int hour = data.getHour();
                        if (minute <= 9 && minute >= 0) {
                            min = "0" + minute;
                        } else {
                            min = minute + "";
                        }
                        String hourStr = hour + "";
                        if (hourStr.length() > 2) {
                            rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        } else {
                            rankingHourTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                            rankingMinTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                        }
                        if (hour < 1) {
                            ViewUtils.gone(rankingH);
                            rankingHourTime.setText("");
                            rankingMinTime.setText(min);
                        } else {
                            rankingHourTime.setText(hour + "");
                            rankingMinTime.setText(min);
                        }
                    }
                    break;
                case "4":
                    // 平均车速
                    LinearLayout averageSpeedLayout = ((LinearLayout) mKarorHeadView.findViewById(R.id.rank_speed_layout));
                    TextView speedTv = (TextView) mKarorHeadView.findViewById(R.id.rank_speed);
                    ViewUtils.visible(averageSpeedLayout);

                    String speed = mDecimalFormat1.format(kartorValues.value1);
                    if (speed.length() > 4) {
                        speedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                    } else {
                        speedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                    }
                    speedTv.setText(speed);
                    break;
                case "5":
                    // 成绩和里程
                    LinearLayout friendScoresLayout = ((LinearLayout) mKarorHeadView.findViewById(R.id.rank_scores_layout));
                    TextView scoreTv = (TextView) mKarorHeadView.findViewById(R.id.rank_scores);
                    TextView scoreMileageTv = (TextView) mKarorHeadView.findViewById(R.id.rank_scores_mileage);
                    TextView driveTip = (TextView) mKarorHeadView.findViewById(R.id.rank_drive_tip);
                    ViewUtils.visible(friendScoresLayout);
                    ViewUtils.visible(driveTip);
                    String score = mDecimalFormat1.format(kartorValues.value1);
                    String scoreMileage = mDecimalFormat1.format(kartorValues.value2);
                    if (score.length() > 4) {
                        scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                    } else {
                        scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                    // A negative kartor mileage is shown as "--".
                    if (kartorValues.value2 < 0) {
                        scoreMileageTv.setText("--");
                    } else {
                        scoreMileageTv.setText(scoreMileage);
                    }
                    scoreTv.setText(score);
                    break;
            }
        }
    }

    /**
     * true shows the friend list and hides the kator list, and false does the opposite. It needs
     * the lists bound by onCreateView.
     */
    public void setListView(boolean isFriendRank) {
        if (isFriendRank) {
            ViewUtils.gone(katorRankListView);
            ViewUtils.visible(friendRankListView);
        } else {
            ViewUtils.gone(friendRankListView);
            ViewUtils.visible(katorRankListView);
        }
    }
}
