package com.module.base.lifecycle

import androidx.lifecycle.LifecycleObserver

/**
 * Marks the base screens; it adds no callbacks.
 */
interface BaseLifecycleObserver : LifecycleObserver
