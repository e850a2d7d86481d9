// Replacement for the com.loyal.tools.http callback: called on the main thread with the answer.
package com.loyal.tools.http;

public abstract class AjaxCallBack {

	public abstract void callBack(ResponseEntity entity);
}
