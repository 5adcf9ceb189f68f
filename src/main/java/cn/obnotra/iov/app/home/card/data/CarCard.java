/*
 * Makes a conversation card show as a car. It reports the car view type and takes its name and
 * avatar from the CarInfo when one is given, otherwise from the group chat as GroupChatCard does.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

/**
 * The card of one of the user's cars: its chat with the car. The name is the car's.
 */
public class CarCard extends GroupChatCard {

    public final CarInfo carInfo;

    public CarCard(String userId, GroupChat groupChat, CarInfo carInfo) {
        super(userId, groupChat);
        this.carInfo = carInfo;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_CAR;
    }

    @Override
    public String getName() {
        // A null carInfo falls back to the chat's own group name.
        return carInfo != null ? carInfo.getDisplayName() : super.getName();
    }

    @Override
    public String getAvatarPath() {
        return carInfo != null ? carInfo.avatarPath : super.getAvatarPath();
    }
}
