package com.valtelio.breakthrough.pojo

/**
 * 图形验证码：算式图片的地址，答案随获取短信验证码一起提交
 */
data class MathExpression(
        val url: String?
)
