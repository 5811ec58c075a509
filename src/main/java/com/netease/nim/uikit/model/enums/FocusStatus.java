/*
 * Patient filter with its int code: All 0, Focus 1, UnFocus 2; getValue returns the code.
 */
package com.netease.nim.uikit.model.enums;

public enum FocusStatus {
    All(0), Focus(1), UnFocus(2);

    private final int value;

    FocusStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
