/*
 * Fields read from an ID card, the obj of the ocrIdCard reply.
 */
package com.netease.nim.uikit.model;

public class IdCard {
    private String name;
    /**
     * num, sex, nationality and birth map to Archive's idCard, gender, nation and birthday; every
     * field is a String, so birth keeps the reply's own format.
     */
    private String num;
    private String sex;
    private String nationality;
    private String birth;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
