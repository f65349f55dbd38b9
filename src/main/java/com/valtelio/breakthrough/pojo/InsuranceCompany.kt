/*
 * Immutable pair of a non-null name and phone string, compared by value.
 */
package com.valtelio.breakthrough.pojo

data class InsuranceCompany(val name: String, val phone: String)
