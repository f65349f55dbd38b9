package com.valtelio.breakthrough.pages.dvr.m15

object Constants {
    /**
     * The camera's address; -Dm15.device.host points it at another one (a stand-in camera on this machine).
     */
    val IP: String = System.getProperty("m15.device.host", "192.168.1.1")
}
