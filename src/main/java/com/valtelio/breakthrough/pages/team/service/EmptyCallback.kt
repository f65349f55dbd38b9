/*
 * A ResultCallback whose result and exception handlers both do nothing.
 */
package com.valtelio.breakthrough.pages.team.service

import callback.ResultCallback

class EmptyCallback : ResultCallback {
    override fun onResult(msg: Any?) {

    }

    override fun onException(throwable: Throwable?) {
    }

}
