package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.error.IErrorStrategy;
import com.velreren.tvapi.tv2.model.Album;

/**
 * Supplies diagnosis details from the controller. It falls back to defaults when no player or
 * bitstream exists.
 */
class PlayerController$3 implements IErrorStrategy.IDiagnoseInfoProvider
{
    final PlayerController controller;
    
    PlayerController$3(PlayerController controller)
    {
        this.controller = controller;
    }

    public Album getAlbum()
    {
        return controller.getVideo().getAlbum();
    }

    public int getBid()
    {
        // Without a current bitstream, the definition comes from the profile's bitstream setting.
        return controller.getVideo().getCurrentBitStream() != null
                ? controller.getVideo().getCurrentBitStream().getDefinition()
                : controller.mProfile.getBitStreamSetting().getDefinition();
    }

    public int getDiagnosePosition()
    {
        // Integer division by 1000 truncates, so 65400 gives 65. With no player the result is 0.
        return controller.mPlayer != null ? controller.mPlayer.getCurrentPosition() / 1000 : 0;
    }

    public int getPlayerType()
    {
        return controller.mPlayer != null ? controller.mPlayer.getPlayerType() : 0;
    }
}
