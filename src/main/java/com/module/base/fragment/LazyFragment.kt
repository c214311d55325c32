package com.module.base.fragment

/**
 * onVisible fires each time the fragment becomes visible: on resume while not hidden, and when a
 * resumed fragment is shown again.
 */
abstract class LazyFragment : BaseFragment() {

    private var isFirstVisible = true

    open fun onVisible(isFirstVisible: Boolean) {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) dispatchVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) dispatchVisible()
    }

    private fun dispatchVisible() {
        val first = isFirstVisible
        isFirstVisible = false
        onVisible(first)
    }
}
