package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnUserClickToBuyListener;

class PlayerController$11 implements OnUserClickToBuyListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$11(PlayerController this$0) {
		this.this$0 = this$0;
	}

	/**
	 * A buy request during preview reuses the common buy path, with the fixed code 6.
	 */
	public void handleBuyWhenPreview() {
		this.this$0.handleBuy(6);
	}
}
