// Stand-in for the Baidu cloud SDK's MediaType: the share targets this app names.
package com.baidu.cloudsdk.social.core;

public enum MediaType {
	BAIDU
}
