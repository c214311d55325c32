package com.module.base.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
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
import kotlinx.coroutines.cancel

/**
 * The activity twin of LazyViewModelFragment.
 */
abstract class BaseViewModelActivity<VM : BaseViewModel<*>> : AppCompatActivity(),
    BaseLifecycleObserver, CoroutineScope by MainScope() {

    lateinit var viewModel: VM

    private var mStateView: StateView? = null

    val stateView: StateView? get() = mStateView

    abstract fun layoutRes(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    open fun initData(savedInstanceState: Bundle?) {}

    open fun isOpenStateView(): Boolean {
        return false
    }

    open fun injectTarget(): View? {
        return findViewById(android.R.id.content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes())
        createViewModel()
        lifecycle.addObserver(viewModel)
        lifecycle.addObserver(LoginInterceptManager.get())
        if (isOpenStateView()) {
            mStateView = injectTarget()?.let { StateView.inject(it) }
            mStateView?.apply {
                setOnRetryClickListener(object : StateView.OnRetryClickListener {
                    override fun onRetryClick() {
                        this@BaseViewModelActivity.onStateViewRetryClick()
                    }
                })
                setEmptyResource(R.layout.placeholder_empty)
                setLoadingResource(R.layout.placeholder_loading)
                setRetryResource(R.layout.placeholder_error)
            }
        }
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    open fun onStateViewRetryClick() {
    }

    private fun createViewModel() {
        // Walks up the superclasses to the first concrete view model type argument, so a screen may
        // extend this class through another base class.
        var clazz: Class<*>? = javaClass
        while (clazz != null) {
            val argument = (clazz.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0)
            if (argument is Class<*> && BaseViewModel::class.java.isAssignableFrom(argument)) {
                viewModel = ViewModelProvider(this, ViewModelFactory())
                    .get(argument as Class<out BaseViewModel<*>>) as VM
                return
            }
            clazz = clazz.superclass
        }
    }

    override fun onDestroy() {
        // Cancels coroutines launched on this scope.
        this.cancel()
        super.onDestroy()
    }
}
