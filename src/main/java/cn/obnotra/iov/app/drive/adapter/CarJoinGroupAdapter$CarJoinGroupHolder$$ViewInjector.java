/*
 * Copies the six views of one group-list row into a CarJoinGroupHolder and clears them again.
 * inject runs once, from the holder's constructor through ButterKnife. reset drops every reference
 * so the views can be released.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.makeramen.rounded.RoundedImageView;

public class CarJoinGroupAdapter$CarJoinGroupHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a row layout missing any of these ids fails here
   * instead of leaving a null field. The quoted string only names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final CarJoinGroupAdapter.CarJoinGroupHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mygroups_title, "field 'mMygroupsTitle'");
    target.mMygroupsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.Linear_headView, "field 'mLinearHeadView'");
    target.mLinearHeadView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.face_ico, "field 'mFaceIco'");
    target.mFaceIco = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.mygroups_name, "field 'mMygroupsName'");
    target.mMygroupsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_line_short, "field 'mListLineShort'");
    target.mListLineShort = view;
    view = finder.findRequiredView(source, R.id.list_line_long, "field 'mListLineLong'");
    target.mListLineLong = view;
  }

  public static void reset(CarJoinGroupAdapter.CarJoinGroupHolder target) {
    target.mMygroupsTitle = null;
    target.mLinearHeadView = null;
    target.mFaceIco = null;
    target.mMygroupsName = null;
    target.mListLineShort = null;
    target.mListLineLong = null;
  }
}
