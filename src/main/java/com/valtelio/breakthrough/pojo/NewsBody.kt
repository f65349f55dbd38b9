/*
 * Immutable news body with nullable content, image URL and sizes strings.
 */
package com.valtelio.breakthrough.pojo

data class NewsBody(
    val content: String?,
    val imageUrl: String?,
    val sizes: String?
)
