// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Generated binder for VHForPAccount: inject finds five row views in the source, namely the
 * avatar, name, signature, type icon and type text, and reset drops them.
 */
public class VHForPAccount$$ViewInjector {
  /**
   * Every id is required and each view is cast to its field's class, so the row layout must hold
   * all five with those types, including a CircularImage for the avatar.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.carloopers.VHForPAccount target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_avatar, "field 'avatar'");
    target.avatar = (cn.obnotra.iov.app.widget.CircularImage) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.public_account_type, "field 'typeIcon'");
    target.typeIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.account_type_tv, "field 'accountTypeTv'");
    target.accountTypeTv = (android.widget.TextView) view;
  }

  /**
   * After reset the fields are null, and inject must run again before the holder uses them.
   */
  public static void reset(cn.obnotra.iov.app.discovery.carloopers.VHForPAccount target) {
    target.avatar = null;
    target.nameTv = null;
    target.signature = null;
    target.typeIcon = null;
    target.accountTypeTv = null;
  }
}
