/*
 * Persists a used flag per feature in a private SharedPreferences file, one boolean key per
 * feature id, and notifies registered listeners when features are marked used. isAllFunctionUsed
 * reads the flags; setFunctionsUsed writes them in one batch and then calls each listener once per
 * id. The singleton is built on the application context, so it holds no activity.
 */
package cn.obnotra.iov.app.config.newfunction;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 新功能提示：记着哪些新功能（按功能id）已经用过，用过的不再显示红点
 */
public final class NewFunctionManager {

    /**
     * 功能的使用状态变化
     */
    public interface FunctionListener {
        void onUseStatusChange(String functionId, boolean used);
    }

    private static final String PREFERENCE_NAME = "NewFunction";

    private static NewFunctionManager sInstance;

    private final SharedPreferences mPrefs;
    /**
     * Listeners stay referenced until removed, so a screen must remove its own listener or it
     * stays reachable from the singleton.
     */
    private final List<FunctionListener> mListeners = new ArrayList<FunctionListener>();

    private NewFunctionManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NewFunctionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewFunctionManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * @return 给出的功能是否都已用过
     */
    public boolean isAllFunctionUsed(Collection<String> functionIds) {
        for (String functionId : functionIds) {
            // An id never marked reads as false, so an empty collection gives true and any unknown
            // id gives false.
            if (!mPrefs.getBoolean(functionId, false)) {
                return false;
            }
        }
        return true;
    }

    public void setFunctionUsed(String functionId) {
        setFunctionsUsed(functionId);
    }

    public void setFunctionsUsed(String... functionIds) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String functionId : functionIds) {
            editor.putBoolean(functionId, true);
        }
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // isAllFunctionUsed sees the change immediately.
        editor.apply();
        for (String functionId : functionIds) {
            // Iterates over a copy so a listener may add or remove listeners during the callback
            // without a ConcurrentModificationException; listeners are told even when the id was
            // already marked used.
            for (FunctionListener listener : new ArrayList<FunctionListener>(mListeners)) {
                listener.onUseStatusChange(functionId, true);
            }
        }
    }

    public void addFunctionListener(FunctionListener listener) {
        mListeners.add(listener);
    }

    public void removeFunctionListener(FunctionListener listener) {
        mListeners.remove(listener);
    }
}
