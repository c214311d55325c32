// Stand-in for the StateView library (nukc shape), written from the app's callers: a view laid over a
// target that shows a loading, empty or retry layout, or gets out of the way for the content.
package com.module.common.weight.stateview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

class StateView(context: Context) : FrameLayout(context) {
    private var emptyResource = 0
    private var loadingResource = 0
    private var retryResource = 0
    private val stateViews = HashMap<Int, View>()
    private var onRetryClickListener: OnRetryClickListener? = null

    init {
        visibility = GONE
    }

    fun setEmptyResource(layoutId: Int) {
        emptyResource = layoutId
    }

    fun setLoadingResource(layoutId: Int) {
        loadingResource = layoutId
    }

    fun setRetryResource(layoutId: Int) {
        retryResource = layoutId
    }

    fun setOnRetryClickListener(listener: OnRetryClickListener) {
        onRetryClickListener = listener
    }

    fun showEmpty() = showState(emptyResource)

    fun showLoading() = showState(loadingResource)

    fun showRetry() = showState(retryResource)

    fun showContent() {
        visibility = GONE
    }

    private fun showState(layoutId: Int) {
        val view = stateViews.getOrPut(layoutId) {
            LayoutInflater.from(context).inflate(layoutId, this, false).also {
                addView(it)
                if (layoutId == retryResource) {
                    val retry = OnClickListener { onRetryClickListener?.onRetryClick() }
                    it.setOnClickListener(retry)
                    it.findViewById<View>(resources.getIdentifier("reload_stv", "id", context.packageName))
                        ?.setOnClickListener(retry)
                }
            }
        }
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (getChildAt(i) === view) VISIBLE else GONE
        }
        visibility = VISIBLE
        bringToFront()
    }

    interface OnRetryClickListener {
        fun onRetryClick()
    }

    companion object {
        /**
         * Lays a StateView over [target]: inside it when it is a container that stacks its children,
         * otherwise in a frame that takes the target's place in its parent.
         */
        @JvmStatic
        fun inject(target: View?): StateView? {
            target ?: return null
            val stateView = StateView(target.context)
            val match = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (target is ViewGroup && target !is LinearLayout) {
                target.addView(stateView, match)
            } else {
                val parent = target.parent as? ViewGroup ?: return stateView
                val index = parent.indexOfChild(target)
                val frame = FrameLayout(target.context)
                val params = target.layoutParams
                parent.removeViewAt(index)
                frame.addView(target, match)
                frame.addView(stateView, match)
                parent.addView(frame, index, params)
            }
            return stateView
        }
    }
}
