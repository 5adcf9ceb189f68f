/*
 * A caller stores a PhotosData under INTENT_KEY_PHOTOS_DATA, and subclasses read it back through
 * getPhotosData.
 */
package cn.obnotra.iov.app.publics;

import java.io.Serializable;

import cn.obnotra.iov.app.BaseActivity;

/**
 * 大图浏览的基类：打开时带一组图片地址和当前看的那张
 */
public abstract class BasePhotoViewActivity extends BaseActivity {

    public static final String INTENT_KEY_PHOTOS_DATA = "intent_key_photos_data";

    /**
     * 要看的图片
     */
    public static class PhotosData implements Serializable {
        public String[] filePath;
        public int currentItemIndex;
    }

    protected PhotosData getPhotosData() {
        // Yields null when the intent carries no extra under this key.
        return (PhotosData) getIntent().getSerializableExtra(INTENT_KEY_PHOTOS_DATA);
    }
}
