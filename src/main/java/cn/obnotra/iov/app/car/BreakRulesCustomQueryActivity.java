/*
 * Lets the user choose a city, enter a plate and whatever vehicle numbers that city requires, then
 * runs a traffic-violation query and opens a list of the results. After injection, choosing a city
 * starts another activity. Its result comes back through onActivityResult to onCityChosen, which
 * stores mCityBean and reshapes the form: it shows or hides the class, engine, registration and
 * verify-code rows, sets their hints and loads a verify image. mCityBean is the shared state that
 * verifyInfo, onQueryStart and refreshVerifyImage all read, and until a city is chosen, validation
 * stops at its first check. The INTENT_TYPE extra decides whether the page offers a save button in
 * the header or the bottom query area.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppCrawlerUrl;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask.BreakRulesItemData;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask.BreakRulesQueryBean;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask.ResJO;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Locale;

public class BreakRulesCustomQueryActivity extends BaseActivity implements KeyBoardResizeLayout.KeyBoardStateListener{
    /**
     * These are values for the INTENT_TYPE extra. initData treats INTENT_MINE, which is also the
     * default when the extra is absent, as car-info mode and any other value as query mode.
     */
    public static final int INTENT_BREAK = -1;
    public static final int INTENT_MINE = -2;
    public static final String INTENT_TYPE = "INTENT_TYPE";
    public static final String INTENT_CAR = "INTENT_CAR";
    @InjectView(R.id.root_layout)
    KeyBoardResizeLayout mKeyBoardResizeLayout;

    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;// 汽车归属地

    @InjectView(R.id.choose_city)
    TextView mChooseCityView; // 城市
    @InjectView(R.id.etxt_plate)
    EditText mPlateTextView; // 车牌号码

    @InjectView(R.id.etxt_classno)
    EditText mClassNoTextView; // 车架号
    @InjectView(R.id.lin_bottom)
    View lin_bottom;

    @InjectView(R.id.layout_classno)
    View mClassNoLayoutView; // 车架号布局

    @InjectView(R.id.etxt_engineno)
    EditText mEngineNoTextView; // 发动机号
    @InjectView(R.id.layout_engineno)
    View mEngineNoLayoutView; // 发动机号布局

    @InjectView(R.id.etxt_registno)
    EditText mRegistNoTextView; // 登记证书号
    @InjectView(R.id.layout_registno)
    View mRegistNoLayoutView; // 登记证书号布局

    @InjectView(R.id.layout_verify)
    View mVerifyLayoutView; // 验证码布局

    @InjectView(R.id.etxt_verify)
    EditText mVerifyTextView; // 验证码
    @InjectView(R.id.img_verify)
    ImageView mVerifyImageView; // 验证码图片

    @InjectView(R.id.relative_tips)
    View relative_tips;

    @InjectView(R.id.image_tips)
    ImageView image_tips;

    /**
     * Set only by onCityChosen, so it stays null until the city picker returns RESULT_OK.
     */
    private BreakRulesCityBean mCityBean;
    private static final String NO_TEXT_HINT_WHOLE = "请输入完整@name";
    private static final String NO_TEXT_HINT_PART = "请输入@name后@len位";


    /**
     * ButterKnife.inject must run after setContentView, because the bound views come from that
     * layout, and before initData, which touches lin_bottom. The block dialog is created here
     * because the query path shows and dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_rules_custom_query);
        ButterKnife.inject(this);
        initData(getIntent());
        mKeyBoardResizeLayout.setKeyBoardStateListener(this);
        mBlockDialog = new BlockDialog(this);
    }

    /**
     * getExtras() is dereferenced directly, so the starting intent must carry extras.
     */
    private void initData(Intent intent){
        setHeaderLeftTextBtn();
        int type = intent.getExtras().getInt(INTENT_TYPE,INTENT_MINE);
        // In car-info mode, setHeaderTitle is called only for a CarInfo with a non-empty plateNum,
        // the header gets a save button, and the bottom query area is hidden. In query mode the
        // title is fixed and the bottom area is shown.
        if(type == INTENT_MINE){
            CarInfo carInfo = (CarInfo) intent.getExtras().get(INTENT_CAR);
            if(carInfo !=null && !MyTextUtils.isEmpty(carInfo.plateNum)){
                setHeaderTitle(carInfo.plateNum);
            }
            setHeaderRightTextBtn(getString(R.string.save));
            lin_bottom.setVisibility(View.GONE);
        }else{
            setHeaderTitle(getString(R.string.break_rule_query));
            setPageInfoStatic();
            lin_bottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called by KeyBoardResizeLayout. Only state 1 is acted on; every other state is ignored.
     */
    @Override
    public void stateChange(int state) {
        switch (state) {
            case 1: // 键盘弹出时，滚动到当前输入框所在行
                View view = getCurrentFocus();
                switch (view.getId()) {
                    case R.id.etxt_plate:
                    case R.id.etxt_engineno:
                    case R.id.etxt_classno:
                    case R.id.etxt_registno:
                    case R.id.etxt_verify:
                        // The scroll target is the top of the focused edit text's parent row.
                        // getTop is measured within that row's own parent, so the offset is the
                        // row's position in its container. Focus on any other view causes no
                        // scroll.
                        ViewGroup viewGroup = (ViewGroup) view.getParent();
                        mScrollView.scrollTo(0, viewGroup.getTop());
                        break;
                }
                break;
        }
    }

    /**
     * Opens the tips screen in EDIT_CAR_INFO mode, passing mPageInfo along.
     */
    @OnClick(R.id.relative_tips)
    public void goToTips(){
        ActivityNav.car().starCarInfoTipsActivity(
                mActivity,
                CarInfoTipsActivity.DrivingLicenseType.EDIT_CAR_INFO,mPageInfo);
    }

    /**
     * Tapping the image requests a fresh one. refreshVerifyImage does nothing until a city is
     * chosen.
     */
    @OnClick(R.id.img_verify)
    public void loadVerifyImage() {
        refreshVerifyImage();
    }

    // 保存车信息
    @OnClick(R.id.header_right_text)
    void saveCarInfo() {
        BreakRulesQueryBean queryBean = new BreakRulesQueryBean();
        if (!verifyInfo(queryBean)){
            return;
        }
    }

    // 查询
    @OnClick(R.id.query_start)
    void onQueryStart() {
        // The bean is final because the success callback reads queryBean.hphm to label the result
        // list.
        final BreakRulesQueryBean queryBean = new BreakRulesQueryBean();
        if (!verifyInfo(queryBean)){
            return;
        }

        // The blocking dialog is shown only after validation passes, and every callback below
        // dismisses it.
        mBlockDialog.show();

        // The user id is added here because verifyInfo fills only the city and number fields.
        queryBean.userId = getAccountUserId();
        // mCityBean is non-null at this point, since verifyInfo returned true. Its searchtype is
        // passed together with the bean.
        CommonDataWebService.getInstance().getJuheBreakRules(true,mCityBean.searchtype,queryBean, new JsonGetTaskCallback<BreakRulesQueryBean, ResJO>(){
            @Override
            public void onSuccess(BreakRulesQueryBean requestJO,
                                  Void headers, ResJO result) {
                mBlockDialog.dismiss();
                // A new verify image is loaded after every answered request, whether it succeeded
                // or failed, but not after onError or onCancelled.
                refreshVerifyImage();
                // Only resultcode "200" counts as success. Any other code shows a failure toast
                // that includes the server's reason when one is given.
                if("200".equals(result.resultcode)){//成功
                    BreakRulesItemData[] dataList = result.result.lists;
                    ArrayList<BreakRuleEntity> circleList = new ArrayList<BreakRuleEntity>();
                    // A null or empty list still opens the result screen, which then has no
                    // entries.
                    if(dataList!=null&&dataList.length>0){
                        for(BreakRulesItemData data : dataList){
                            BreakRuleEntity bean = new BreakRuleEntity();
                            // The date text is parsed with the pattern yyyy-MM-dd HH:mm:ss and
                            // stored as epoch milliseconds in string form.
                            bean.setDate(""+ TimeUtils.StringToDate(data.date,"yyyy-MM-dd HH:mm:ss").getTime());
                            bean.setScore(data.fen);
                            bean.setMoney(data.money);
                            bean.setAddress(data.area);
                            bean.setContent(data.act);
                            // handled arrives as text and is parsed into the entity's integer
                            // type.
                            bean.setType(Integer.valueOf(data.handled));
                            circleList.add(bean);
                        }
                    }
                    //传入结果
                    ActivityNav.car().startBreakRuleOthersList(mActivity,circleList,queryBean.hphm,null,null,mPageInfo);
                }else{//失败
                    if(!TextUtils.isEmpty(result.reason))
                        ToastUtils.show(mActivity, getString(R.string.query_failure) + ":" + result.reason);
                    else
                        ToastUtils.show(mActivity, getString(R.string.query_failure) + "!");
                }

            }

            @Override
            public void onFailure(BreakRulesQueryBean requestJO,
                                  Void headers, ResJO result) {
                mBlockDialog.dismiss();
                refreshVerifyImage();
                ToastUtils.show(mActivity, getString(R.string.query_failure));
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public void onCancelled() {
                mBlockDialog.dismiss();
            }


            // The response is accepted only while isDestroyedCompat reports that the activity has
            // not been destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

        });

    }

    private void onQueryFailed() {
        ToastUtils.show(mActivity, getString(R.string.query_failure) + "!");
    }

    /**
     * Copies the form into queryBean and checks it, showing a message and returning false at the
     * first failed check. Which numbers are read and required follows the isNeed flags of
     * mCityBean, so rows that onCityChosen hid are neither read nor checked.
     */
    private boolean verifyInfo(BreakRulesQueryBean queryBean) {
        if (mCityBean == null) {
            ToastUtils.show(mActivity,"请选择车辆归属地");
            return false;
        }

        queryBean.city = mCityBean.city_code;
        // The plate and the class, engine and registration numbers are trimmed and upper-cased
        // with Locale.ENGLISH, so the case mapping does not depend on the device locale. The
        // verify code is only trimmed and keeps its case.
        queryBean.hphm = mPlateTextView.getText().toString().trim()
                .toUpperCase(Locale.ENGLISH);
        queryBean.isNeedClassNo = mCityBean.isNeedClassNo();
        if (queryBean.isNeedClassNo) {
            queryBean.classno = mClassNoTextView.getText().toString().trim()
                    .toUpperCase(Locale.ENGLISH);
        }
        queryBean.isNeedEngineNo = mCityBean.isNeedEngineNo();
        if (queryBean.isNeedEngineNo) {
            queryBean.engineno = mEngineNoTextView.getText().toString()
                    .trim().toUpperCase(Locale.ENGLISH);
        }
        queryBean.isNeedRegistNo = mCityBean.isNeedRegistNo();
        if (queryBean.isNeedRegistNo) {
            queryBean.registno = mRegistNoTextView.getText().toString()
                    .trim().toUpperCase(Locale.ENGLISH);
        }
        queryBean.isNeedVerifyNo = mCityBean.isNeedVerifyNo();
        if (queryBean.isNeedVerifyNo) {
            queryBean.verify = mVerifyTextView.getText().toString().trim();
        }

        if (MyTextUtils.isBlank(queryBean.city)) {// 城市
            DialogUtils.showOkAlertDialog(mActivity,
                    getString(R.string.chose_city));
            return false;
        }
        if (MyTextUtils.isEmpty(queryBean.hphm)) { // 车牌号码
            ToastUtils.show(mActivity,
                    getString(R.string.input_hphm_num));
            DialogUtils.showOkAlertDialog(mActivity,
                    getString(R.string.chose_city));
            return false;
        }
        // The plate pattern is checked against the upper-cased text, after the empty check above.
        if (!MyRegExUtils.checkCarPlate(queryBean.hphm)) {
            ToastUtils.show(mActivity,
                    getString(R.string.input_correct_hphm_num));
            return false;
        }
        // Each optional number is checked only when the city needs it; a blank value then rejects
        // the form.
        if (queryBean.isNeedClassNo && MyTextUtils.isBlank(queryBean.classno)) {// 车架号
            ToastUtils.show(mActivity,
                    getResources().getString(R.string.mycar_info_vin_hint));
            return false;
        }
        if (queryBean.isNeedEngineNo && MyTextUtils.isBlank(queryBean.engineno)) {// 发动机号
            ToastUtils.show(mActivity,
                    getString(R.string.input_engine_num));
            return false;
        }
        if (queryBean.isNeedRegistNo && MyTextUtils.isBlank(queryBean.registno)) {// 注册证书号
            ToastUtils.show(mActivity,
                    getString(R.string.input_registno));
            return false;
        }
        if (queryBean.isNeedVerifyNo && MyTextUtils.isBlank(queryBean.verify)) {// 询问验证码
            ToastUtils.show(mActivity,
                    getString(R.string.verify_input_mistake));
            return false;
        }
        return true;
    }

    // 选择城市的请求码
    @OnClick(R.id.choose_city_layout)
    void onChooseCity() {
        // The request code must match the case in onActivityResult.
        ActivityNav.car().startBreakRulesCustomQueryChooseCity(mActivity, CarEntity.REQUEST_BREAK_RULE_CITY, mPageInfo,mCarAttributionLabel.getText().toString());
    }

    /**
     * Pre-fills the plate with the city's abbr and puts the cursor after it, so the user types
     * only the rest. Each number row is cleared and its hint rebuilt from the city's requirements.
     */
    private void onCityChosen(BreakRulesCityBean cityBean) {
        mCityBean = cityBean;
        mChooseCityView.setText(cityBean.city_name);
        mPlateTextView.setText(cityBean.abbr);
        mPlateTextView.setSelected(true);
        mPlateTextView.setSelection(mPlateTextView.getText().length());
        mPlateTextView.requestFocus();

        // The class-number row passes an empty label, so its @name placeholder is replaced with
        // nothing.
        updateNoView(mClassNoTextView, mClassNoLayoutView, cityBean.isNeedClassNo(), cityBean.isNeedWholeClassNo(), "", cityBean.classno);
        updateNoView(mEngineNoTextView, mEngineNoLayoutView, cityBean.isNeedEngineNo(), cityBean.isNeedWholeEngineNo(), getString(R.string.engine_num), cityBean.engineno);
        updateNoView(mRegistNoTextView, mRegistNoLayoutView, cityBean.isNeedRegistNo(), cityBean.isNeedWholeRegistNo(), getString(R.string.regist_no), cityBean.registno);
        // The verify field is cleared and a new image fetched only when the new city needs a code;
        // otherwise the whole row is hidden.
        if (cityBean.isNeedVerifyNo()) {
            mVerifyTextView.setText(null);
            ViewUtils.visible(mVerifyLayoutView);
            refreshVerifyImage();
        } else {
            ViewUtils.gone(mVerifyLayoutView);
        }
    }
    /**
     * Does nothing without a chosen city. Otherwise the image is hidden while it loads and shown
     * again on completion or failure, with a failure drawable on failure.
     */
    private void refreshVerifyImage(){
        if (mCityBean != null) {
            ViewUtils.invisible(mVerifyImageView);
            // Memory and disk caching are both off, so each call downloads the image again rather
            // than reusing a cached copy of the same uid-and-city URL.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
                    .cacheOnDisk(false).build();

            // The URL carries the account user id and the city's city_code as query parameters.
            String imageUrl = AppCrawlerUrl.CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE+"?uid="+ getAccountUserId() +"&city="+mCityBean.city_code;
            ImageLoaderHelper.displayImage(imageUrl, mVerifyImageView, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            mVerifyImageView.setImageResource(R.drawable.breakrules_verify_failure);
                            ViewUtils.visible(mVerifyImageView);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            ViewUtils.visible(mVerifyImageView);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    }, null);
        }
    }
    private void updateNoView(EditText editText, View noLayout, boolean need,
                              boolean needWhole, String name, String len) {
        editText.setText("");
        if (need) {
            if (needWhole) {
                editText.setHint(NO_TEXT_HINT_WHOLE.replace("@name", name));
            } else {
                editText.setHint(NO_TEXT_HINT_PART.replace("@name", name)
                        .replace("@len", len));
            }
            ViewUtils.visible(noLayout);
        } else {
            ViewUtils.gone(noLayout);
            editText.setHint("");
        }
    }

    /**
     * Only REQUEST_BREAK_RULE_CITY with RESULT_OK is handled. The chosen city is read from the
     * serializable extra "RESULT_KEY_CITY_BEAN", and a cancelled pick leaves mCityBean and the
     * form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CarEntity.REQUEST_BREAK_RULE_CITY:
                if (resultCode == RESULT_OK) {
                    onCityChosen((BreakRulesCityBean) data
                            .getSerializableExtra("RESULT_KEY_CITY_BEAN"));
                }
                break;
            default:
                break;
        }
    }

}
