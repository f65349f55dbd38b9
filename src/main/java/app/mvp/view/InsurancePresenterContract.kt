/*
 * One-method interface whose showLoading flag defaults to false for Kotlin callers.
 */
package app.mvp.view

/**
 * The insurance list request; a pull to refresh asks for it without the loading dialog.
 */
interface InsurancePresenterContract {
    fun loadInsuranceList(showLoading: Boolean = false)
}
