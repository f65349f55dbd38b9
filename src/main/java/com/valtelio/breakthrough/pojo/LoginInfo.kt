/*
 * Login credentials whose account is fixed after creation while the password can be reassigned.
 */
package com.valtelio.breakthrough.pojo

data class LoginInfo(val account: String, var password: String)
