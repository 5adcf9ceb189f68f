/*
 * A picture path paired with a mutable chosen flag, able to cross Intents and Bundles as a
 * Parcelable. writeToParcel and createFromParcel must handle the fields in the same order: the
 * path string first, then the flag as an int.
 */
package cn.obnotra.iov.app.albumpicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of the album picker: its file path and whether it is chosen.
 */
public class PictureModel implements Parcelable {

    private final String picUrl;
    /**
     * The only mutable field. setIsChoosed changes it in place, so every list holding this
     * instance sees the change.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        // The flag travels as 1 or 0, and createFromParcel maps only 1 back to true.
        dest.writeInt(isChoosed ? 1 : 0);
    }

    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in.readString(), in.readInt() == 1);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
