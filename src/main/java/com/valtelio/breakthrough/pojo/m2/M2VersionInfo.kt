package com.valtelio.breakthrough.pojo.m2

/**
 * The device's firmware (getdeviceinfo cmd 2001): version is its build time in ms; patch is the
 * patch number the server's firmware check is asked with, empty when the device reports none.
 */
data class M2VersionInfo(
    val version: String,
    val patch: String?
)
