/*
 * The contract of a view that holds its presenter of type T.
 */
package com.weldemex.v3.eslive

interface BaseView<T> {
    var presenter: T
}
