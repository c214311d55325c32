package com.module.base.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.module.base.network.ExceptionHandle
import com.module.base.network.ResponseThrowable
import com.module.common.util.AppUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * T names the HttpPath object the subclass requests; it is not used here.
 */
open class BaseViewModel<T>(application: Application = AppUtils.getApplication()) :
    AndroidViewModel(application), LifecycleObserver {

    /**
     * Runs on the main thread and is cancelled in onCleared.
     */
    private val scope = MainScope()

    val defUI = UIChange()

    class UIChange {
        val showNetworkError = MutableLiveData<ResponseThrowable>()
    }

    /**
     * Errors of block go to error as a ResponseThrowable and to defUI.showNetworkError; complete
     * runs in every case. The flags are kept for the callers; no loading UI observes them.
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {},
        complete: suspend CoroutineScope.() -> Unit = {},
        showLoading: Boolean = true,
        isDecode: Boolean = true,
        showProgress: Boolean = true
    ): Job = launch1(block, {
        defUI.showNetworkError.value = it
        error(it)
    }, complete)

    fun launch1(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit,
        complete: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch {
        coroutineScope {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                error(ExceptionHandle.handleException(e))
            } finally {
                complete()
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
