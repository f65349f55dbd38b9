/*
 * Binds each TeamsInfo to a row showing the team name, "ID: " plus its number, the destination
 * address and the member count as "(n人)". Implementing LoadMoreModule gives the adapter the
 * loadMoreModule that MyTeamActivity uses for paging.
 */
package com.valtelio.breakthrough.pages.team.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.TeamsInfo

/**
 * 群组列表适配器
 */
class TeamListAdapter(
    private val activity: MyTeamActivity,
    layoutResId: Int,
    list: ArrayList<TeamsInfo?>
) : BaseQuickAdapter<TeamsInfo?, BaseViewHolder>(
    layoutResId, list
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, info: TeamsInfo?) {
        val teamName = holder.getView<TextView>(R.id.tvItemTeamListTeamName)
        val teamId = holder.getView<TextView>(R.id.tvItemTeamListTeamID)
        val teamDestination = holder.getView<TextView>(R.id.tvItemTeamListDestination)
        val teamMemberNumber = holder.getView<TextView>(R.id.tvItemTeamMemberNumber)

        teamName.text = info?.teamName
        // Builds text in the activity's shared textBuilder, cleared before each use. Team number
        // 1057 gives "ID: 1057", and a null row gives "ID: null".
        teamId.text = activity.textBuilder.clear().append("ID: ").append(info?.teamNumber)
        teamDestination.text = info?.address

        // A total of 4 gives "(4人)", and a missing total puts "null" between the brackets.
        teamMemberNumber.text =
            activity.textBuilder.clear().append("(").append(info?.total?.toString())
                .append("人)")
    }

}
