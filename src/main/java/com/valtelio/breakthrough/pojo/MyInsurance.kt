/*
 * Immutable insurance record: id, status, type are required ints; text fields nullable.
 */
package com.valtelio.breakthrough.pojo

data class MyInsurance(
    val id: Int,
    val detailUrl: String?,
    val endDate: String?,
    val paperNumber: String?,
    val startDate: String?,
    val status: Int,
    val title: String?,
    val pdfUrl: String?,
    val type: Int
)
