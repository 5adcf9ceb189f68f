/*
 * Builds the header at the top of the car events screen, with three tiles for insurance, annual
 * inspection and maintenance. The constructor inflates the layout, binds its views and groups them
 * into parallel arrays indexed by tile, then greys all three tiles. setView stores the server
 * pages in mPage0List. For each page, getType picks the tile and judgeState picks the state, and
 * setState then paints the tile. A tap either opens an info screen directly, when getNext finds no
 * value for that type, or shows a coloured ListPopupWindow of three actions. Each action logs a
 * statistics event and navigates. The context must be a CarEventActivity.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.car.events.Constant.targetState;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PopupWindowUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.CarEventTask.ResJO.Event;
import cn.obnotra.iov.app.webapi.task.CarEventTask.ResJO.Page0;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

import static cn.obnotra.iov.app.car.events.Constant.ANNUAL;
import static cn.obnotra.iov.app.car.events.Constant.INSURE;
import static cn.obnotra.iov.app.car.events.Constant.KM;
import static cn.obnotra.iov.app.car.events.Constant.MAINTAIN;
import static cn.obnotra.iov.app.car.events.Constant.NO_START;
import static cn.obnotra.iov.app.car.events.Constant.TYPE_ANNUAL_2;
import static cn.obnotra.iov.app.car.events.Constant.TYPE_INSURE_3;
import static cn.obnotra.iov.app.car.events.Constant.TYPE_MAINTAIN_4;
import static cn.obnotra.iov.app.car.events.Constant.TYPE_STATUS_2;
import static cn.obnotra.iov.app.car.events.Constant.WARN_OK;

public class CarTargetHeader {
    /**
     * The icon, gray-icon and background arrays share one order (insure, annual, maintain), so the
     * INSURE, ANNUAL and MAINTAIN constants index all of them and the view arrays alike.
     */
    public int[] drawable_ok = {
            R.drawable.car_event_insure_icon,
            R.drawable.car_event_annual_icon,
            R.drawable.car_event_maintain_icon,
    };
    public int[] drawable_no = {
            R.drawable.car_event_insure_icon_gray,
            R.drawable.car_event_annual_icon_gray,
            R.drawable.car_event_maintain_icon_gray
    };
    public int[] colors = {
            R.drawable.car_event_list_green_shape,
            R.drawable.car_event_list_red_shape,
            R.drawable.car_event_list_blue_shape
    };
    @InjectView(R.id.car_event_icon_mile)
    TextView icon_insure;
    @InjectView(R.id.car_event_icon_annual)
    TextView icon_annual;
    @InjectView(R.id.car_event_icon_maintain)
    TextView icon_maintain;
    @InjectView(R.id.car_event_time_insure)
    TextView time_insure;
    @InjectView(R.id.car_event_time_annual)
    TextView text_annual;
    @InjectView(R.id.car_event_mile_maintain)
    TextView text_maintain;
    @InjectView(R.id.car_event_warn_insure)
    ImageView notice_insure;
    @InjectView(R.id.car_event_warn_annual)
    ImageView notice_annual;
    @InjectView(R.id.car_event_warn_maintain)
    ImageView notice_maintain;
    @InjectView(R.id.car_event_color_green)
    LinearLayout color_insure;
    @InjectView(R.id.car_event_color_red)
    LinearLayout color_annual;
    @InjectView(R.id.car_event_color_blue)
    LinearLayout color_maintain;
    @InjectView(R.id.lin_event_insure)
    LinearLayout linInsure;
    @InjectView(R.id.lin_event_annual)
    LinearLayout linAnnual;
    @InjectView(R.id.lin_event_maintain)
    LinearLayout linMain;
    /**
     * Inflated root of the header, with no parent. All injected fields are children of it.
     */
    public View layout;
    /**
     * The text, icon, color and notice arrays are filled in the constructor in the same insure,
     * annual, maintain order as the drawable arrays.
     */
    public TextView[] text;
    public TextView[] icon;
    public LinearLayout[] color;
    public ImageView[] notice;
    private Context mContext;
    private ListPopupWindow listPop;
    private TypeAdapter typeAdapter;
    private String mCarId;
    /**
     * The last non-empty list given to setView. It starts empty, so getNext returns "" and every
     * tile tap goes straight to its info screen until data arrives.
     */
    private List<CarEventTask.ResJO.Page0> mPage0List = new ArrayList<>();
    private CarEventActivity mActivity;

    /**
     * The cast makes any context other than CarEventActivity fail here with ClassCastException.
     */
    CarTargetHeader(Context context, String carId) {
        mCarId = carId;
        mActivity = ((CarEventActivity) context);
        mContext = context;
        layout = LayoutInflater.from(mContext).inflate(R.layout.car_event_list_item_next_target, null);
        // Injection must come before the arrays below, because each array copies the current field
        // values. Built earlier, the arrays would hold nulls.
        ButterKnife.inject(this, layout);
        // initPop creates TypeAdapter, whose string arrays read mContext when it is constructed,
        // so mContext has to be assigned first.
        initPop();
        text = new TextView[]{
                time_insure,
                text_annual,
                text_maintain
        };
        icon = new TextView[]{
                icon_insure,
                icon_annual,
                icon_maintain
        };
        color = new LinearLayout[]{
                color_insure,
                color_annual,
                color_maintain
        };
        notice = new ImageView[]{
                notice_insure,
                notice_annual,
                notice_maintain
        };
        // Runs last because setState indexes the arrays built above.
        initView();
    }

    /**
     * Passes a null page, which only the INVISIBLE branch of setState accepts.
     */
    public void initView() {
        setState(INSURE, targetState.INVISIBLE, null);
        setState(MAINTAIN, targetState.INVISIBLE, null);
        setState(ANNUAL, targetState.INVISIBLE, null);
    }

    /**
     * A null list changes nothing. An empty list keeps the previously stored pages and repaints
     * from them. Tiles whose type appears in no page keep whatever state they already showed.
     */
    public void setView(List<Page0> listPage) {
        if (listPage != null) {
            if (listPage.size() > 0) {
                mPage0List = new ArrayList<>(listPage);
            }
            for (Page0 page : mPage0List) {
                setState(getType(page), judgeState(page), page);
            }
        }
    }

    /**
     * This has a side effect on page.mState as well as returning the tile state. mState only ever
     * becomes VISIBLE or INVISIBLE, while the returned state becomes NOTICE when warn equals
     * WARN_OK. For example, a page with next "2025/06" and warn == WARN_OK gets mState VISIBLE and
     * returns NOTICE.
     */
    private Constant.targetState judgeState(Page0 page) {
        Constant.targetState state;
        if (MyTextUtils.isNotBlank(page.next)) {
            page.mState = targetState.VISIBLE;
            state = (page.warn == WARN_OK) ? targetState.NOTICE : targetState.VISIBLE;
        } else {
            page.mState = targetState.INVISIBLE;
            state = targetState.INVISIBLE;
        }
        return state;
    }

    /**
     * Any page type other than TYPE_ANNUAL_2 or TYPE_INSURE_3 lands on the maintenance tile.
     */
    private int getType(Page0 page) {
        return page.type == TYPE_ANNUAL_2 ? ANNUAL : page.type == TYPE_INSURE_3 ? INSURE : MAINTAIN;
    }

    /**
     * type is a tile index, not a page type. VISIBLE and NOTICE read page.next, so page must be
     * non-null for them.
     */
    public void setState(int type, targetState state, Page0 page) {
        switch (state) {
            case VISIBLE:
                String pageNext = page.next;
                // For a maintenance page the KM suffix is appended unless next is exactly KM. For
                // example, next "5000" is shown as "5000" followed by KM, while next KM is shown
                // unchanged.
                if (page.type == TYPE_MAINTAIN_4
                        && !page.next.equals(KM)) {
                    pageNext = page.next + KM;
                }
                // This branch always hides the notice icon, so a tile that was NOTICE drops its
                // dot when repainted as VISIBLE.
                text[type].setText(pageNext);
                setDrawable(type, true);
                color[type].setBackgroundDrawable(mContext.getResources().getDrawable(colors[type]));
                ViewUtils.invisible(notice[type]);
                break;
            case INVISIBLE:
                // An unset tile shows NO_START with the gray icon and the gray background,
                // whatever its own colour would be.
                text[type].setText(NO_START);
                setDrawable(type, false);
                color[type].setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.car_event_list_gray_shape));
                ViewUtils.invisible(notice[type]);
                break;
            case NOTICE:
                String pageNext2 = page.next;
                if (page.type == TYPE_MAINTAIN_4
                        && !page.next.equals(KM)) {
                    pageNext2 = page.next + KM;
                }
                text[type].setText(pageNext2);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.car_event_point_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // NOTICE shows the warning dot and is otherwise painted like VISIBLE.
                ViewUtils.visible(notice[type]);
                setDrawable(type, true);
                color[type].setBackgroundDrawable(mContext.getResources().getDrawable(colors[type]));
                break;
        }
    }

    /**
     * Unlike setState, type here is a raw page type such as TYPE_MAINTAIN_4. When the activity has
     * an event with status TYPE_STATUS_2, its mileage or time is used. Otherwise the value comes
     * from the stored next string: parsed as an integer for maintenance, or as a "yyyy/MM" or
     * "yyyy/MM/dd" time for annual or other types. That string must be in the matching form.
     */
    private int getEvent(int type) {
        Event event = mActivity.getEvent(type);
        int result = 0;
        if (event != null && event.status == TYPE_STATUS_2) {
            if (type == TYPE_MAINTAIN_4) {
                // Mileage is narrowed to int, so any fractional part is dropped.
                result = (int)event.eventmile;
            } else {
                result = event.time;
            }
        } else {
            if (type == TYPE_MAINTAIN_4) {
                result = Integer.parseInt(getNext(TYPE_MAINTAIN_4));
            } else if (type == TYPE_ANNUAL_2) {
                // The long returned by stringToTime is narrowed to int before it is passed on.
                result = (int)TimeUtils.stringToTime(getNext(type), "yyyy/MM");
            } else {
                result = (int)TimeUtils.stringToTime(getNext(type), "yyyy/MM/dd");
            }
        }
        return result;
    }

    /**
     * Matches on the raw page.type. If several pages share a type, the last one wins, and "" is
     * returned when none match, as it is before setView has stored a list.
     */
    private String getNext(int type) {
        String next = "";
        for (Page0 page : mPage0List) {
            if (type == page.type) {
                next = page.next;
            }
        }
        return next;
    }

    /**
     * One popup and one adapter serve all three tiles. clickPop swaps the adapter contents,
     * background and anchor before each show.
     */
    private void initPop() {
        listPop = new ListPopupWindow(mContext);
        typeAdapter = new TypeAdapter(mContext);
        listPop.setAdapter(typeAdapter);

        listPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPop.dismiss();
                // The tag set in TypeAdapter.getView tells the listener which tile's menu is open.
                // position follows the three strings of that menu: 0 is the outside service, 1
                // records a completed event with the value from getEvent, and anything else opens
                // the info screen.
                int type = (Integer) view.getTag();
                switch (type) {
                    case TYPE_INSURE_3:
                        if (position == 0) {
                            StatisticsUtils.onEvent(mContext, "main_event_buy_insurance");
                            Constant.goBuyInsurance(mContext, mCarId, 1);
                        } else if (position == 1) {
                            StatisticsUtils.onEvent(mContext, "main_event_already_insurance");
                            ActivityNav.car().starEventsInsureActivity(mContext, mCarId, getEvent(TYPE_INSURE_3), mActivity.getPageInfo());
                        } else {
                            StatisticsUtils.onEvent(mContext, "main_event_insurance_edit");
                            ActivityNav.car().starEventsInsureInfoActivity(mContext, mCarId, mActivity.getPageInfo());
                        }
                        break;
                    case TYPE_ANNUAL_2:
                        if (position == 0) {
                            StatisticsUtils.onEvent(mContext, "main_event_limited");
                            ActivityNav.publicAccount().startPublicForSevice(mContext, AppHelper.getInstance().getUserId(), mContext.getResources().getString(R.string.detect_type_examination), mActivity.getPageInfo());
                        } else if (position == 1) {
                            StatisticsUtils.onEvent(mContext, "main_event_already_limited");
                            ActivityNav.car().starEventsExaminationTimeActivity(mContext, mCarId, getEvent(TYPE_ANNUAL_2), mActivity.getPageInfo());
                        } else {
                            StatisticsUtils.onEvent(mContext, "main_event_limited_edit");
                            ActivityNav.car().starEventsAnnualExaminationActivity(mContext, mCarId, mActivity.getPageInfo());
                        }
                        break;
                    case TYPE_MAINTAIN_4:
                        if (position == 0) {
                            StatisticsUtils.onEvent(mContext, "main_event_care");
                            ActivityNav.publicAccount().startPublicForSevice(mContext, AppHelper.getInstance().getUserId(), mContext.getResources().getString(R.string.service_type_maintain), mActivity.getPageInfo());
                        } else if (position == 1) {
                            StatisticsUtils.onEvent(mContext, "main_event_already_care");
                            ActivityNav.car().starEventsMaintainActivity(mContext, mCarId, getEvent(TYPE_MAINTAIN_4), mActivity.getPageInfo());
                        } else {
                            StatisticsUtils.onEvent(mContext, "main_event_care_edit");
                            ActivityNav.car().starEventsMaintainInfoActivity(mContext, mCarId, mActivity.getPageInfo());
                        }
                        break;
                }
            }
        });
    }

    /**
     * The popup is made as wide as the tapped row. Because both width arguments are that same
     * width, the horizontal offset is calculated for a popup matching its anchor. It opens 10dp
     * below the anchor and is modal, so outside touches dismiss it.
     */
    private void setPop(LinearLayout lin) {
        listPop.setAnchorView(lin);
        listPop.setWidth(lin.getWidth());
        listPop.setModal(true);
        listPop.setHorizontalOffset(PopupWindowUtils.calculateHorizontalOffset(lin.getWidth(), lin.getWidth()));
        listPop.setVerticalOffset(ViewUtils.dip2px(mContext, 10.0F));
        listPop.show();
    }

    /**
     * true picks the coloured icon from drawable_ok and false picks the gray one from drawable_no.
     * setBounds is needed because setCompoundDrawables, unlike the intrinsic-bounds variant, draws
     * with whatever bounds the drawable already has.
     */
    private void setDrawable(int type, boolean isGray) {
        Drawable drawable = mContext.getResources().getDrawable((isGray) ? drawable_ok[type] : drawable_no[type]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        icon[type].setCompoundDrawables(drawable, null, null, null);
        icon[type].setCompoundDrawablePadding(ImageUtils.dip2px(mContext, 5.0F));
    }

    /**
     * With no stored next value there is nothing to act on, so the tap opens the same insurance
     * info screen as menu position 2, and no popup is shown.
     */
    @OnClick(R.id.lin_event_insure)
    public void pushInsure() {
        if (MyTextUtils.isBlank(getNext(TYPE_INSURE_3))) {
            ActivityNav.car().starEventsInsureInfoActivity(mContext, mCarId, mActivity.getPageInfo());
        } else {
            clickPop(Constant.TYPE_INSURE_3);
        }
    }

    @OnClick(R.id.lin_event_annual)
    public void pushAnnual() {
        if (MyTextUtils.isBlank(getNext(TYPE_ANNUAL_2))) {
            ActivityNav.car().starEventsAnnualExaminationActivity(mContext, mCarId, mActivity.getPageInfo());
        } else {
            clickPop(Constant.TYPE_ANNUAL_2);
        }
    }

    @OnClick(R.id.lin_event_maintain)
    public void pushMaintain() {
        if (MyTextUtils.isBlank(getNext(TYPE_MAINTAIN_4))) {
            ActivityNav.car().starEventsMaintainInfoActivity(mContext, mCarId, mActivity.getPageInfo());
        } else {
            clickPop(Constant.TYPE_MAINTAIN_4);
        }
    }

    /**
     * Each case sets the adapter contents before setPop calls show, so the list shown matches the
     * tapped tile. A type outside the three cases does nothing.
     */
    private void clickPop(int type) {
        switch (type) {
            case TYPE_INSURE_3:
                typeAdapter.setTypeNames(type);
                listPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.car_event_pop_green));
                setPop(linInsure);
                break;
            case TYPE_ANNUAL_2:
                typeAdapter.setTypeNames(type);
                listPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.car_event_pop_red));
                setPop(linAnnual);
                break;
            case TYPE_MAINTAIN_4:
                typeAdapter.setTypeNames(type);
                listPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.car_event_pop_blue));
                setPop(linMain);
                break;
        }
    }

    /**
     * typeNames stays null until setTypeNames runs, so getCount needs clickPop to have chosen a
     * menu before the popup shows. Each menu has three entries, matching the positions handled in
     * initPop.
     */
    class TypeAdapter extends BaseAdapter {

        private String[] typeNames;
        private String[] typeName1 = {
                mContext.getResources().getString(R.string.buy_insurance),
                mContext.getResources().getString(R.string.already_insurance),
                mContext.getResources().getString(R.string.modify_info)};
        private String[] typeName2 = {
                mContext.getResources().getString(R.string.go_annual),
                mContext.getResources().getString(R.string.already_annual_title),
                mContext.getResources().getString(R.string.modify_info)};
        private String[] typeName3 = {
                mContext.getResources().getString(R.string.go_upkeep),
                mContext.getResources().getString(R.string.already_upkeep),
                mContext.getResources().getString(R.string.modify_info)};
        private int type;
        private LayoutInflater inflater = null;

        public TypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return typeNames.length;
        }

        @Override
        public String getItem(int position) {
            return typeNames[position];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A new row is inflated every time and convertView is ignored. This keeps each row's
            // tag equal to the current type even after the menu changes.
            View view = inflater.inflate(R.layout.car_event_pop_item, viewGroup, false);
            TextView item = (TextView) view.findViewById(R.id.home_type_select_item_tv);
            item.setText(getItem(position));
            view.setTag(type);
            return view;
        }

        /**
         * Any type other than insurance or annual gets the maintenance entries.
         * notifyDataSetChanged makes an already attached list redraw with the new names.
         */
        public void setTypeNames(int type) {
            this.type = type;
            if (type == TYPE_INSURE_3) {
                typeNames = typeName1;
            } else if (type == TYPE_ANNUAL_2) {
                typeNames = typeName2;
            } else {
                typeNames = typeName3;
            }
            notifyDataSetChanged();
        }
    }

}
