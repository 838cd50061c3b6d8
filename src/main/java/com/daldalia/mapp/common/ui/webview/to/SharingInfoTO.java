/*
 * Carries the content of one share action (link, title, description, image URL, an optional
 * Bitmap, and the type and id of the shared post) and makes it Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel and the protected Parcel constructor must stay in step, and
 * CREATOR ties that constructor into Android's unparceling.
 */
package com.daldalia.mapp.common.ui.webview.to;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享传递对象
 *
 */

public class SharingInfoTO implements Parcelable {
    private String url; // 分享时需要跳转的链接
    private String title;
    private String desc;
    private String imgURL;// 图片URL
    /**
     * Written into the Parcel together with the other fields, so its pixel data travels with every
     * parcelled copy.
     */
    private Bitmap img; // 分享图片
    private int content_type;// 动态类型
    private String content_id; // 动态对应的id

    /**
     * The five-argument form leaves content_type at 0 and content_id null; use the seven-argument
     * form when the shared post must be identified.
     */
    public SharingInfoTO(String url, String title, String desc, String imgURL, Bitmap img) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.imgURL = imgURL;
        this.img = img;
    }
    public SharingInfoTO(String url, String title, String desc, String imgURL, Bitmap img, int content_type, String content_id) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.imgURL = imgURL;
        this.img = img;
        this.content_type = content_type;
        this.content_id = content_id;
    }
    public SharingInfoTO() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    @Override
    public String toString() {
        return "SharingInfoTO{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", imgURL='" + imgURL + '\'' +
                ", img=" + img +
                ", content_type=" + content_type +
                ", content_id='" + content_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor needing the CONTENTS_FILE_DESCRIPTOR
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.imgURL);
        // A null img is written as a null marker and reads back as null, so sharing without a
        // bitmap works.
        dest.writeParcelable(this.img, flags);
        dest.writeInt(this.content_type);
        dest.writeString(this.content_id);
    }

    protected SharingInfoTO(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.imgURL = in.readString();
        this.img = in.readParcelable(Bitmap.class.getClassLoader());
        this.content_type = in.readInt();
        this.content_id = in.readString();
    }

    /**
     * Android finds this static field by the exact name CREATOR to rebuild instances, and newArray
     * builds typed arrays for parcelled lists.
     */
    public static final Creator<SharingInfoTO> CREATOR = new Creator<SharingInfoTO>() {
        @Override
        public SharingInfoTO createFromParcel(Parcel source) {
            return new SharingInfoTO(source);
        }

        @Override
        public SharingInfoTO[] newArray(int size) {
            return new SharingInfoTO[size];
        }
    };
}
