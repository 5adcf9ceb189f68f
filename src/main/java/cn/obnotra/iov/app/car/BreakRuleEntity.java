/*
 * One traffic violation as a serializable value, passed between screens in intents; every field
 * except the handled state is kept as text.
 */
package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * 一条违章：时间（毫秒数的字符串）、地点、行为、罚款、扣分和处理状态
 */
public class BreakRuleEntity implements Serializable {

    /**
     * Used as the key into the "new" map of the notice list.
     */
    private String mId;
    /**
     * Milliseconds in text form; the list and map screens parse it with Long.parseLong.
     */
    private String mDate;
    private String mAddress;
    private String mContent;
    private String mMoney;
    private String mScore;
    /**
     * 1 means dealt with; any other value shows as not dealt with.
     */
    private int mType;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getMoney() {
        return mMoney;
    }

    public void setMoney(String money) {
        mMoney = money;
    }

    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        mScore = score;
    }

    /**
     * @return 处理状态（handled）
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
