/*
 * Declares no fields, so the groups parsed from getGroups carry no data.
 */
package com.netease.nim.uikit.model;

public class Team {
}
