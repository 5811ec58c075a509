/*
 * One skill label from getSkillMarks, holding only its name.
 */
package com.netease.nim.uikit.model;

public class SkillMark {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
