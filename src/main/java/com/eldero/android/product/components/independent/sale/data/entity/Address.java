/*
 * Holds one delivery address, with every field a string: the contact's name and phone, province,
 * city and district each with a code, the street detail, the full address, the postcode and the
 * default flag. ShopPlacemanage reads only the name and the full address.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

/**
 * 收货地址
 */
public class Address {
    private String addressId;
    private String name;
    private String phone;
    /**
     * Each region name pairs with a code field below, matching the name and code arguments of
     * ApiUrls.addressSaveUrl.
     */
    private String provinces;
    private String city;
    private String district;
    private String provincesCode;
    private String cityCode;
    private String districtCode;
    private String addressDetail;
    /**
     * This is kept as its own field and is not built from the parts in this class.
     */
    private String fullAddress;
    private String postcode;
    private String defaultAddress;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvincesCode(String provincesCode) {
        this.provincesCode = provincesCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
