/*
 * One health-plan template as getModelList returns it: an Item with id, name and execution cycle,
 * plus a list of detail entries. Each detail holds the same five fields as PostModel's
 * HealthTemplateDetails and also its own id, so turning a list item into a PostModel for saveModel
 * copies those fields, and a detail's id has no place there.
 */
package com.netease.nim.uikit.model;

import java.io.Serializable;
import java.util.List;

public class ModelListItem {
    private Item item;
    private List<HealthPlanTemplateDetailBean> healthPlanTemplateDetail;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public List<HealthPlanTemplateDetailBean> getHealthPlanTemplateDetail() {
        return healthPlanTemplateDetail;
    }

    public void setHealthPlanTemplateDetail(List<HealthPlanTemplateDetailBean> healthPlanTemplateDetail) {
        this.healthPlanTemplateDetail = healthPlanTemplateDetail;
    }

    /**
     * Nested classes are static so fastjson can create them without an outer instance.
     */
    public static class Item {
        private String id;
        private String name;
        private String executionCycle;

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
    }

    /**
     * Only this detail class is Serializable, so a detail, but not the whole item, can go into an
     * Intent or Bundle with putExtra. It declares no serialVersionUID, so adding or renaming a
     * field changes the computed one and older serialized copies no longer read.
     */
    public static class HealthPlanTemplateDetailBean implements Serializable {
        private String id;
        private String beginTime;
        private String endTime;
        private String description;
        private String mesureModelID;
        private String planType;

        public String getID() {
            return id;
        }

        public void setID(String id) {
            this.id = id;
        }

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
