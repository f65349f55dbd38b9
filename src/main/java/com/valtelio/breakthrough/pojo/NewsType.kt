/*
 * Pairs a non-null name with an integer type code.
 */
package com.valtelio.breakthrough.pojo

data class NewsType( val name: String, val type: Int)
