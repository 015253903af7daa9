/*
 * Holds one RouteEntity and one Prices in static fields behind a lazily created singleton, so one
 * screen can set them and another can read them.
 */
package com.veldaza.lijiang.ui.bean;

import com.veldaza.lijiang.entity.Prices;
import com.veldaza.lijiang.entity.RouteEntity;

public class ClickRouteStore {

	private static ClickRouteStore instance;
	
	private static RouteEntity routeEntity;
	
	private static Prices prices;
	
	public static ClickRouteStore instance(){
		// The first call also creates empty placeholders, so the getters return non-null values
		// until a setter is passed null.
		if(instance == null){
			instance = new ClickRouteStore();
			routeEntity = new RouteEntity();
			prices = new Prices();
		}
		return instance;
	}
	
	public RouteEntity getRouteEntity() {
		return routeEntity;
	}

	public void setRouteEntity(RouteEntity routeEntity) {
		ClickRouteStore.routeEntity = routeEntity;
	}

	public Prices getPrices() {
		return prices;
	}

	public void setPrices(Prices prices) {
		ClickRouteStore.prices = prices;
	}

	
}
