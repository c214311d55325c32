/*
 * Declares an empty holder object for activity endpoint paths.
 */
package com.privelor.exam.http

object ActivityHttpPath {



}
