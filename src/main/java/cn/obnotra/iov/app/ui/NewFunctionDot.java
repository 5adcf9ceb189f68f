/*
 * Shows a dot while any of its function ids is not yet marked used by NewFunctionManager, and
 * otherwise applies mHideVisibility. refresh asks the manager about the whole id set; it runs at
 * construction, whenever ids are set and whenever the window gains focus. While attached, the view
 * is registered as a manager listener, and onUseStatusChange sets the visibility from the single
 * id that changed.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.mitenix.kartor3.R;

import java.util.HashSet;

public class NewFunctionDot extends View implements NewFunctionManager.FunctionListener {

    private Context mContext;

    private int mHideVisibility = View.GONE;

    /**
     * Initialised at declaration, so the set already exists when initView calls refresh from the
     * constructor.
     */
    private final HashSet<String> mFunctionIds = new HashSet<String>();

    public NewFunctionDot(Context context) {
        super(context);
        initView(context);
    }

    public NewFunctionDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewFunctionDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setFuctionId(String id) {
        setFuctionIds(id);
    }

    /**
     * Takes effect on the next refresh or status change, not at once.
     */
    public void setHideVisibility(int hideVisibility) {
        mHideVisibility = hideVisibility;
    }

    /**
     * Replaces the whole set and skips null entries; a null or empty argument leaves the set
     * empty, so the dot hides.
     */
    public void setFuctionIds(String... functionIds) {
        mFunctionIds.clear();
        if (functionIds != null && functionIds.length > 0) {
            for (String functionId : functionIds) {
                if (functionId != null) {
                    mFunctionIds.add(functionId);
                }
            }
        }
        refresh();
    }

    public void refresh() {
        boolean show = false;
        // An empty set never shows the dot.
        if (mFunctionIds.size() > 0) {
            show = !NewFunctionManager.getInstance(mContext).isAllFunctionUsed(
                    mFunctionIds);
        }
        refreshView(show);
    }

    private void refreshView(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(mHideVisibility);
        }
    }

    private void initView(Context context) {
        mContext = context;
        setBackgroundResource(R.drawable.dot_tip_icon);
        refresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refresh();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view stays registered only while attached; onDetachedFromWindow removes it.
        NewFunctionManager.getInstance(mContext).addFunctionListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NewFunctionManager.getInstance(mContext).removeFunctionListener(this);
    }

    /**
     * Ids outside this view's set are ignored; for a tracked id, the dot shows when that id
     * becomes unused and hides when it becomes used, without checking the other ids.
     */
    @Override
    public void onUseStatusChange(String functionId, boolean used) {
        if (mFunctionIds != null) {
            for (String tmpFunctionId : mFunctionIds) {
                if (tmpFunctionId != null && tmpFunctionId.equals(functionId)) {
                    refreshView(!used);
                    break;
                }
            }
        }
    }
}
