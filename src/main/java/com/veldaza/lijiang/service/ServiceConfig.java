/*
 * Holds the SOAP namespace, the SOAP action prefix and the service address, which is read once
 * from the tripservice.url system property, falling back to a default.
 */
package com.veldaza.lijiang.service;

/**
 * WebService接口配置类 <br>
 */
public interface ServiceConfig {
	String NAME_SPACE = "http://app.travelservice.example:81/";
	String SOAP_ACTION = "http://app.travelservice.example:81/";
	/** 服务地址：系统属性 tripservice.url 可指向其他服务器 */
	String SERVICE_URL = System.getProperty("tripservice.url", "http://203.0.113.10:81/TripService.asmx");
}
