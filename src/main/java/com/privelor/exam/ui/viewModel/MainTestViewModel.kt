/*
 * Posts the given type to the main-test path and stores the parsed TestEntity in a LiveData field,
 * which getTest hands back to callers to observe.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.TestEntity
import com.privelor.exam.http.ExamHttpPath
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

class MainTestViewModel() : BaseViewModel<ExamHttpPath>() {

    val test = MutableLiveData<TestEntity>()

    fun getTest(type: String = "1"): MutableLiveData<TestEntity> {
        launchGo({
            ExamHttpPath.MAIN_TEST.putParam("type", type).also {
                // If post throws, this assignment is skipped, so observers keep any earlier value.
                test.value = CoroutineHttp.instance().post(it, TestEntity::class.java) { }
            }
        }, {

        }, {

        }, false)

        return test
    }

}
