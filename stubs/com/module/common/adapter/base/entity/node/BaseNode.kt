// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) tree node; own code written from the app's callers.
package com.module.common.adapter.base.entity.node

abstract class BaseNode {
    /** The children shown under this node, or null for a leaf. */
    abstract fun getChildNode(): MutableList<BaseNode>?
}
