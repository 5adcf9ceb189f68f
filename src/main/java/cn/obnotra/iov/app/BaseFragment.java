/*
 * Gives the app's fragments the host activity from onAttach (null before it), the signed-in user
 * id and a destroyed flag, plus a header title setter that needs the view from onCreateView to
 * contain header_title.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.Fragment;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.kartor3.R;

/**
 * Base of the app's fragments, hosted by BaseActivity screens through the framework fragment
 * manager. It keeps the host activity, the signed-in user and whether the fragment is destroyed
 * (so late server replies can be dropped), and sets the title of a title bar inside its view.
 */
public class BaseFragment extends Fragment {

    public String tag = this.getClass().getSimpleName();
    protected Activity mActivity;

    private boolean mDestroyed;

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    protected String getUserId() {
        // Read through the AppHelper singleton on every call, so it follows the current account.
        return getAppHelper().getAccountData().getUserId();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so work triggered during teardown already sees the fragment
        // as gone.
        mDestroyed = true;
        super.onDestroy();
    }

    public boolean isDestroyedCompat() {
        return mDestroyed;
    }

    protected void setHeaderTitle(CharSequence title) {
        TextView headerTv = (TextView) getView().findViewById(R.id.header_title);
        headerTv.setText(title);
    }

    protected void setHeaderTitle(int titleResId) {
        setHeaderTitle(getString(titleResId));
    }
}
