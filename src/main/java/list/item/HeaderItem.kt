package list.item

interface HeaderItem : ItemBase {
    val isHeader: Boolean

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
