/*
 * Carries one booking record's dates, content, phone and status, all required without defaults.
 */
package com.valtelio.breakthrough.pojo

data class BookService(
    val actionDate: String,
    val actionResult: String,
    val bookDate: String,
    val content: String,
    val createDate: String,
    val id: Int,
    val phone: String,
    val status: Int,
    val type: Int
)
