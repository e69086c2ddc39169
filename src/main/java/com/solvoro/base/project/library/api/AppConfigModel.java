/*
 * Holds one public string, showScanQr, with no logic or conversion.
 */
package com.solvoro.base.project.library.api;

/**
 * 应用配置信息
 */
public class AppConfigModel {
    public String showScanQr;
}
