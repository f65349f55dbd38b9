package list.item

import com.chad.library.adapter.base.entity.SectionEntity

interface HeaderItem : SectionEntity {
    override val isHeader: Boolean

    /**
     * Headers report item type -99 and all other items -100.
     */
    override val itemType: Int
        get() {
            return if (isHeader) {
                -99
            } else {
                -100
            }
        }
}
