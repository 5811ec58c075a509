/*
 * One entry of the getPatientList reply: the patient's id, name and head image, all strings.
 */
package com.netease.nim.uikit.model;

public class Patient {
    private String patientId;
    private String patientName;
    /**
     * No field is checked, so each may be null when the reply leaves it out.
     */
    private String headImage;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
