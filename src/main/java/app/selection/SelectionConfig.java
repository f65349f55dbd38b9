/*
 * Holds in final fields the decorator, selectors, filter and limits that a SelectionSession is
 * built from; createSession hands this object itself to the session. The no-argument constructor
 * leaves every field null.
 */
package app.selection;

import app.factory.RendererFactory;
import app.options.ConfigOptions;
import app.pipeline.PipelineContext;
import app.render.Renderer;
import app.strategy.SelectionSession;

public class SelectionConfig implements RendererFactory {
  public final ItemDecorator         config;
  public final ItemSelection         selector;
  public final ListItemSelection     selection;
  public final ItemConfig            limit;
  public final ItemFilter            filter;
  public final ItemConfig            sizeLimit;
  public final ItemConfig            countLimit;
  public final ItemConfig            widthLimit;
  public final ItemConfig            heightLimit;

  public SelectionConfig() {
    this(null, null,null,null,null,null,null,null,null);
  }

  /**
   * The parameter order differs from the field order: selection, selector, config, limit, filter,
   * then the size, count, width and height limits. Mixing up the same-typed ItemConfig arguments
   * still compiles.
   */
  public SelectionConfig(ListItemSelection selection,
                         ItemSelection selector,ItemDecorator config, ItemConfig limit, ItemFilter filter,
                         ItemConfig sizeLimit,ItemConfig countLimit,ItemConfig widthLimit, ItemConfig heightLimit) {

    this.config = config;
    this.selection = selection;
    this.selector = selector;
    this.limit = limit;
    this.filter = filter;
    this.sizeLimit = sizeLimit;
    this.countLimit = countLimit;
    this.widthLimit = widthLimit;
    this.heightLimit = heightLimit;
  }

  public SelectionSession createSession() {
    return new SelectionSession(this);
  }

  public ListItemSelection getSelection() {
    return selection;
  }
  public ItemConfig getCountLimit() {
    return countLimit;
  }

   public ItemFilter getFilter() {
    return filter;
  }
  public ItemSelection getSelector() {
    return selector;
  }
   public ItemConfig getLimit() {
    return limit;
  }
  public ItemDecorator getConfig() {
    return config;
  }
  public ItemConfig getWidthLimit(){
    return widthLimit;
  }
   public ItemConfig getHeightLimit(){
    return heightLimit;
  }
  public ItemConfig getSizeLimit(){
    return sizeLimit;
  }

  /**
   * Returns null for every call, so a caller using this as a RendererFactory gets no renderer and
   * must handle null.
   */
  @Override
  public Renderer createRenderer(PipelineContext pipelineContext, ConfigOptions configOptions) {
    return null;
  }
}
