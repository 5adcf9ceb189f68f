/*
 * Immutable event describing one change to a topic or activity: a change type, the posting page's
 * code, the item id, optional new counts and, optionally, the full TopicResJo. All eight fields
 * are final and are set only by the constructor, in parameter order.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;

/**
 * 话题/活动信息有变化（type：1更新，2删除，3新增）；currentAct 是发出变化的页面，
 * 计数为null表示没有变化
 */
public class TopicInfoEvent {
    private final int mType;
    private final int mCurrentAct;
    private final String mId;
    private final Integer mPraise;
    private final Integer mPraiseNum;
    private final Integer mCommentNum;
    private final Integer mSeeNum;
    private final TopicResJo mTopicInfo;

    public TopicInfoEvent(int type, int currentAct, String id, Integer praise, Integer praiseNum,
                          Integer commentNum, Integer seeNum, TopicResJo topicInfo) {
        mType = type;
        mCurrentAct = currentAct;
        mId = id;
        mPraise = praise;
        mPraiseNum = praiseNum;
        mCommentNum = commentNum;
        mSeeNum = seeNum;
        mTopicInfo = topicInfo;
    }

    public int getType() {
        return mType;
    }

    public int getCurrentAct() {
        return mCurrentAct;
    }

    public String getId() {
        return mId;
    }

    /**
     * The count getters return Integer. Unboxing a null value into an int throws
     * NullPointerException, so a subscriber must check for null first.
     */
    public Integer getPraise() {
        return mPraise;
    }

    public Integer getPraiseNum() {
        return mPraiseNum;
    }

    public Integer getCommentNum() {
        return mCommentNum;
    }

    public Integer getSeeNum() {
        return mSeeNum;
    }

    public TopicResJo getTopicInfo() {
        return mTopicInfo;
    }
}
