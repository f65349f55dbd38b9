/*
 * Wraps one non-null regUrl string, and the class holds nothing else.
 */
package com.valtelio.breakthrough.pojo

data class SimRealNameAuthenticationResult(
        val regUrl: String
)
