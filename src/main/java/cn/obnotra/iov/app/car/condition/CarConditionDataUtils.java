/*
 * Gives the text for a reading type by matching it against one resource array and taking the entry
 * at the same index in the other, or a default text.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;

import cn.mitenix.kartor3.R;

/**
 * What the OBD readings of the car condition check mean, from the arrays condition_item_types
 * and condition_item_descs (same order).
 */
public class CarConditionDataUtils {

    /**
     * A holder with the one field d, set by getItemDesc.
     */
    public static class ConditionItemDesc {
        /**
         * The description shown when the reading is tapped.
         */
        public String d;
    }

    /**
     * The description of a reading type; a type not listed gets condition_item_desc_default.
     */
    public static ConditionItemDesc getItemDesc(Context context, String type) {
        String[] types = context.getResources().getStringArray(R.array.condition_item_types);
        String[] descs = context.getResources().getStringArray(R.array.condition_item_descs);
        ConditionItemDesc desc = new ConditionItemDesc();
        // Set first, so it stays in place when no type matches, including a null type.
        desc.d = context.getString(R.string.condition_item_desc_default);
        // There is no break, so if a type is listed twice the later description wins. The arrays
        // are indexed together, so condition_item_descs must be at least as long as
        // condition_item_types.
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                desc.d = descs[i];
            }
        }
        return desc;
    }
}
