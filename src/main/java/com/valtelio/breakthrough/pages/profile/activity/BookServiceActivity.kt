/*
 * Collects a service booking. The user picks a service type and a date through dialogs, then
 * enters a phone number and a note and submits. submitBooking checks the form and passes the
 * chosen type index to BookPresenter.addBook, and onBookAdded then shows a tip whose confirm
 * button closes the screen. The options menu opens BookHistoryActivity.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseDialogFragment
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.BookService
import app.mvp.view.BookListView
import app.binding.BookServiceBinding
import app.dialog2.TipDialog
import app.presenter.BookPresenter
import picker.BirthdayPickerBuilder
import app.settings2.DateUtils
import util.PhoneUtils
import util.ViewUtils
import java.util.Calendar

class BookServiceActivity : MvpActivity<BookServiceBinding>(), BookListView {
    override fun getViewBing(): BookServiceBinding = BookServiceBinding.inflate(layoutInflater)

    override val mPresenter: BookPresenter get() = BookPresenter(this)

    override fun initData() {

    }

    /**
     * Index into serviceTypes, also sent to addBook as the type: 0 for maintenance, 1 for repair,
     * matching how BookHistoryActivity labels type 0.
     */
    private var selectedServiceIndex = 0
    private val serviceTypes: ArrayList<String> by lazy {
        arrayListOf(getString(R.string.service_type_maintain), getString(R.string.service_type_repair))
    }

    override fun initViews() {
        viewBinding.viewAddBook.apply {
            tvType.text = serviceTypes.get(selectedServiceIndex)
        }
    }

    override fun loadData() {

    }

    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.viewAddBook.btSubmit) {
            submitBooking()
        }

        ViewUtils.setOnClick(viewBinding.viewAddBook.tvType) {
            showServiceTypeDialog()
        }

        ViewUtils.setOnClick(viewBinding.viewAddBook.tvDate) {
            showDatePicker()
        }
    }

    override fun showBookList(list: List<BookService>) {
        super<BookListView>.showBookList(list)
    }

    override fun onBookAdded() {
        val tip = getString(R.string.book_success)
        // Confirming the success tip finishes this activity and returns to the previous screen.
        val dialog: BaseDialogFragment<*> = TipDialog(tip, object : TipDialog.TipListener {
            override fun onConfirm() {
                finish()
            }
        })
        // The dialog class's simple name serves as the fragment tag.
        val tag = TipDialog::class.simpleName
        dialog.showAllowingStateLoss(supportFragmentManager, tag)
    }

    fun submitBooking() {
        // The date text is filled only by the picker callback in showDatePicker.
        val bookDate = viewBinding.viewAddBook.tvDate.text.toString()
        val mobile = viewBinding.viewAddBook.etPhone.text.toString()
        val content = viewBinding.viewAddBook.etMark.text.toString()

        // The checks run in order and stop at the first failure, each with its own toast; the note
        // only has to be non-empty, so whitespace passes.
        if (bookDate.isEmpty()) {
            ToastUtils.showShort(R.string.tips_select_book_date)
            return
        }
        if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtils.showShort(R.string.tips_phone_error)
            return
        }
        if (content.isEmpty()) {
            ToastUtils.showShort(R.string.hint_enter_mark)
            return
        }
        mPresenter.addBook(selectedServiceIndex, content, bookDate, mobile)
    }

    fun showDatePicker() {
        // Selectable dates run from the current moment to the same moment five years later.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 5)
        // The picked date is formatted by DateUtils.formatDate and written to tvDate, which
        // submitBooking reads later.
        val builder = BirthdayPickerBuilder(this@BookServiceActivity) { date, view ->
            viewBinding.viewAddBook.tvDate.text = DateUtils.formatDate(date)
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setContentTextSize(16)
            .setCyclic(false)
            .setButtonTextSize(14)
            .setTitleSize(16)
            .setTitleText(getString(R.string.tips_select_book_date))
            .setCenterLabel(false)
            .setItemVisibleCount(5)
            .setDividerColor(-0x777778)
            .setLineSpacingMultiplier(2F)
            .setRangeDate(startDate, endDate)
            .setDialog(false)
            .build()

        builder.show()
    }

    fun showServiceTypeDialog() {
        // The choice is applied only when confirmed
        var tmpIndex = selectedServiceIndex
        // Cancelling leaves selectedServiceIndex unchanged; for example, with maintenance
        // selected, tapping repair and then cancel keeps index 0.
        val builder = AlertDialog.Builder(this@BookServiceActivity)
            .setTitle(R.string.service_type)
            .setPositiveButton(R.string.confirm) { dialog, which ->
                selectedServiceIndex = tmpIndex
                viewBinding.viewAddBook.tvType.text = serviceTypes[selectedServiceIndex]
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> }
            .setSingleChoiceItems(serviceTypes.toTypedArray<CharSequence>(), selectedServiceIndex) { dialog, which ->
                tmpIndex = which
            }
            .create()
        builder.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.book_list, menu)
        // Returning true shows the inflated book_list menu.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.list -> {
                startActivity(BookHistoryActivity::class.java, getString(R.string.book_history))
            }

        }
        // Every item is reported as handled, including ids other than R.id.list.
        return true
    }
}
