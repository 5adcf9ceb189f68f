/*
 * Holds one promoted entry in a RecyclerView list. The constructor injects the row's views, and
 * bindData fills the title and subtitle and makes the whole row open the entry's URL.
 * showBottomLine picks which one of three separator lines is shown. A click opens the URL in
 * normal jump mode, then records an ad event that carries the URL as Base64 text.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.makeramen.rounded.RoundedImageView;

import java.nio.charset.Charset;

public class VHForPopularize extends RecyclerView.ViewHolder{

    @InjectView(R.id.icon_popularize)
    RoundedImageView iconView;
    @InjectView(R.id.id_title)
    TextView titleTV;
    @InjectView(R.id.id_subtitle)
    TextView subTitle;
    @InjectView(R.id.sort_line)
    View sortLine;
    @InjectView(R.id.long_line)
    View longLine;
    @InjectView(R.id.long_broad_line)
    View longBroadLine;

    private Context mContext;

    public VHForPopularize(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        // Views are looked up inside itemView, so the injected fields are usable only after this
        // call.
        ButterKnife.inject(this, itemView);
    }

    public void bindData(final PopularizeInfo info){
        // A null info leaves the row as it was last bound, including any click listener set for an
        // earlier item.
        if (info != null) {
            titleTV.setText(info.title);
            subTitle.setText(info.subtitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorDataUtils.openUrl(mContext, info.url, "jump_mode_normal");
                    // The URL is encoded as UTF-8 bytes and then as Base64 with NO_WRAP, so the
                    // event value is a single line with no breaks.
                    KartorStatsCommonAgent.onADEvent(mContext, "ad2001", Base64.encodeToString(info.url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));

                }
            });
        }
    }

    public void showBottomLine(CarlooperListAdapter.LineType type) {
        // Each case shows one line and hides the other two, so one line stays visible; a type
        // outside these three changes nothing.
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(sortLine, longBroadLine);
                break;
            case SORT:
                ViewUtils.visible(sortLine);
                ViewUtils.gone(longLine, longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine, sortLine);
                break;
        }
    }

}
