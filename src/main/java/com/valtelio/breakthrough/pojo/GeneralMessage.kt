/*
 * Immutable message record with a required Long id and four nullable strings, the date kept as
 * text.
 */
package com.valtelio.breakthrough.pojo

data class GeneralMessage(val id: Long,
                          val title: String?,
                          val content: String?,
                          val createDate: String?,
                          val signature: String?)
