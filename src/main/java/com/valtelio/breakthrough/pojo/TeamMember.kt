/*
 * Holds a team member's name, role and icon URL so Android can pass it between components as a
 * Parcelable.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class TeamMember(val name: String, val role: String, val iconUrl: String): Parcelable {
companion object CREATOR: Parcelable.Creator<TeamMember> {
		override fun createFromParcel(parcel: Parcel): TeamMember {
				// Reads the three strings in the order writeToParcel writes them; a null read
				// throws.
				return TeamMember(
						parcel.readString()!!,
						parcel.readString()!!,
						parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<TeamMember?> {
				return arrayOfNulls(size)
		}
}

		override fun describeContents(): Int {
				return 0
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.writeString(name)
				parcel.writeString(role)
				parcel.writeString(iconUrl)
		}
}
