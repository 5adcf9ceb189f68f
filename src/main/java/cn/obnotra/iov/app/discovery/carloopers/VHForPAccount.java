/*
 * Shows one public account in search results, with avatar, name highlighted against the server
 * match, description, and a type icon and label. The constructor installs a single click listener
 * that reads the pId and pName fields. A click therefore opens the detail page of whichever
 * account was bound last, and does nothing before any bind with non-null info.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForPAccount extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Written by bindData and read by the constructor's click listener; both stay null until the
     * first bind with non-null info.
     */
    private String pId;
    private String pName;

    @InjectView(R.id.id_avatar)
    CircularImage avatar;
    @InjectView(R.id.name)
    TextView nameTv;
    @InjectView(R.id.signature)
    TextView signature;
    @InjectView(R.id.public_account_type)
    ImageView typeIcon;
    @InjectView(R.id.account_type_tv)
    TextView accountTypeTv;

    public VHForPAccount(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        // Installed once per holder rather than per bind, so it relies on the fields that bindData
        // updates.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an id no detail page can be opened, so the click is ignored.
                if (mContext != null && pId != null) {
                    ActivityNav.publicAccount().startPublicDetailActivity(mContext, pId, pName, ((BaseActivity) mContext).getPageInfo());
                }
            }
        });
    }

    /**
     * 搜索
     *
     * @param info   PublicColumResJo
     */
    public void bindData(String filter, PublicColumResJo info) {
        // A null info leaves the row and the stored id from its previous bind.
        if (info != null) {
            pId = info.id;
            pName = info.name;
            ImageLoaderHelper.displayAvatar(info.pic, avatar);
            nameTv.setText(MyTextUtils.isEmpty(info.name) ? "　" : info.name);
            signature.setText(info.des);
            SearchUtil.hightLightServerMarch(nameTv, info.name, info.match);
            // ptype "1" and "2" set a default avatar, the type icon and the type text. Other
            // values leave these views as the last bind set them, and a null ptype throws
            // NullPointerException from the string switch.
            switch (info.ptype) {
                case "1":
                    avatar.setImageResource(R.drawable.public_merchant_avatar_default_dp_50);
                    typeIcon.setImageResource(R.drawable.public_identify_business);
                    accountTypeTv.setText(mContext.getResources().getString(R.string.identify_business));
                    break;
                case "2":
                    avatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                    typeIcon.setImageResource(R.drawable.public_identity_person);
                    accountTypeTv.setText(mContext.getResources().getString(R.string.identify_person));
                    break;
            }
        }
    }

}
