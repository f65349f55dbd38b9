/*
 * Holds a count, a name and a mutable list of Member entries.
 */
package com.valtelio.breakthrough.pojo

data class TeamProtocolResult(
		var count: Int?,
		var name: String?,
		var members: ArrayList<Member>?
)
