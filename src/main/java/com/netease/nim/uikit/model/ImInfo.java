/*
 * Declares no fields, so items parsed into it keep none of the reply's data.
 */
package com.netease.nim.uikit.model;

public class ImInfo {
}
