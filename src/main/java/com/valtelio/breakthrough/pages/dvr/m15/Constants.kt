package com.valtelio.breakthrough.pages.dvr.m15

object Constants {
    /**
     * This is a compile-time constant, so its value is inlined wherever it is used.
     */
    const val IP = "192.168.1.1"
}
