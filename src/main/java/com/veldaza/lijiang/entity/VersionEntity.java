/*
 * Carries version information as four strings: a version name, a version code, a download address
 * and upgrade notes. Nothing in the class sets or checks them.
 */
package com.veldaza.lijiang.entity;

/**
 * 版本信息 <br />
 * 类名称 ：com.veldaza.lijiang.entity.VersionEntity.java <br />
 */
public class VersionEntity {

	private String version; // 版本名称
	private String version_code; // 版本号
	private String download_url; // 下载地址
	private String upgrade_tips; // 更新说明

	public String getVersion() {
		return version;
	}

	public String getVersion_code() {
		return version_code;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getUpgrade_tips() {
		return upgrade_tips;
	}
}
