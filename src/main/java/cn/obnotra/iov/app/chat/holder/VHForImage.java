/*
 * Binds a picture message row: time, sender name, avatar and a thumbnail of the image. The image
 * is loaded from the URI that MessageUtils derives from the message. Unlike the text row, this row
 * does not check for a missing name or avatar view, so its layout must contain both.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Chat row for a picture message, on the left for others and on the right for the user; a tap
 * opens the chat's pictures at this one.
 */
public class VHForImage extends VHForBase {
    private final Activity mActivity;
    private final TextView mTime;
    private final TextView mName;
    private final ImageView mAvatar;
    private final ImageView mImage;

    public VHForImage(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mName = (TextView) itemView.findViewById(R.id.user_name);
        mAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        mImage = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        // The time line shows only when the caller passes true.
        if (shouldDisplayTime) {
            ViewUtils.visible(mTime);
            mTime.setText(TimeUtils.getChatDisplayTime(message.msgSendTime));
        } else {
            ViewUtils.gone(mTime);
        }
        mName.setText(message.senderNickname);
        ImageLoaderHelper.displayAvatar(message.senderAvatarPath, mAvatar);
        // ImageLoaderHelper loads the thumbnail with the server-image options.
        ImageLoaderHelper.displayThumbnail(true, MessageUtils.getImageMessageUri(message), mImage,
                ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo viewer on the message's group at this message's id, always
                // passing ChatType.GROUP. The listener is replaced on every bind, so it always
                // refers to the message bound last.
                ActivityNav.chat().startViewChatPhotos(mActivity, message.groupId, message.msgId,
                        ChatType.GROUP);
            }
        });
    }
}
