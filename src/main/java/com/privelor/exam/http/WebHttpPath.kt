/*
 * Holds fixed web page addresses for in-app pages: a free enrollment information page, the privacy
 * policy and the user service agreement.
 */
package com.privelor.exam.http

object WebHttpPath {

    /*** 自由报考*/
    const val FREE_INFORMATION = "https://yun.examapp.example/web-h5/freeInformation?type=2"

    /*** 隐私政策*/
    const val PRIVACY_POLICY = "https://h5.examapp.example/index.php/personal/exam_privacy_policy.html"

    /*** 用户服务协议*/
    const val USER_AGREEMENT = "https://h5.examapp.example/index.php/personal/exam_user_agreement.html"
}
