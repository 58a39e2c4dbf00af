/*
 * Carries a fixed set of flags, bytes, floats and strings through an Android Parcel. writeToParcel
 * and the private Parcel constructor must visit the fields in exactly the same order with matching
 * calls, since the parcel holds no field names, and that order differs from the declaration order.
 * CREATOR rebuilds instances through the private constructor. Each boolean travels as one byte,
 * 0x01 for true and 0x00 for false.
 */
package com.fentavan.can.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AirConditionState  implements Parcelable {

    public boolean acFlag01;
    /**
     * Strings start as empty text only with the no-argument constructor; after unparceling they
     * hold whatever readString returns, which is null if null was written.
     */
    public String acText01 = "";
    public String acText02 = "";
    public String acText03 = "";
    /**
     * Starts as 0x07 only with the no-argument constructor; the Parcel constructor replaces it
     * with the byte written after acByte19.
     */
    public byte acByte01 = 0x07;
    public String acText04 = "";
    /**
     * From acFlag02 on, the parcel follows declaration order with six fields declared above
     * spliced in: acText01 and acText02 after acFloat02, acFlag01 after acFlag23, acText03 after
     * acByte09, acByte01 after acByte19 and acText04 after acByte23.
     */
    public boolean acFlag02;

    public boolean acFlag03;
    public boolean acFlag04;
    public boolean acFlag05;
    public boolean acFlag06;
    public boolean acFlag07;
    public boolean acFlag08;
    public boolean acFlag09;
    public boolean acFlag10;
    public boolean acFlag11;
    public boolean acFlag12;
    public boolean acFlag13;
    public boolean acFlag14;
    public byte acByte02;
    public byte acByte03;
    public byte acByte04;
    public float acFloat01;
    public float acFloat02;
    public boolean acFlag15;
    public boolean acFlag16;
    public boolean acFlag17;
    public boolean acFlag18;
    public boolean acFlag19;
    public boolean acFlag20;
    public boolean acFlag21;
    public byte acByte05;
    public byte acByte06;
    public boolean acFlag22;
    public boolean acFlag23;
    public boolean acFlag24;
    public boolean acFlag25;
    public byte acByte07;
    public byte acByte08;
    public byte acByte09;
    public boolean acFlag26;
    public boolean acFlag27;
    public boolean acFlag28;
    public boolean acFlag29;
    public boolean acFlag30;
    public boolean acFlag31;
    public byte acByte10;
    public byte acByte11;
    public boolean acFlag32;
    public byte acByte12;
    public byte acByte13;
    public byte acByte14;
    public byte acByte15;
    public byte acByte16;
    public byte acByte17;
    public byte acByte18;
    public byte acByte19;
    public boolean acFlag33;
    public boolean acFlag34;
    public boolean acFlag35;
    public boolean acFlag36;
    public boolean acFlag37;
    public boolean acFlag38;
    public boolean acFlag39;
    public boolean acFlag40;
    public boolean acFlag41;
    public byte acByte20;
    public boolean acFlag42;
    public boolean acFlag43;
    public byte acByte21;
    public boolean acFlag44;
    public boolean acFlag45;
    public boolean acFlag46;
    public boolean acFlag47;
    public boolean acFlag48;
    public boolean acFlag49;
    public boolean acFlag50;
    public boolean acFlag51;
    public boolean acFlag52;
    public boolean acFlag53;
    public boolean acFlag54;
    public boolean acFlag55;
    public boolean acFlag56;
    public byte acByte22;
    public boolean acFlag57;
    public boolean acFlag58;
    public boolean acFlag59;
    public boolean acFlag60;
    public boolean acFlag61;
    public byte acByte23;
    public byte acByte24;
    public boolean acFlag62;
    public boolean acFlag63;
    public byte acByte25;
    public byte acByte26;
    public byte acByte27;
    public byte acByte28;
    public byte acByte29;
    public byte acByte30;
    public byte acByte31;
    public boolean acFlag64;

    /**
     * Leaves the defaults above: every flag false, every byte 0 except acByte01, both floats 0 and
     * every string empty.
     */
    public AirConditionState() {
    }

    /**
     * Returns 0 because nothing written is a file descriptor, only bytes, floats and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be written here and read at the same position in the Parcel constructor;
     * a missing or swapped call shifts every later value. For example, writing acByte02 before
     * acFlag14 would put acByte02's value into acFlag14 and the flag's byte into acByte02 on the
     * receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes a single byte, 0x01 or 0x00, matching the comparison the constructor
        // uses.
        dest.writeByte((byte) (acFlag02 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag03 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag04 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag05 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag06 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag07 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag08 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag09 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag10 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag11 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag12 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag13 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag14 ? 0x01 : 0x00));
        dest.writeByte(acByte02);
        dest.writeByte(acByte03);
        dest.writeByte(acByte04);
        // Each float is written whole and read back by readFloat in the same slot.
        dest.writeFloat(acFloat01);
        dest.writeFloat(acFloat02);
        // acText01 and acText02 follow the floats here, not their place near the top of the class.
        dest.writeString(acText01);
        dest.writeString(acText02);
        dest.writeByte((byte) (acFlag15 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag16 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag17 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag18 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag19 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag20 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag21 ? 0x01 : 0x00));
        dest.writeByte(acByte05);
        dest.writeByte(acByte06);
        dest.writeByte((byte) (acFlag22 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag23 ? 0x01 : 0x00));
        // acFlag01 sits here, between acFlag23 and acFlag24.
        dest.writeByte((byte) (acFlag01 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag24 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag25 ? 0x01 : 0x00));
        dest.writeByte(acByte07);
        dest.writeByte(acByte08);
        dest.writeByte(acByte09);
        // acText03 goes right after acByte09.
        dest.writeString(acText03);
        dest.writeByte((byte) (acFlag26 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag27 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag28 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag29 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag30 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag31 ? 0x01 : 0x00));
        dest.writeByte(acByte10);
        dest.writeByte(acByte11);
        dest.writeByte((byte) (acFlag32 ? 0x01 : 0x00));
        dest.writeByte(acByte12);
        dest.writeByte(acByte13);
        dest.writeByte(acByte14);
        dest.writeByte(acByte15);
        dest.writeByte(acByte16);
        dest.writeByte(acByte17);
        dest.writeByte(acByte18);
        dest.writeByte(acByte19);
        // acByte01 comes after acByte19, so the receiver ends up with the sent value, not the 0x07
        // default.
        dest.writeByte(acByte01);
        dest.writeByte((byte) (acFlag33 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag34 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag35 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag36 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag37 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag38 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag39 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag40 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag41 ? 0x01 : 0x00));
        dest.writeByte(acByte20);
        dest.writeByte((byte) (acFlag42 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag43 ? 0x01 : 0x00));
        dest.writeByte(acByte21);
        dest.writeByte((byte) (acFlag44 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag45 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag46 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag47 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag48 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag49 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag50 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag51 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag52 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag53 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag54 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag55 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag56 ? 0x01 : 0x00));
        dest.writeByte(acByte22);
        dest.writeByte((byte) (acFlag57 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag58 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag59 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag60 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag61 ? 0x01 : 0x00));
        dest.writeByte(acByte23);
        // acText04 lies between acByte23 and acByte24.
        dest.writeString(acText04);
        dest.writeByte(acByte24);
        dest.writeByte((byte) (acFlag62 ? 0x01 : 0x00));
        dest.writeByte((byte) (acFlag63 ? 0x01 : 0x00));
        dest.writeByte(acByte25);
        dest.writeByte(acByte26);
        dest.writeByte(acByte27);
        dest.writeByte(acByte28);
        dest.writeByte(acByte29);
        dest.writeByte(acByte30);
        dest.writeByte(acByte31);
        // acFlag64 is the last value written; the constructor has to end on the same read.
        dest.writeByte((byte) (acFlag64 ? 0x01 : 0x00));
    }

    /**
     * Reads the values in the order writeToParcel wrote them; within this class CREATOR is its
     * only caller.
     */
    private AirConditionState(Parcel in) {
        // A flag is true only for the byte 0x01; any other byte, 0x00 included, gives false.
        acFlag02 = (0x01 == in.readByte());
        acFlag03 = (0x01 == in.readByte());
        acFlag04 = (0x01 == in.readByte());
        acFlag05 = (0x01 == in.readByte());
        acFlag06 = (0x01 == in.readByte());
        acFlag07 = (0x01 == in.readByte());
        acFlag08 = (0x01 == in.readByte());
        acFlag09 = (0x01 == in.readByte());
        acFlag10 = (0x01 == in.readByte());
        acFlag11 = (0x01 == in.readByte());
        acFlag12 = (0x01 == in.readByte());
        acFlag13 = (0x01 == in.readByte());
        acFlag14 = (0x01 == in.readByte());
        acByte02 = in.readByte();
        acByte03 = in.readByte();
        acByte04 = in.readByte();
        acFloat01 = in.readFloat();
        acFloat02 = in.readFloat();
        // readString returns null if null was written, so acText01 to acText04 may be null after
        // unparceling.
        acText01 = in.readString();
        acText02 = in.readString();
        acFlag15 = (0x01 == in.readByte());
        acFlag16 = (0x01 == in.readByte());
        acFlag17 = (0x01 == in.readByte());
        acFlag18 = (0x01 == in.readByte());
        acFlag19 = (0x01 == in.readByte());
        acFlag20 = (0x01 == in.readByte());
        acFlag21 = (0x01 == in.readByte());
        acByte05 = in.readByte();
        acByte06 = in.readByte();
        acFlag22 = (0x01 == in.readByte());
        acFlag23 = (0x01 == in.readByte());
        // Read in the same slot as written, between acFlag23 and acFlag24.
        acFlag01 = (0x01 == in.readByte());
        acFlag24 = (0x01 == in.readByte());
        acFlag25 = (0x01 == in.readByte());
        acByte07 = in.readByte();
        acByte08 = in.readByte();
        acByte09 = in.readByte();
        acText03 = in.readString();
        acFlag26 = (0x01 == in.readByte());
        acFlag27 = (0x01 == in.readByte());
        acFlag28 = (0x01 == in.readByte());
        acFlag29 = (0x01 == in.readByte());
        acFlag30 = (0x01 == in.readByte());
        acFlag31 = (0x01 == in.readByte());
        acByte10 = in.readByte();
        acByte11 = in.readByte();
        acFlag32 = (0x01 == in.readByte());
        acByte12 = in.readByte();
        acByte13 = in.readByte();
        acByte14 = in.readByte();
        acByte15 = in.readByte();
        acByte16 = in.readByte();
        acByte17 = in.readByte();
        acByte18 = in.readByte();
        acByte19 = in.readByte();
        // acByte01 is read after acByte19, matching where it was written.
        acByte01 = in.readByte();
        acFlag33 = (0x01 == in.readByte());
        acFlag34 = (0x01 == in.readByte());
        acFlag35 = (0x01 == in.readByte());
        acFlag36 = (0x01 == in.readByte());
        acFlag37 = (0x01 == in.readByte());
        acFlag38 = (0x01 == in.readByte());
        acFlag39 = (0x01 == in.readByte());
        acFlag40 = (0x01 == in.readByte());
        acFlag41 = (0x01 == in.readByte());
        acByte20 = in.readByte();
        acFlag42 = (0x01 == in.readByte());
        acFlag43 = (0x01 == in.readByte());
        acByte21 = in.readByte();
        acFlag44 = (0x01 == in.readByte());
        acFlag45 = (0x01 == in.readByte());
        acFlag46 = (0x01 == in.readByte());
        acFlag47 = (0x01 == in.readByte());
        acFlag48 = (0x01 == in.readByte());
        acFlag49 = (0x01 == in.readByte());
        acFlag50 = (0x01 == in.readByte());
        acFlag51 = (0x01 == in.readByte());
        acFlag52 = (0x01 == in.readByte());
        acFlag53 = (0x01 == in.readByte());
        acFlag54 = (0x01 == in.readByte());
        acFlag55 = (0x01 == in.readByte());
        acFlag56 = (0x01 == in.readByte());
        acByte22 = in.readByte();
        acFlag57 = (0x01 == in.readByte());
        acFlag58 = (0x01 == in.readByte());
        acFlag59 = (0x01 == in.readByte());
        acFlag60 = (0x01 == in.readByte());
        acFlag61 = (0x01 == in.readByte());
        acByte23 = in.readByte();
        // acText04 is read between acByte23 and acByte24.
        acText04 = in.readString();
        acByte24 = in.readByte();
        acFlag62 = (0x01 == in.readByte());
        acFlag63 = (0x01 == in.readByte());
        acByte25 = in.readByte();
        acByte26 = in.readByte();
        acByte27 = in.readByte();
        acByte28 = in.readByte();
        acByte29 = in.readByte();
        acByte30 = in.readByte();
        acByte31 = in.readByte();
        // Last read, paired with the final write of acFlag64.
        acFlag64 = (0x01 == in.readByte());
    }

    /**
     * Parcelable needs this public static CREATOR: createFromParcel calls the private constructor
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AirConditionState> CREATOR = new Creator<AirConditionState>() {
        @Override
        public AirConditionState createFromParcel(Parcel in) {
            return new AirConditionState(in);
        }

        @Override
        public AirConditionState[] newArray(int size) {
            return new AirConditionState[size];
        }
    };
}
