/*
 * Unchecked exception carrying an error message and a numeric status code.
 */
package com.valtelio.breakthrough.network.exception

class ApiException(var msg: String?, val status: Int) : RuntimeException(msg)
