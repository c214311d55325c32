package com.module.common.bus

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Events by key. with() delivers only to registered receivers; withStick() also hands the last
 * value to receivers that register later. Receivers run on the main thread until their owner is
 * destroyed.
 */
object FlowBus {

    private val busMap = mutableMapOf<String, EventBus<*>>()
    private val busStickMap = mutableMapOf<String, EventBus<*>>()

    @Synchronized
    fun <T> with(key: String): EventBus<T> = busMap.getOrPut(key) { EventBus<T>(0) } as EventBus<T>

    @Synchronized
    fun <T> withStick(key: String): EventBus<T> = busStickMap.getOrPut(key) { EventBus<T>(1) } as EventBus<T>

    class EventBus<T>(replay: Int) {

        private val events = MutableSharedFlow<T>(replay, 64, BufferOverflow.DROP_OLDEST)

        fun register(owner: LifecycleOwner, action: (t: T) -> Unit) {
            // Immediate, so the receiver is subscribed before register returns.
            val job = MainScope().launch(Dispatchers.Main.immediate) {
                events.collect { action(it) }
            }
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    job.cancel()
                }
            })
        }

        fun post(scope: CoroutineScope, event: T) {
            scope.launch(Dispatchers.Main.immediate) { events.emit(event) }
        }

        fun post(event: T) {
            events.tryEmit(event)
        }
    }
}
