/*
 * Wraps either a PublicInfo or a MerchantInfo behind one row type so that one list can show both.
 * dataType says which one it is, and the accessors cast data to match.
 */
package cn.obnotra.iov.app.data.content;

import java.util.Comparator;

import cn.obnotra.iov.app.util.PingYinUtil;

/**
 * A row of the followed-public list: a public account (dataType 1) or a merchant (dataType 2).
 */
public class PublicListItemData {

    public static final int DATA_TYPE_PUBLIC = 1;
    public static final int DATA_TYPE_MERCHANT = 2;

    public final int dataType;
    private final Object data;
    /** True for a row repeated in the starred section. */
    public boolean isStarred;

    /**
     * data must be a PublicInfo for type 1 and a MerchantInfo for type 2, because the getters cast
     * without checking.
     */
    public PublicListItemData(int dataType, Object data) {
        this.dataType = dataType;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public PublicInfo getDataAsPublic() {
        // Returns null instead of casting when the row holds a merchant.
        return dataType == DATA_TYPE_PUBLIC ? (PublicInfo) data : null;
    }

    public MerchantInfo getDataAsMerchant() {
        return dataType == DATA_TYPE_MERCHANT ? (MerchantInfo) data : null;
    }

    public String getDisplayName() {
        // Any dataType other than 1 is treated as a merchant here.
        return dataType == DATA_TYPE_PUBLIC ? ((PublicInfo) data).publicName
                : ((MerchantInfo) data).merchantName;
    }

    public String getDisplayPic() {
        return dataType == DATA_TYPE_PUBLIC ? ((PublicInfo) data).merchantLogo
                : ((MerchantInfo) data).merchantLogo;
    }

    /**
     * By the pinyin of the display name.
     */
    public static class DisplayNamePinyinComparator implements Comparator<PublicListItemData> {
        @Override
        public int compare(PublicListItemData lhs, PublicListItemData rhs) {
            return pinyin(lhs).compareTo(pinyin(rhs));
        }

        private static String pinyin(PublicListItemData item) {
            String name = item.getDisplayName();
            // A null name becomes "" and sorts ahead of the named rows.
            return name == null ? "" : PingYinUtil.getPingYin(name);
        }
    }
}
