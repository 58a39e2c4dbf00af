/*
 * Moves two flags and four bytes through an Android Parcel, writing and reading them in
 * declaration order, each flag as one byte.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraState implements Parcelable {

    public boolean cameraFlag01;
    public byte cameraByte01;
    public byte cameraByte02;
    public byte cameraByte03;
    public byte cameraByte04;
    public boolean cameraFlag02;


    public CameraState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order; a flag byte comes back true only when
        // it is 0x01.
        dest.writeByte((byte) (cameraFlag01 ? 0x01 : 0x00));
        dest.writeByte(cameraByte01);
        dest.writeByte(cameraByte02);
        dest.writeByte(cameraByte03);
        dest.writeByte(cameraByte04);
        dest.writeByte((byte) (cameraFlag02 ? 0x01 : 0x00));
    }

    private CameraState(Parcel in) {
        cameraFlag01 = (in.readByte() == 0x01);
        cameraByte01 = in.readByte();
        cameraByte02 = in.readByte();
        cameraByte03 = in.readByte();
        cameraByte04 = in.readByte();
        cameraFlag02 = (in.readByte() == 0x01);
    }

    /**
     * CREATOR rebuilds instances through the private constructor; newArray returns an array of
     * nulls.
     */
    public static final Creator<CameraState> CREATOR = new Creator<CameraState>() {
        @Override
        public CameraState createFromParcel(Parcel in) {
            return new CameraState(in);
        }

        @Override
        public CameraState[] newArray(int size) {
            return new CameraState[size];
        }
    };
}
