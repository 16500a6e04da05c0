// Stand-in for the Baidu location SDK (a device), which no registry serves: a position. The client never makes
// one; its Strings are "" rather than null.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    private float radius;
    private double latitude;
    private double longitude;
    private String addrStr = "";
    private String city = "";
    private String cityCode = "";
    private String country = "";
    private String countryCode = "";
    private String district = "";
    private String coorType = "bd09ll";
    private final List<String> poiList = new ArrayList<>();

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getCoorType() {
        return coorType;
    }

    public List<String> getPoiList() {
        return poiList;
    }
}
