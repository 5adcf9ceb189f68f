/*
 * Shows the violation list for the two break-rule detection types. The header texts come from
 * Intent extras, and the list itself is a BreakRuleListFragment in DETECT_DEAL mode for the car
 * id. setHeaderData must run before setContentData because it computes mSubTitle, which the
 * fragment receives as "detectDealSubTitle".
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.kartor3.R;

public class CarConditionBreakRulesLicenseActivity extends BaseDetectActivity {

    private String mSubTitle;
    private GetCarConditionTask.LicenseAndInspectionData breakRuleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        ButterKnife.inject(mActivity);
        setHeaderData();
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            setContentData();
        }
    }

    private void setHeaderData() {
        String type = IntentExtra.getDetectionType(getIntent());
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());
        breakRuleData= IntentExtra.getCarConditionBreakrules(getIntent());
        setHeaderTitle(title);
        setDetectTitle(des);
        setHeaderLeftTextBtn();
            // The license type takes its subtitle from the parsed data's des, which stays null if
            // the data is missing. The inspection type uses a fixed string resource, and any other
            // type gets an empty subtitle.
            if("deal_license_clear_violation".equals(type)){
                if(breakRuleData!=null){
                    mSubTitle=breakRuleData.des;
                }
            }else if("deal_inspection_expire_violation".equals(type)) {
                mSubTitle=getString(R.string.break_rules_license_subtitle);
            }else{
                mSubTitle="";
            }
    }


    private void setContentData() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type",BreakRuleListFragment.BreakType.DETECT_DEAL);
        bundle.putString("detectDealSubTitle",mSubTitle);
        breakRLFrag.setArguments(bundle);
        transaction.add(R.id.lin_detection_content, breakRLFrag);
        transaction.commit();
    }

}
