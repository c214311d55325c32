// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) multi-type item; own code written from the app's callers.
package com.module.common.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
