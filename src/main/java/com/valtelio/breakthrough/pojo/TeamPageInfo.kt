/*
 * Tracks paging state: a fixed page size and the last team number seen.
 */
package com.valtelio.breakthrough.pojo

class TeamPageInfo {
		val pageSize: Int
		var lastTeamNumber: String

		fun reset(){
				lastTeamNumber = "0"
		}

		constructor(pageSize: Int = 10,lastTeamNumber: String = "0"){
				this.pageSize = pageSize
				this.lastTeamNumber = lastTeamNumber
		}
}
