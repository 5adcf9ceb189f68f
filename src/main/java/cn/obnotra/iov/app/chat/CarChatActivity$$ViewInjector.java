/*
 * Binds CarChatActivity's views and click handlers for ButterKnife. inject looks up each required
 * view in the source through the Finder and casts it into the matching target field. It then
 * attaches click listeners that call back into the target. reset clears the fields again, and
 * inject must run only after the layout containing these ids is set.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.app.widget.MessageBannerView;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarChatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CarChatActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
        target.resizeLayout = (KeyBoardResizeLayout) view;
        view = finder.findRequiredView(source, R.id.car_chat_lv, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;
        // One lookup serves two bindings: the banner view fills messageBannerView and also gets
        // the listener that calls onClickImportMessageBanner.
        view = finder.findRequiredView(source, R.id.import_message, "field 'messageBannerView' and method 'onClickImportMessageBanner'");
        target.messageBannerView = (MessageBannerView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClickImportMessageBanner();
            }
        });
        // The icon likewise gets both a field and a listener, which routes taps to
        // clickImportIcon.
        view = finder.findRequiredView(source, R.id.import_message_icon, "field 'iconImageView' and method 'clickImportIcon'");
        target.iconImageView = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.clickImportIcon();
            }
        });
        // The header button is bound only for its click, with no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'setCarDetailBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setCarDetailBtn();
            }
        });
    }

    /**
     * Nulls the four injected fields only; the listeners already set on the views stay attached.
     */
    public static void reset(CarChatActivity target) {
        target.resizeLayout = null;
        target.mRefreshView = null;
        target.messageBannerView = null;
        target.iconImageView  = null;
    }
}
