package com.valtelio.breakthrough.network

object ApiConstants {
    val SERVER = host("https://www.vendor.example/ws/app/")
    const val COMMON_SERVER = "http://vendor.example/ws/common/"

    //签到协助
    const val HELP_URL = "http://vendor.example/ws/checkInHelp"
    const val SUCCESS = 0

    private const val NOT_LOGIN = 112
    private const val TOKEN_INVALID = 102
    private const val TOKEN_EXPIRED = 103

    /**
     * Response codes that all count as a login failure; the set makes lookup order-independent.
     */
    val LOGIN_ERROR = setOf(TOKEN_INVALID, TOKEN_EXPIRED, NOT_LOGIN)


    // The M2/M12 dash-cam on its own Wi-Fi; -Dm2.device.host points it at another machine.
    val M2_HOST: String get() = System.getProperty("m2.device.host", "192.168.10.1")
    val M2_URL get() = "http://$M2_HOST:8082/"
    const val NULL_M8_URL = "http://0.0.0.0:8082/"
    @JvmField
    var M8_URL = ""

    const val USER_TERMS = "http://www.vendor.example/ws/html/protocol/AppUser.html"
    const val PRIVACY_POLICY = "http://www.vendor.example/ws/html/protocol/AppPrivacy.html"

    /**
     * The address as the code names it, or on the server that the system property `host.<its host name>` gives
     * (e.g. -Dhost.www.vendor.example=http://127.0.0.1:8080): runs and tests point the hosts at the stand-ins.
     */
    @JvmStatic
    fun host(url: String): String {
        val rest = url.substringAfter("://")
        val base = System.getProperty("host." + rest.substringBefore('/').substringBefore(':')) ?: return url
        return base.trimEnd('/') + "/" + rest.substringAfter('/', "")
    }
}
