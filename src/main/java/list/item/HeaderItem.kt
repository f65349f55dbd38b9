/*
 * Section list items derive their adapter item type from isHeader, so an implementer only supplies
 * isHeader and the grouping adapter can tell header rows from content rows.
 */
package list.item

import com.chad.library.adapter.base.entity.SectionEntity

interface HeaderItem : SectionEntity {
    override val isHeader: Boolean

    /**
     * Headers report SectionEntity.HEADER_TYPE and all other items NORMAL_TYPE.
     */
    override val itemType: Int
        get() {
            return if (isHeader) {
                SectionEntity.HEADER_TYPE
            } else {
                SectionEntity.NORMAL_TYPE
            }
        }
}
