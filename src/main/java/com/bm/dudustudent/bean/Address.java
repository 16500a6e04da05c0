/*
 * Parcelable holder for a place as three strings, all defaulting to "", so an Address built
 * without setters already reads as unknown. writeToParcel and the Parcel constructor use the same
 * field order, and that order must stay in step.
 */
package com.bm.dudustudent.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place picked or typed by the student, handed between screens under the extra "address".
 * Latitude and longitude are decimal degrees as text; "" = not known.
 */
public class Address implements Parcelable {

    private String address = "";
    private String latitude = "";
    private String longitude = "";

    public Address() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A new field has to be added at the
     * same position in both.
     */
    protected Address(Parcel in) {
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    /**
     * Intent extras use this static CREATOR to rebuild an Address from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
