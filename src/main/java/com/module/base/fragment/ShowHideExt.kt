/*
 * Fragment-switching helpers for activities and parent fragments, each forwarding to one of two
 * private transactions on the matching fragment manager. Loading adds fragments to a container and
 * leaves one visible and resumed. Switching shows one fragment and hides all others in that
 * manager. Hidden fragments are capped at STARTED, so only the visible one reaches RESUMED.
 */
package com.module.base.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * Uses the child fragment manager, so the fragments are nested inside this fragment.
 */
fun Fragment.loadRootFragment(@IdRes containerViewId: Int, rootFragment: Fragment) {
    loadFragmentsTransaction(containerViewId, 0, childFragmentManager, rootFragment)
}

fun Fragment.loadFragments(@IdRes containerViewId: Int, showPosition: Int = 0, vararg fragments: Fragment) {
    loadFragmentsTransaction(containerViewId, showPosition, childFragmentManager, *fragments)
}

fun Fragment.showHideFragment(showFragment: Fragment) {
    showHideFragmentTransaction(childFragmentManager, showFragment)
}

fun FragmentActivity.loadRootFragment(@IdRes containerViewId: Int, rootFragment: Fragment) {
    loadFragmentsTransaction(containerViewId, 0, supportFragmentManager, rootFragment)
}

fun FragmentActivity.loadFragments(@IdRes containerViewId: Int, showPosition: Int = 0, vararg fragments: Fragment) {
    loadFragmentsTransaction(containerViewId, showPosition, supportFragmentManager, *fragments)
}

fun FragmentActivity.showHideFragment(showFragment: Fragment) {
    showHideFragmentTransaction(supportFragmentManager, showFragment)
}

private fun loadFragmentsTransaction(containerViewId: Int, showPosition: Int, fragmentManager: FragmentManager, vararg fragments: Fragment) {
    // An empty vararg is rejected with IllegalStateException before any transaction starts.
    if (fragments.isEmpty()) throw IllegalStateException("fragments must not empty")

    val transaction = fragmentManager.beginTransaction()
    fragments.forEachIndexed { index, fragment ->
        transaction.add(containerViewId, fragment, fragment::class.java.name)
        // With three fragments and showPosition 1, index 1 is resumed while 0 and 2 are hidden and
        // held at STARTED. An out-of-range position leaves all of them hidden.
        if (showPosition == index) {
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        } else {
            transaction.hide(fragment)
            transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
        }
    }
    // commit is asynchronous; the fragments appear in the manager only once the transaction
    // executes.
    transaction.commit()
}

private fun showHideFragmentTransaction(fragmentManager: FragmentManager, showFragment: Fragment) {
    val transaction = fragmentManager.beginTransaction()
    transaction.show(showFragment)
    transaction.setMaxLifecycle(showFragment, Lifecycle.State.RESUMED)
    // Covers every fragment already added to this manager, including ones not loaded by these
    // helpers. Fragments from a commit not yet executed are not in the list.
    fragmentManager.fragments.forEach { fragment ->
        if (fragment != showFragment) {
            transaction.hide(fragment)
            transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
        }
    }
    transaction.commit()
}
