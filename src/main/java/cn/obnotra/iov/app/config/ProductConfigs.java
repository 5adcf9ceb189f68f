/*
 * Answers product feature switches by reading boolean and string resources each time a method is
 * called. A single lazily created instance holds the application's Resources, and getInstance is
 * synchronized so concurrent first calls create only one. Nothing else is cached, so each value
 * follows the resources in effect when it is asked for.
 */
package cn.obnotra.iov.app.config;

import android.content.res.Resources;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.KartorApplication;

/**
 * 本产品（定制版本）的功能开关，来自资源 res/values/core-state.xml 的 product_* 设置
 */
public final class ProductConfigs {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ProductConfigs sInstance;

    private final Resources mResources;

    /**
     * Private so the shared instance is the only one.
     */
    private ProductConfigs(Resources resources) {
        mResources = resources;
    }

    public static synchronized ProductConfigs getInstance() {
        if (sInstance == null) {
            // Takes the application's resources, so the instance holds no activity.
            sInstance = new ProductConfigs(KartorApplication.getInstance().getResources());
        }
        return sInstance;
    }

    /**
     * @return 是否礼包版应用
     */
    public boolean isLiBaoApp() {
        // Each switch is a fresh lookup; getBoolean throws Resources.NotFoundException when the
        // resource is absent.
        return mResources.getBoolean(R.bool.product_libao_app);
    }

    /**
     * @return 日报里购买车险的动作：DEFAULT（H5页面）或 PUBLIC（服务号）
     */
    public String funcActionBuyCarInsurance() {
        return mResources.getString(R.string.product_action_buy_car_insurance);
    }

    public String buyCarInsuranceNoPublicTip() {
        return mResources.getString(R.string.product_buy_car_insurance_no_public_tip);
    }

    /**
     * @return 点击救援菜单的动作：CALL 直接打电话，其余选车后救援
     */
    public String getFuncActionRescueMenuClick() {
        // Returns the raw string; comparing it with CALL is left to the caller.
        return mResources.getString(R.string.product_action_rescue_menu_click);
    }

    public boolean funcEnabledBBS() {
        // Each funcEnabled method maps one boolean resource with the same naming pattern, so a new
        // switch needs both a resource and a matching method.
        return mResources.getBoolean(R.bool.product_func_bbs);
    }

    public boolean funcEnabledBusiness() {
        return mResources.getBoolean(R.bool.product_func_business);
    }

    public boolean funcEnabledCommonInfo() {
        return mResources.getBoolean(R.bool.product_func_common_info);
    }

    public boolean funcEnabledCustomConfig() {
        return mResources.getBoolean(R.bool.product_func_custom_config);
    }

    public boolean funcEnabledDetectionAnnualReview() {
        return mResources.getBoolean(R.bool.product_func_detection_annual_review);
    }

    public boolean funcEnabledDetectionMaintain() {
        return mResources.getBoolean(R.bool.product_func_detection_maintain);
    }

    public boolean funcEnabledDiscovery() {
        return mResources.getBoolean(R.bool.product_func_discovery);
    }

    public boolean funcEnabledMall() {
        return mResources.getBoolean(R.bool.product_func_mall);
    }

    public boolean funcEnabledPrivacySDKAuthList() {
        return mResources.getBoolean(R.bool.product_func_privacysdk_auth_list);
    }

    public boolean funcEnabledRescue() {
        return mResources.getBoolean(R.bool.product_func_rescue);
    }

    public boolean funcEnabledRescueService() {
        return mResources.getBoolean(R.bool.product_func_rescue_service);
    }

    public boolean funcEnabledTwoDimensionCode() {
        return mResources.getBoolean(R.bool.product_func_two_dimension_code);
    }

    public boolean funcEnabledWallet() {
        return mResources.getBoolean(R.bool.product_func_wallet);
    }
}
