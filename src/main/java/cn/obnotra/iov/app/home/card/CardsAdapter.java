/*
 * Feeds the home screen's card list, taking item count, view types and card data from
 * CardsAdapterHelper and giving each type its own view holder. It also keeps a map of important
 * car messages keyed by car id. The map is fetched from CarWebService when the adapter is created
 * and again whenever a CarImportMessageChangeEvent arrives on the global event bus, and it is
 * passed to each car holder before binding. Car holders call back through ShowMoreMenuListener to
 * open a function popup anchored at the tapped view. The constructor registers with the bus, so
 * destory has to be called to unregister.
 */
package cn.obnotra.iov.app.home.card;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.CarFunctionMoreAdapter;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.mitenix.kartor3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VHForCar
        .ShowMoreMenuListener {
    private static final String TAG = "HomeCardsTag";

    /**
     * Type ids start at 1 and go up by one, which leaves 0 for positions without a card.
     */
    public static final int VIEW_TYPE_CAR = 1;
    public static final int VIEW_TYPE_CHAT = VIEW_TYPE_CAR + 1;
    public static final int VIEW_TYPE_PUBLIC_STICK = VIEW_TYPE_CHAT + 1;
    public static final int VIEW_TYPE_ADD_CAR = VIEW_TYPE_PUBLIC_STICK + 1;
    public static final int VIEW_TYPE_NOTIFY = VIEW_TYPE_ADD_CAR + 1;

    private final LayoutInflater mLayoutInflater;
    private final BaseActivity mActivity;
    private final AsyncProcessListener mAsyncProcessListener;
    private ListPopupWindow carFunctionMorePopup;
    /**
     * The popup and its adapter are created together on first use by initCarMoreMenuPopup and are
     * then reused for every car.
     */
    private CarFunctionMoreAdapter mCarFunctionMoreAdapter;
    /**
     * 重要车辆消息
     */
    private Map<String, ImportantCarMessageTask.Result> importMessageMap = new HashMap<>();

    public CardsAdapter(BaseActivity activity, AsyncProcessListener
            asyncProcessListener) {
        mActivity = activity;
        mLayoutInflater = activity.getLayoutInflater();
        mAsyncProcessListener = asyncProcessListener;

        // Registers this adapter so onEventMainThread receives change events; it stays registered
        // until destory is called.
        EventBusManager.global().register(this);
        getImportMessage();
    }

    /**
     * 刷新车辆重要消息
     */
    public void onEventMainThread(CarImportMessageChangeEvent event) {
        // The event carries no data, so each event triggers a full refetch.
        getImportMessage();
    }

    /**
     * Sends an asynchronous request. On success the callback replaces the whole map with the
     * server's list and redraws the list; on failure or error it only logs and keeps the old map.
     */
    public void getImportMessage() {
        MyAppServerTaskCallback taskCallback = new
                MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask
                        .BodyJO, ImportantCarMessageTask.ResJO>() {
                    @Override
                    public void onSuccess(ImportantCarMessageTask.QueryParams duties,
                                          ImportantCarMessageTask.BodyJO sendBack, ImportantCarMessageTask.ResJO receiveBack) {
                        // Clearing first means cars missing from the new result lose their
                        // message. When two results share a carid, the later one in the list wins.
                        importMessageMap.clear();
                        List<ImportantCarMessageTask.Result> resultList = receiveBack.result;
                        for (int i = 0; i < resultList.size(); i++) {
                            ImportantCarMessageTask.Result result = resultList.get(i);
                            importMessageMap.put(result.carid, result);
                        }
                        // Redraws every card, because onBindViewHolder hands the refreshed map to
                        // each car holder.
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(ImportantCarMessageTask.QueryParams duties,
                                          ImportantCarMessageTask.BodyJO sendBack,
                                          ImportantCarMessageTask.ResJO errorRet) {
                        Log.v(TAG, "onFailure");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Appending an empty string turns a null message into the text "null"
                        // rather than passing null to Log.
                        Log.v(TAG, t.getMessage() + "");

                    }
                };

        getImortantCarMessage(taskCallback);

    }

    /**
     * Static and taking any callback, so it can be called without an adapter instance.
     */
    public static void getImortantCarMessage(MyAppServerTaskCallback<ImportantCarMessageTask
            .QueryParams, ImportantCarMessageTask
            .BodyJO, ImportantCarMessageTask.ResJO> taskCallback) {
        Log.v(TAG, "getImortantCarMessage");
        CarWebService.getInstance().getCarImportantMessage(taskCallback);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_CAR:
                holder = new VHForCar(mLayoutInflater.inflate(R.layout.home_list_item_car, parent,
                        false), mActivity);
                break;

            case VIEW_TYPE_CHAT:
                holder = new VHForChat(mLayoutInflater.inflate(R.layout.home_list_item_base, parent,
                        false), mActivity);
                break;

            case VIEW_TYPE_ADD_CAR:
                holder = new VHForAddCar(mLayoutInflater.inflate(R.layout.home_list_item_car_add,
                        parent,
                        false), mActivity);
                break;

            case VIEW_TYPE_PUBLIC_STICK:
                holder = new VHForPublicStick(mLayoutInflater.inflate(R.layout.home_list_item_base,
                        parent,
                        false), mActivity, mAsyncProcessListener);
                break;

            case VIEW_TYPE_NOTIFY:
                holder = new VHForNotify(mLayoutInflater.inflate(R.layout.home_list_item_base,
                        parent,
                        false), mActivity);
                break;
            // Any type with no case lands here, including the 0 that getItemViewType returns for a
            // missing card; a GONE view takes up no space in the list.
            default:
                // show a size 0 item when unknown type occurs
                cn.obnotra.iov.app.util.Log.w(TAG, "onCreateViewHolder UNKNOW viewType:" + viewType);
                View emptyView = new View(mActivity);
                emptyView.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(emptyView) {
                };
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, so each cast of getItem depends on the helper
        // returning the matching card class at that position.
        if (holder instanceof VHForCar) {
            CarCard carData = (CarCard) CardsAdapterHelper.getItem(position);
            VHForCar vhForCar = (VHForCar) holder;
            // The holder receives the adapter's own map rather than a copy, so a later fetch shows
            // up at the next bind.
            vhForCar.importMessageMap = importMessageMap;
            vhForCar.bindData(
                    carData,
                    position,
                    CardsAdapterHelper.isFirstCarCardPositin(position),
                    this);
        } else if (holder instanceof VHForChat) {
            GroupChatCard chatData = (GroupChatCard) CardsAdapterHelper.getItem(position);
            ((VHForChat) holder).bindData(chatData);
        } else if (holder instanceof VHForPublicStick) {
            PublicStickCard stickData = (PublicStickCard) CardsAdapterHelper.getItem(position);
            ((VHForPublicStick) holder).bindData(stickData);
        } else if (holder instanceof VHForNotify) {
            NotifyCard notifyCard = (NotifyCard) CardsAdapterHelper.getItem(position);
            ((VHForNotify) holder).bindData(notifyCard);
        } else {
            // when type is VIEW_TYPE_ADD_CAR do nothing here
        }
    }

    @Override
    public int getItemViewType(int position) {
        Card card = CardsAdapterHelper.getItem(position);

        // A null card maps to 0, which matches none of the type constants.
        if (card == null) {
            return 0;
        } else {
            return card.getViewType();
        }
    }

    @Override
    public int getItemCount() {
        return CardsAdapterHelper.getItemCount();
    }

    @Override
    public void onCarMoreMenuShow(View anchorMenuView, CarInfo data) {
        showCarMoreMenuPopup(anchorMenuView, data);
    }

    private void initCarMoreMenuPopup() {
        carFunctionMorePopup = new ListPopupWindow(mActivity);
        mCarFunctionMoreAdapter = new CarFunctionMoreAdapter(mActivity, carFunctionMorePopup);
        carFunctionMorePopup.setAdapter(mCarFunctionMoreAdapter);
        carFunctionMorePopup
                .setBackgroundDrawable(mActivity.getResources().getDrawable
                        (R.drawable.car_function_more_bg_selector));
        carFunctionMorePopup.setModal(true);
        // The 114 dp width is the same figure showCarMoreMenuPopup subtracts when it places the
        // popup.
        carFunctionMorePopup.setWidth(ViewUtils.dip2px(mActivity, 114));
        carFunctionMorePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showCarMoreMenuPopup(View anchorMenuView, CarInfo data) {
        if (carFunctionMorePopup == null) {
            initCarMoreMenuPopup();
        }

        // When data is null the popup is still built on this first call but is not shown.
        if (data == null) {
            cn.obnotra.iov.app.util.Log.w(TAG, "showCarMoreMenuPopup fail car data is null");

        } else {
            mCarFunctionMoreAdapter.setData(data);
            carFunctionMorePopup.setAnchorView(anchorMenuView);
            // Aligns the popup's right edge 30 dp past the anchor's centre. For example, a 60 px
            // anchor at density 2 is 30 dp wide, so x = 30 + 15 = 45 and the offset is 45 - 114 =
            // -69 dp, which puts the popup from -69 dp to 45 dp relative to the anchor's left
            // edge.
            int x = 30 + (ImageUtils
                    .px2dip(mActivity, anchorMenuView.getWidth())) / 2;
            carFunctionMorePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, x - 114));
            carFunctionMorePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, -2));
            carFunctionMorePopup.show();
            // getListView only returns a list once the popup has been shown, which is why show
            // runs before the styling and again afterwards so the new divider and selector take
            // effect.
            ListView popListView = carFunctionMorePopup.getListView();
            popListView.setDivider(mActivity.getResources()
                    .getDrawable(R.drawable.car_function_more_item_line));
            popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
            popListView.setVerticalScrollBarEnabled(false);
            popListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            carFunctionMorePopup.show();
        }

    }

    public void destory() {
        // Must be called when the adapter is discarded, because the global bus keeps a reference
        // to it from the constructor's registration.
        EventBusManager.global().unregister(this);
    }


    /**
     * 车辆消息改变
     */
    public static class CarImportMessageChangeEvent {

    }
}
