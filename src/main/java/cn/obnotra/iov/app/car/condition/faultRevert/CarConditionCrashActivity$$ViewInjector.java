/*
 * Binds the crash screen's views into the activity's fields and wires its two buttons to goSave
 * and goShare. inject looks up each view by id in the given source through the ButterKnife finder
 * and casts it to the field's type. reset clears the same fields again.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CarConditionCrashActivity$$ViewInjector
{
    /**
     * findRequiredView fails with the quoted field description when an id is missing from the
     * layout, and each cast fails if the layout's view has a different class.
     */
    public static void inject(ButterKnife.Finder finder, final CarConditionCrashActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.crash_pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.crash_bottom, "field 'mBottom'");
        target.mBottom = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.crash_text_content, "field 'mCrashDec'");
        target.mCrashDec = (TextView) view;
        view = finder.findRequiredView(source, R.id.crash_text_button, "field 'mCrashButton' and method 'goSave'");
        target.mCrashButton = (Button) view;
        // The listener holds the final target, so every click on the crash text button calls
        // goSave on that activity.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.goSave();
            }
        });
        // This view and the root layout get no listener; they are only cast and stored.
        target.mLinPager = (LinearLayout) finder.findRequiredView(source, R.id.lin_viewPage, "field 'mLinPager'");
        view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mHeaderRightBtn' and method 'goShare'");
        target.mHeaderRightBtn = (ImageButton) view;
        // Every click on the header right button calls goShare.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.goShare();
            }
        });
        target.mRootView = (RelativeLayout) finder.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
    }

    /**
     * Sets to null all seven fields that inject fills, so the activity no longer holds the bound
     * views.
     */
    public static void reset(CarConditionCrashActivity target)
    {
        target.mViewPager = null;
        target.mBottom = null;
        target.mCrashDec = null;
        target.mCrashButton = null;
        target.mLinPager = null;
        target.mHeaderRightBtn = null;
        target.mRootView = null;
    }
}
