/*
 * Shows one phone contact passed in the intent, with its avatar, name and phone, and lets the user
 * open an SMS invitation to it. getIntentData has to run before initView, which dereferences the
 * contact. initView also loads the signed-in user's info, which onSendBtn later puts into the
 * message.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MobileContactHomeActivity extends BaseActivity {

    @InjectView(R.id.mobile_contact_avatar)
    ImageView mContactAvatar;
    @InjectView(R.id.mobile_contact_nickName_tv)
    TextView mContactNickName;
    @InjectView(R.id.mobile_contact_phone_tv)
    TextView mContactPhone;

    private MobileContact mMobileContact;
    private UserInfo userInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_home_activity);
        ButterKnife.inject(MobileContactHomeActivity.this);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mMobileContact = IntentExtra.getMobileContact(intent);
    }
    
    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.phone_friend));
        setPageInfoStatic();
        userInfo = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        ImageLoaderHelper.displayAvatar(mMobileContact.getAvatarPath(), mContactAvatar);
        mContactNickName.setText(mMobileContact.getContactName());
        mContactPhone.setText(mMobileContact.getContactPhone());
    }
    
    @OnClick(R.id.mobile_contact_send_msg_btn)
    void onSendBtn(){
        // The sms_share_content string is formatted with the signed-in user's nickname.
        String mShareContent = String.format(
                getString(R.string.sms_share_content), userInfo.getNickname());
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the contact's phone,
        // with the text prefilled through the sms_body extra; nothing is sent from this code
        // itself.
        Uri smsToUri = Uri.parse("smsto:" + mMobileContact.getContactPhone());
        Intent intentSMS = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intentSMS.putExtra("sms_body", mShareContent);
        startActivity(intentSMS);
    }
}
