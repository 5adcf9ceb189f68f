package cn.obnotra.iov.app.albumpicker.model;

import java.io.Serializable;

/**
 * A picture of the album picker: its file path and whether it is chosen.
 */
public class PictureModel implements Serializable {

    private final String picUrl;
    private boolean isChoosed;

    public PictureModel(String picUrl, boolean isChoosed) {
        this.picUrl = picUrl;
        this.isChoosed = isChoosed;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }
}
