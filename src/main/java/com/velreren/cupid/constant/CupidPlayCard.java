package com.velreren.cupid.constant;

/**
 * Play-card kinds passed to Cupid.onPlayCardShow as value(). No caller in this tree names one, so
 * no constant is declared.
 */
public enum CupidPlayCard {
	;
	
	private int value;
	
	private CupidPlayCard(final int value) {
		this.value = value;
	}
	
	public int value() {
		return this.value;
	}
}
