/*
 * Gives each button of the chat bar a single click path into send(). send() builds an instruct
 * message with OutgoingMessageFactory and hands it to the app's message controller. The host must
 * call setCommonBarData, setCid and setCarInfo before the buttons are used. The group id, car id
 * and car name in each message come from those calls. Car info is optional: without it the device
 * check is skipped and the name is empty.
 */
package cn.obnotra.iov.app.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

/**
 * The bar under a car's chat: one button per question the user can put to the car (where it is,
 * its condition, today's fuel and mileage, its break-rule records, its history trace). Each sends
 * an instruct message into the car's group; a car of the user's own without a bound device gets
 * the no-device prompt instead.
 */
public class CarChatInputFragment extends Fragment {
    /**
     * This bar only becomes visible through setCommonBarData.
     */
    private View mCommonBar;
    private String mGroupId;
    private String mCid;
    private CarInfo mCarInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_chat_input, container, false);
        mCommonBar = view.findViewById(R.id.car_chat_common_bar);
        bind(view, R.id.sheet_car_place);
        bind(view, R.id.sheet_car_condition);
        bind(view, R.id.sheet_car_fuel);
        bind(view, R.id.sheet_real_mile);
        bind(view, R.id.sheet_car_break_rule);
        bind(view, R.id.sheet_car_history_trace);
        return view;
    }

    /**
     * The id is captured as final, so one send() handles every button and picks the message by the
     * id of the tapped view.
     */
    private void bind(View root, final int id) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(id);
            }
        });
    }

    /**
     * The bar's questions go into this group.
     */
    public void setCommonBarData(String groupId) {
        // Messages built before this call carry a null group id, because send passes mGroupId
        // straight to the factory.
        mGroupId = groupId;
        ViewUtils.visible(mCommonBar);
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setCarInfo(CarInfo carInfo) {
        mCarInfo = carInfo;
    }

    /**
     * Only hides the soft keyboard of the host activity. Nothing else in the bar changes.
     */
    public void hidePanle() {
        ViewUtils.hideSoftInput(getActivity());
    }

    private void send(int id) {
        String userId = AppHelper.getInstance().getUserId();
        // The break-rule query never takes this check. Other queries are stopped only when the car
        // info is known, the car has no bound device and the car is the user's own. A friend's car
        // without a device still sends the message.
        if (id != R.id.sheet_car_break_rule && mCarInfo != null && !mCarInfo.isCarDeviceBound()
                && mCarInfo.isMyCar(userId)) {
            CarPromptUtils.showNoCarDeviceDialog(getActivity(), mCid);
            return;
        }
        // Without car info the message texts are built from an empty name.
        String name = mCarInfo == null ? "" : mCarInfo.getDisplayName();
        OutgoingMessageFactory factory = new OutgoingMessageFactory(userId, mGroupId, GroupChat.GROUP_TYPE_PERSON_TO_CAR);
        Message message;
        if (id == R.id.sheet_car_place) {
            message = factory.createInstructCarPosition(MessageStrFactory.getP2CGetCarPositionMyMsg(name), mCid);
        } else if (id == R.id.sheet_car_condition) {
            message = factory.createInstructCarCondition(MessageStrFactory.getP2CGetCarConditionMyMsg(name), mCid);
        } else if (id == R.id.sheet_car_fuel) {
            message = factory.createInstructFuel(MessageStrFactory.getP2CGetCarFueleMyDateMsg(name), mCid);
        } else if (id == R.id.sheet_real_mile) {
            message = factory.createInstructMile(MessageStrFactory.getP2CGetCarMileageMyDateMsg(name), mCid);
        } else if (id == R.id.sheet_car_break_rule) {
            message = factory.createInstructCarBreakRule(MessageStrFactory.getP2CGetCarBreakRuleMyMsg(name), mCid);
        } else {
            message = factory.createInstructHistoryTraceList(MessageStrFactory.getP2CCarHistoryTraceMyMsg(name), mCid);
        }
        // The message is sent as the current user, so the same id is both the sender and the
        // factory's owner.
        AppHelper.getInstance().getMessageController().sendMessage(userId, message);
    }
}
