/*
 * Groups an article's nullable title, summary, publish date and body parts.
 */
package com.valtelio.breakthrough.pojo

data class NewsDetails(
    val bodyList: List<NewsBody>?,
    val publishDate: String?,
    val summary: String?,
    val title: String?
)
