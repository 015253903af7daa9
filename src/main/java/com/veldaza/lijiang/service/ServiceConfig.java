package com.veldaza.lijiang.service;

/**
 * WebService接口配置类 <br>
 */
public interface ServiceConfig {
	String NAME_SPACE = "http://app.travelservice.example:81/";
	String SOAP_ACTION = "http://app.travelservice.example:81/";
	 String SERVICE_URL = "http://203.0.113.10:81/TripService.asmx";
}
