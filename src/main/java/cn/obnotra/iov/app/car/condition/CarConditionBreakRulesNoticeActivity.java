/*
 * Shows untreated violation notices. The header comes from Intent extras, and the list is a
 * BreakRuleListFragment in DETECT_NOTICE mode. setContentData collects each untreated item's id
 * with its isnew flag, wraps the map in SerializableMap so it can travel in the fragment's Bundle,
 * and passes it as "newBreakRuleMaps" together with the car id.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarConditionBreakRulesNoticeActivity extends BaseDetectActivity {

    /**
     * Filled only in setContentData; mMap is given this same map instance, not a copy.
     */
    private Map<String, Boolean> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        ButterKnife.inject(mActivity);
        setHeaderData();
        // As in the license screen, the fragment is added only on first creation so that a
        // restored fragment is not duplicated.
        if (savedInstanceState == null) {
            setContentData();
        }
    }

    private void setHeaderData() {
        String title = IntentExtra.getDetectionTitle(getIntent());
        String des = IntentExtra.getDetectionDes(getIntent());
        setHeaderTitle(title);
        setDetectTitle(des);
        setPageInfoStatic();
        setHeaderLeftTextBtn();
    }

    private void setContentData() {
        GetCarConditionTask.NoticeViolationUntreatedData breakRuleData = IntentExtra.getNoticeViolationUntreatedData(getIntent());
        SerializableMap mMap = new SerializableMap();
        if (breakRuleData != null) {
            // When there is no data or no items, setMap is skipped and mMap keeps its own empty
            // HashMap, so the fragment still receives a non-null map.
            if (breakRuleData.untreateds != null && breakRuleData.untreateds.size() > 0) {
                for (GetCarConditionTask.NoticeViolationUntreatedData.Item data : breakRuleData.untreateds) {
                    if (data != null) {
                        // Null items are skipped; if an id appears twice, the later isnew value
                        // overwrites the earlier one.
                        map.put(data.id, data.isnew);
                    }
                }
                mMap.setMap(map);
            }
        }
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRLFrag = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type",BreakRuleListFragment.BreakType.DETECT_NOTICE);
        bundle.putSerializable("newBreakRuleMaps",mMap);
        breakRLFrag.setArguments(bundle);
        transaction.add(R.id.lin_detection_content, breakRLFrag);
        transaction.commit();
    }

    /**
     * Bundle.putSerializable needs a Serializable value, which the Map interface type is not, so
     * the map is carried inside this class.
     */
    public static final class SerializableMap implements Serializable{
        private Map<String, Boolean> map = new HashMap<>();

        public Map<String, Boolean> getMap() {
            return map;
        }

        public void setMap(Map<String, Boolean> map) {
            this.map = map;
        }
    }

}
