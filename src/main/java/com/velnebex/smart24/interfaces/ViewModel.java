/*
 * Anything that is given data of type T through setData.
 */
package com.velnebex.smart24.interfaces;

public interface ViewModel<T> {

	void setData(T data);

}
