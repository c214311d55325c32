/*
 * Abstract fragment base that inflates a layout chosen by the subclass and logs every lifecycle
 * callback at verbose level under the concrete class's name. Subclasses supply only layoutRes().
 * Every overridden callback calls super first, so the framework's own handling runs before the log
 * line. It also turns on options-menu participation for every subclass.
 */
package com.module.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.module.common.logger.Logger

abstract class BaseFragment : Fragment() {

    /**
     * Taken from the runtime class, so log lines show the concrete subclass name rather than this
     * base.
     */
    val TAG = javaClass.simpleName

    /**
     * Layout resource inflated in onCreateView; every subclass must return a valid layout id.
     */
    abstract fun layoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.v(TAG, "onAttach:")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every subclass receives options-menu callbacks without opting in itself.
        setHasOptionsMenu(true)
        Logger.v(TAG, "onCreate:")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.v(TAG, "onCreateView:")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.v(TAG, "onViewCreated:")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.v(TAG, "onActivityCreated:")
    }

    override fun onStart() {
        super.onStart()
        Logger.v(TAG, "onStart:")
    }

    override fun onResume() {
        super.onResume()
        Logger.v(TAG, "onResume:")
    }

    override fun onPause() {
        super.onPause()
        Logger.v(TAG, "onPause:")
    }

    override fun onStop() {
        super.onStop()
        Logger.v(TAG, "onStop:")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.v(TAG, "onDestroyView:")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.v(TAG, "onDestroy:")
    }

    override fun onDetach() {
        super.onDetach()
        Logger.v(TAG, "onDetach:")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.v(TAG, "setUserVisibleHint:isVisibleToUser--->$isVisibleToUser")
    }

    /**
     * Fires when a fragment is shown or hidden, for example by the show/hide helpers that switch
     * between fragments in one container.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.v(TAG, "onHiddenChanged:hidden--->$hidden")
    }
}
