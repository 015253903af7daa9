// Stand-in for the Baidu cloud SDK's BaiduException.
package com.baidu.cloudsdk;

public class BaiduException extends Exception {

	public BaiduException(String message) {
		super(message);
	}
}
