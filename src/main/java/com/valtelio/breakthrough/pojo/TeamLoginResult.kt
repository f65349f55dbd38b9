/*
 * Login response holding a state, uuid and message.
 */
package com.valtelio.breakthrough.pojo

data class TeamLoginResult(
    val state: String?,
    val uuid: String?,
    val msg: String?
){
    /**
     * The match is case-sensitive, so "SUCCESS" or a null state gives false.
     */
    fun isSuccess(): Boolean = "success".equals(state,false)
}
