/*
 * Pairs an integer event code with optional data for EventBus.post.
 */
package app.event

data class Event(val code: Int, val data: Any?)
