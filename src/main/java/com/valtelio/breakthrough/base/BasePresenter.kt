/*
 * Presenter base whose lifecycle hooks are empty; the view is held through a SoftReference, and
 * onDestroy asks it to unSubscribe only if that reference has not been cleared.
 */
package com.valtelio.breakthrough.base

import android.content.Intent
import android.os.Bundle
import java.lang.ref.SoftReference

abstract class BasePresenter(v:MvpView) {
    open var mView: SoftReference<MvpView?> = SoftReference(v)

    open fun onCreate(intent: Intent?) {

    }

    open fun onCreateView(savedInstanceState: Bundle?) {

    }

    open fun onStart() {

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onStop() {

    }

    open fun onDestroy() {
        mView.get()?.unSubscribe()
    }

}
