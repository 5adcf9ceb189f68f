/*
 * Shows the "normal" result page of a car check for the maintenance, inspection, insurance and
 * license items, or for an abnormal OBD reading, as two label/value rows. onCreate reads the
 * detection parent type and the now/limit data from the launching intent. initView then sets the
 * header title from that type, and setData fills both rows. The type string alone picks which
 * labels are shown and whether values come from the license data or from the OBD data in the
 * intent.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.kartor3.R;

/**
 * 汽车体检界面四个正常保养界面-正常界面
 */

public class DetectNormalMaintainActivity extends BaseDetectActivity
{
    /**
     * The four injected views form two label/value rows, current above and limit below; only
     * setData writes their text.
     */
    @InjectView(R.id.current_text)
    TextView                       mFirstTv;
    @InjectView(R.id.current_value)
    TextView                       mFirstValue;
    @InjectView(R.id.end_text)
    TextView                       mSecondTv;
    @InjectView(R.id.end_value)
    TextView                       mSecondValue;
    /**
     * Detection parent type from the intent; it picks both the header title and the row labels,
     * and when it is empty neither is set.
     */
    private String                 mType;
    /**
     * Supplies now for the first row and limit for the second in the maint, inspection, insurance
     * and license cases; the abnormal case does not read it.
     */
    private GetCarConditionTask.LicenseNormal mData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.condition_normal_maintain);

        // Injection must come after setContentView, because it looks up the @InjectView ids in the
        // layout just inflated.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        mType = IntentExtra.getDetectionParentType(intent);
        mData = IntentExtra.getLicenseNormal(intent);

        initView();
        setData();
    }

    private void initView()
    {
        // With an empty type the header keeps whatever title the base activity gave it.
        if (MyTextUtils.isNotEmpty(mType))
        {
            setHeaderTitle(CarDetectionEntity.getTitle(mType));
        }
    }

    private void setData()
    {
        setHeaderLeftTextBtn();

        if (MyTextUtils.isNotEmpty(mType))
        {
            // A type not matched below leaves both rows as the layout defines them.
            switch (mType)
            {
                case "maint":
                    mFirstTv.setText(getString(R.string.current_mil));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.upkeep_mil));
                    mSecondValue.setText(mData.limit);
                    break;
                case "inspection":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.examimnation_time));
                    mSecondValue.setText(mData.limit);
                    break;
                case "insurance":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.insurance_time));
                    mSecondValue.setText(mData.limit);
                    break;
                case "license":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.valid_until));
                    mSecondValue.setText(mData.limit);
                    break;
                // an abnormal OBD reading (notice_obd_v2): its value and the normal range
                case "abnormal":
                    // The OBD data is read straight from the intent, separately from mData, and
                    // only the first item is shown; a null or empty list leaves both rows
                    // unchanged.
                    GetCarConditionTask.CommonData.OBDData obd = IntentExtra.getOBDData(getIntent());
                    if (obd != null && obd.items != null && !obd.items.isEmpty())
                    {
                        GetCarConditionTask.NoticeObd.Item reading = obd.items.get(0);
                        mFirstTv.setText(reading.name);
                        // The unit is appended with no separator, so value "14" with unit "V"
                        // shows "14V"; a null unit shows the value alone.
                        mFirstValue.setText(reading.unit == null ? reading.value : reading.value + reading.unit);
                        mSecondTv.setText(getString(R.string.normal_range));
                        mSecondValue.setText(reading.range);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
