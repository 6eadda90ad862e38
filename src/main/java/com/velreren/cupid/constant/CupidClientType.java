package com.velreren.cupid.constant;

/**
 * Client kinds told to the ad engine; value() is the code compared with
 * CupidInitParam.getClientType().
 */
public enum CupidClientType {
	CLIENT_TYPE_GTV(0),
	CLIENT_TYPE_TVSTICK(1);
	
	private int value;
	
	private CupidClientType(final int value) {
		this.value = value;
	}
	
	public int value() {
		return this.value;
	}
}
