package com.valtelio.breakthrough.pojo

/**
 * The image of the arithmetic captcha shown before an SMS code is sent.
 */
data class MathExpression(
        val url: String?
)
