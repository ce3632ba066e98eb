/*
 * Carries one game's channel settings: a channel type code, the app id, and the channel's own app
 * and slot ids. It can travel both as Serializable and as an Android Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, the int first and then the three strings.
 * CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.lanvivio.base.bean.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 游戏信息
 */
public class GamesEntity implements Serializable, Parcelable {

    //游戏渠道类型
    public int chn_type;
    //应用ID
    public String app_id;
    //渠道APPID
    public String chn_app_id;
    //渠道SLOTID
    public String chn_slot_id;


    /**
     * Reads the fields in exactly the order writeToParcel writes them; if either side is
     * reordered, the strings land in the wrong fields.
     */
    public GamesEntity(Parcel in) {
        chn_type = in.readInt();
        app_id = in.readString();
        chn_app_id = in.readString();
        chn_slot_id = in.readString();
    }

    public int getChn_type() {
        return chn_type;
    }

    public void setChn_type(int chn_type) {
        this.chn_type = chn_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getChn_app_id() {
        return chn_app_id;
    }

    public void setChn_app_id(String chn_app_id) {
        this.chn_app_id = chn_app_id;
    }

    public String getChn_slot_id() {
        return chn_slot_id;
    }

    public void setChn_slot_id(String chn_slot_id) {
        this.chn_slot_id = chn_slot_id;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chn_type);
        dest.writeString(app_id);
        dest.writeString(chn_app_id);
        dest.writeString(chn_slot_id);
    }

    public static final Creator<GamesEntity> CREATOR = new Creator<GamesEntity>() {
        @Override
        public GamesEntity createFromParcel(Parcel in) {
            return new GamesEntity(in);
        }

        @Override
        public GamesEntity[] newArray(int size) {
            return new GamesEntity[size];
        }
    };
}
