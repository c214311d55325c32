/*
 * Fragment base that, once its view exists, builds a ViewModel of the class named by the
 * subclass's type argument and wires it to the fragment lifecycle. It then optionally injects a
 * StateView with empty, loading and error layouts before handing off to initView and initData, in
 * that order. The class is its own main-thread coroutine scope, and children are cancelled on each
 * view teardown. Back handling can be bound to the view lifecycle through onBack.
 */
package com.module.base.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.module.base.R
import com.module.base.lifecycle.BaseLifecycleObserver
import com.module.base.manager.LoginInterceptManager
import com.module.base.model.BaseViewModel
import com.module.base.model.ViewModelFactory
import com.module.common.weight.stateview.StateView
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

abstract class BaseViewModelFragment<VM : BaseViewModel<*>> : BaseFragment(),
    BaseLifecycleObserver, CoroutineScope by MainScope() {

    /**
     * Assigned in createViewModel during onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /**
     * Stays null unless isOpenStateView returns true.
     */
    private var mStateView: StateView? = null

    val stateView: StateView? get() = mStateView

    open fun initData(view: View, savedInstanceState: Bundle?) {}
    abstract fun initView(view: View, savedInstanceState: Bundle?)
    protected open fun isBlack(): Boolean {
        return true
    }

    open fun isOpenStateView(): Boolean {
        return false
    }

    /**
     * Override to pick the view the StateView is injected into; the default is a new View from the
     * context that is not part of the inflated layout.
     */
    open fun injectTarget(): View {
        return View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModel()
        // Observes the fragment lifecycle, not the view lifecycle; re-adding the same observer
        // after view recreation is ignored by LifecycleRegistry.
        lifecycle.addObserver(viewModel)
        lifecycle.addObserver(LoginInterceptManager.get())
        // The state view is set up before initView, so initView can already use stateView.
        if (isOpenStateView()) {
            mStateView = StateView.inject(injectTarget())
            mStateView?.apply {
                setOnRetryClickListener(object : StateView.OnRetryClickListener {
                    override fun onRetryClick() {
                        this@BaseViewModelFragment.onStateViewRetryClick()
                    }
                })
                setEmptyResource(R.layout.placeholder_empty)
                setLoadingResource(R.layout.placeholder_loading)
                setRetryResource(R.layout.placeholder_error)
            }
        }
        initView(view, savedInstanceState)
        initData(view, savedInstanceState)
    }

    open fun onStateViewRetryClick() {
    }

    /**
     * The concrete class must extend this one directly with a concrete VM type argument; otherwise
     * no branch assigns viewModel and the addObserver call in onViewCreated throws.
     */
    private fun createViewModel() {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            // If the argument is not a Class, such as a type variable, BaseViewModel itself is
            // requested instead.
            val actualTypeArgument = type.actualTypeArguments[0]
            // Scoped to this fragment, so the same instance is returned when the view is recreated
            // while the fragment lives.
            viewModel = ViewModelProvider(this, ViewModelFactory()).get(
                actualTypeArgument as? Class<out BaseViewModel<*>>
                    ?: BaseViewModel::class.java
            ) as VM
        }
    }

    fun onBack(enabled: Boolean, onBackPressed: () -> Unit) {
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed;
        // calling this before onCreateView or after onDestroyView throws. enabled sets whether it
        // intercepts back at first.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                onBackPressed.invoke()
            }
        })
    }

    open fun onBackPressed() {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Cancels coroutines launched on this scope before the view is torn down; the scope itself
        // stays active, so coroutines launched once the view is created again still run.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }
}
