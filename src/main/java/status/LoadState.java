package status;

/**
 * Paging load state; End means every item has already been loaded.
 */
public enum LoadState{
    Complete,//无
    Loading,//加载中
    Fail,//加载失败
    End//拥有全部数据
}
