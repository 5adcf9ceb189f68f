/*
 * Binds the views of BreakRulesCustomQueryActivity and wires their click handlers. inject looks up
 * each view by resource id through the Finder, casts it to the field's declared type and stores it
 * on the target. Four of the stored views also get listeners that forward clicks to activity
 * methods, and three more ids are looked up only to attach listeners. reset nulls every field that
 * inject assigned, so after it runs the activity holds no references to the injected views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class BreakRulesCustomQueryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BreakRulesCustomQueryActivity target, Object source) {
        View view;
        // findRequiredView takes a description of the field as its last argument, so a layout
        // missing the id fails with a message naming the field. Every lookup here is required, so
        // no field is left null once inject returns.
        view = finder.findRequiredView(source, R.id.root_layout, "field 'mKeyBoardResizeLayout'");
        target.mKeyBoardResizeLayout = (cn.obnotra.iov.app.widget.KeyBoardResizeLayout) view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = (android.widget.ScrollView) view;
        view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
        target.mCarAttributionLabel = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.choose_city, "field 'mChooseCityView'");
        target.mChooseCityView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.etxt_plate, "field 'mPlateTextView'");
        target.mPlateTextView = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.etxt_classno, "field 'mClassNoTextView'");
        target.mClassNoTextView = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.lin_bottom, "field 'lin_bottom'");
        // lin_bottom is declared as a plain View, so it needs no cast.
        target.lin_bottom = view;
        view = finder.findRequiredView(source, R.id.layout_classno, "field 'mClassNoLayoutView'");
        target.mClassNoLayoutView = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.etxt_engineno, "field 'mEngineNoTextView'");
        target.mEngineNoTextView = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.layout_engineno, "field 'mEngineNoLayoutView'");
        target.mEngineNoLayoutView = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.etxt_registno, "field 'mRegistNoTextView'");
        target.mRegistNoTextView = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.layout_registno, "field 'mRegistNoLayoutView'");
        target.mRegistNoLayoutView = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.layout_verify, "field 'mVerifyLayoutView'");
        target.mVerifyLayoutView = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.etxt_verify, "field 'mVerifyTextView'");
        target.mVerifyTextView = (android.widget.EditText) view;
        // This view is both a field and a click target, so the description names both. The
        // listener captures the final target and calls loadVerifyImage on each tap.
        view = finder.findRequiredView(source, R.id.img_verify, "field 'mVerifyImageView' and method 'loadVerifyImage'");
        target.mVerifyImageView = (android.widget.ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.loadVerifyImage();
                    }
                });
        // relative_tips follows the same pattern: the view is stored on the target and each tap
        // calls goToTips.
        view = finder.findRequiredView(source, R.id.relative_tips, "field 'relative_tips' and method 'goToTips'");
        target.relative_tips = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goToTips();
                    }
                });
        view = finder.findRequiredView(source, R.id.image_tips, "field 'image_tips'");
        target.image_tips = (android.widget.ImageView) view;
        // header_right_text, query_start and choose_city_layout are looked up only to attach
        // listeners. None of them is stored, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'saveCarInfo'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.saveCarInfo();
                    }
                });
        view = finder.findRequiredView(source, R.id.query_start, "method 'onQueryStart'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onQueryStart();
                    }
                });
        view = finder.findRequiredView(source, R.id.choose_city_layout, "method 'onChooseCity'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onChooseCity();
                    }
                });
    }

    /**
     * Clears exactly the seventeen fields inject assigned. It does not remove the click listeners,
     * which keep their reference to target for as long as the views exist.
     */
    public static void reset(BreakRulesCustomQueryActivity target) {
        target.mKeyBoardResizeLayout = null;
        target.mScrollView = null;
        target.mCarAttributionLabel = null;
        target.mChooseCityView = null;
        target.mPlateTextView = null;
        target.mClassNoTextView = null;
        target.lin_bottom = null;
        target.mClassNoLayoutView = null;
        target.mEngineNoTextView = null;
        target.mEngineNoLayoutView = null;
        target.mRegistNoTextView = null;
        target.mRegistNoLayoutView = null;
        target.mVerifyLayoutView = null;
        target.mVerifyTextView = null;
        target.mVerifyImageView = null;
        target.relative_tips = null;
        target.image_tips = null;
    }
}
