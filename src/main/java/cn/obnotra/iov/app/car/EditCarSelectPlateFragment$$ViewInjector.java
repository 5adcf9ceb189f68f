/*
 * Wires the views of EditCarSelectPlateFragment from a source view. Each id is looked up as
 * required, so a layout that lacks one fails inside inject, and the description string names the
 * field or method concerned. inject stores the panel and the All tab in the target's fields and
 * gives the four tabs click listeners that call the fragment's tab methods. reset clears only the
 * two fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * ButterKnife.inject() finds this class by name and binds the province panel, the All tab and the
 * four tab clicks of EditCarSelectPlateFragment.
 */
public class EditCarSelectPlateFragment$$ViewInjector {
    /**
     * The target is final so the anonymous listeners can call it; the views keep the fragment
     * reachable for as long as those listeners are attached.
     */
    public static void inject(ButterKnife.Finder finder, final EditCarSelectPlateFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.province_panel, "field 'frameLayout'");
        target.frameLayout = (FrameLayout) view;
        // One lookup serves both roles: the All tab is stored in a field and also gets a click.
        view = finder.findRequiredView(source, R.id.all, "field 'allButton' and method 'showAll'");
        target.allButton = (RadioButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.showAll();
            }
        });
        // The other three tabs only get listeners; the fragment holds no reference to them.
        view = finder.findRequiredView(source, R.id.a_to_h, "method 'showaToh'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.showaToh();
            }
        });
        view = finder.findRequiredView(source, R.id.i_to_p, "method 'showiTop'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.showiTop();
            }
        });
        view = finder.findRequiredView(source, R.id.q_to_z, "method 'showqToz'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.showqToz();
            }
        });
    }

    /**
     * Nulls the stored fields only; the click listeners stay on the views until those views are
     * dropped.
     */
    public static void reset(EditCarSelectPlateFragment target) {
        target.frameLayout = null;
        target.allButton = null;
    }
}
