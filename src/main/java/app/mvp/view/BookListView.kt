/*
 * View callbacks for a book list and for a newly added book, both empty by default.
 */
package app.mvp.view

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.BookService

interface BookListView : MvpView {
    fun showBookList(bookList: List<BookService>) {
    }

    fun onBookAdded() {
    }
}
