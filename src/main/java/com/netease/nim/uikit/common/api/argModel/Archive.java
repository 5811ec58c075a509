/*
 * Holds the fields of a new patient record sent with createArchive. All are null until set, and
 * every value but slowDisease is a String, so formats such as the birthday are left to whoever
 * fills it and are not checked here.
 */
package com.netease.nim.uikit.common.api.argModel;

import com.netease.nim.uikit.model.DiseaseInfo;

import java.util.List;

/**
 * When written by fastjson's JSON.toJSONString, as OkHttpUtil.sendPostModel does for model bodies,
 * fields still null are left out of the JSON by default.
 */
public class Archive {
    private String verificationCode;
    private String doctorId;
    private String createUserId;
    private String mobilePhone;
    private String userName;
    private String gender;
    private String nation;
    private String birthday;
    private String censusRegisterAddress;
    private String presentAddress;
    /**
     * IdCard from ocrIdCard names this num, and calls birthday, nation and gender birth,
     * nationality and sex, so copying a scan needs that mapping.
     */
    private String idCard;
    /**
     * Each DiseaseInfo entry carries an int type, an int rating and a time string; the list may
     * stay null.
     */
    private List<DiseaseInfo> slowDisease;
    private String remark;
    private String headImg;

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCensusRegisterAddress() {
        return censusRegisterAddress;
    }

    public void setCensusRegisterAddress(String censusRegisterAddress) {
        this.censusRegisterAddress = censusRegisterAddress;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public List<DiseaseInfo> getSlowDisease() {
        return slowDisease;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up in the
     * record.
     */
    public void setSlowDisease(List<DiseaseInfo> slowDisease) {
        this.slowDisease = slowDisease;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
