/*
 * Mirrors the user's followed public accounts and merchants in one table. Both kinds share its
 * columns, and data_type tells them apart. savePublicListFollowed replaces the user's whole list,
 * getPublicListFollowed rebuilds the items from rows, optionally filtered by name, and
 * onPublicUnfollow removes one entry along with its chat.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;

/**
 * The public accounts and merchants the user follows (table public_follow).
 */
public class DbHelperPublic {

    private static final String TABLE = "public_follow";

    /**
     * Replaces the stored list with the one the server sent.
     */
    public static void savePublicListFollowed(String userId, ArrayList<PublicListItemData> items) {
        SQLiteDatabase db = KartorDatabase.get();
        // Delete and inserts run in one transaction, so a failure part way leaves the previous
        // list in place.
        db.beginTransaction();
        try {
            db.delete(TABLE, "user_id = ?", new String[]{userId});
            for (PublicListItemData item : items) {
                ContentValues v = new ContentValues();
                v.put("user_id", userId);
                v.put("data_type", item.dataType);
                // An item whose data is not a public account is stored as a merchant.
                PublicInfo info = item.getDataAsPublic();
                if (info != null) {
                    v.put("merchant_id", info.merchantId);
                    v.put("public_name", info.publicName);
                    v.put("public_num", info.publicNum);
                    v.put("public_type", info.publicType);
                    v.put("merchant_logo", info.merchantLogo);
                    // Only public accounts carry a chat group id; merchant rows leave it null.
                    v.put("chat_group_id", info.chatGroupId);
                } else {
                    MerchantInfo merchant = item.getDataAsMerchant();
                    v.put("merchant_id", merchant.merchantId);
                    // A merchant's name goes in public_name, so the keyword search in
                    // getPublicListFollowed covers merchants too.
                    v.put("public_name", merchant.merchantName);
                    v.put("merchant_type", merchant.merchantType);
                    v.put("merchant_logo", merchant.merchantLogo);
                }
                db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The followed accounts, those whose name holds keyword when it is not null.
     */
    public static ArrayList<PublicListItemData> getPublicListFollowed(String userId, String keyword) {
        String selection = "user_id = ?";
        String[] args = {userId};
        // With a null keyword every followed entry is returned. Otherwise LIKE with % on both
        // sides matches the keyword anywhere in the name, case-insensitively for ASCII in SQLite,
        // and any % or _ in the keyword act as wildcards.
        if (keyword != null) {
            selection += " AND public_name LIKE ?";
            args = new String[]{userId, "%" + keyword + "%"};
        }
        ArrayList<PublicListItemData> items = new ArrayList<PublicListItemData>();
        Cursor c = KartorDatabase.get().query(TABLE, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                int dataType = c.getInt(c.getColumnIndexOrThrow("data_type"));
                // Any data_type other than DATA_TYPE_PUBLIC is read back as a merchant.
                if (dataType == PublicListItemData.DATA_TYPE_PUBLIC) {
                    PublicInfo info = new PublicInfo();
                    info.merchantId = c.getString(c.getColumnIndexOrThrow("merchant_id"));
                    info.publicName = c.getString(c.getColumnIndexOrThrow("public_name"));
                    info.publicNum = c.getString(c.getColumnIndexOrThrow("public_num"));
                    info.publicType = c.getString(c.getColumnIndexOrThrow("public_type"));
                    info.merchantLogo = c.getString(c.getColumnIndexOrThrow("merchant_logo"));
                    info.chatGroupId = c.getString(c.getColumnIndexOrThrow("chat_group_id"));
                    items.add(new PublicListItemData(dataType, info));
                } else {
                    MerchantInfo merchant = new MerchantInfo();
                    merchant.merchantId = c.getString(c.getColumnIndexOrThrow("merchant_id"));
                    // Reads the name from public_name, where savePublicListFollowed put it.
                    merchant.merchantName = c.getString(c.getColumnIndexOrThrow("public_name"));
                    merchant.merchantType = c.getString(c.getColumnIndexOrThrow("merchant_type"));
                    merchant.merchantLogo = c.getString(c.getColumnIndexOrThrow("merchant_logo"));
                    items.add(new PublicListItemData(dataType, merchant));
                }
            }
        } finally {
            c.close();
        }
        return items;
    }

    /**
     * Drops the account from the followed list, and its chat.
     */
    public static void onPublicUnfollow(String userId, String merchantId, String groupId) {
        // Removes every followed row with this merchant id for the user.
        KartorDatabase.get().delete(TABLE, "user_id = ? AND merchant_id = ?",
                new String[]{userId, merchantId});
        // With a null groupId the chat and its messages are kept.
        if (groupId != null) {
            DbHelperMessage.deleteGroupChat(userId, groupId);
        }
    }
}
