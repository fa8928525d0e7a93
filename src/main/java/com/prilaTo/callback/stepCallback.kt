package com.prilaTo.callback

//receives step count updates
interface stepCallback {

    /**
     * steps arrives as a plain Int; nothing here limits its range.
     */
    fun subscribeSteps(steps: Int)
}
