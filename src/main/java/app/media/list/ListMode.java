/*
 * Browse hides the per-item checkboxes and clears selection; edit shows them.
 */
package app.media.list;

public enum ListMode {
    MODE_BROWSE, MODE_EDIT
}
