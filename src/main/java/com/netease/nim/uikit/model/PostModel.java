/*
 * The template sent with saveModel: id, name, execution cycle and a list of HealthTemplateDetails,
 * each with begin and end time, description, mesureModelID and planType. Every value is a String,
 * so times and cycles are passed on in whatever format the caller writes.
 */
package com.netease.nim.uikit.model;

import java.util.List;

/**
 * When written with JSON.toJSONString, unset fields are null and left out of the JSON by default.
 */
public class PostModel {
    private String id;
    private String name;
    private String executionCycle;
    private List<HealthTemplateDetails> healthTemplateDetails;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExecutionCycle() {
        return executionCycle;
    }

    public void setExecutionCycle(String executionCycle) {
        this.executionCycle = executionCycle;
    }

    /**
     * The list is kept as given, not copied, so later changes to it show up in the model.
     */
    public List<HealthTemplateDetails> getHealthTemplateDetails() {
        return healthTemplateDetails;
    }

    public void setHealthTemplateDetails(List<HealthTemplateDetails> healthTemplateDetails) {
        this.healthTemplateDetails = healthTemplateDetails;
    }

    /**
     * Static so fastjson can build it alone; unlike ModelListItem's detail it has no id and is not
     * Serializable.
     */
    public static class HealthTemplateDetails {
        private String beginTime;
        private String endTime;
        private String description;
        private String mesureModelID;
        private String planType;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMesureModelID() {
            return mesureModelID;
        }

        public void setMesureModelID(String mesureModelID) {
            this.mesureModelID = mesureModelID;
        }

        public String getPlanType() {
            return planType;
        }

        public void setPlanType(String planType) {
            this.planType = planType;
        }
    }
}
