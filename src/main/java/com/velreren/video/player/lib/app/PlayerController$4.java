package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.error.IErrorStrategy;

/**
 * Diagnosis pauses playback while preparing. Cancelling restarts mPlayer directly; starting does
 * nothing.
 */
class PlayerController$4 implements IErrorStrategy.IDiagnoseListener
{
    final PlayerController controller;
    
    PlayerController$4(PlayerController controller)
    {
        this.controller = controller;
    }

    public IErrorStrategy.IDiagnoseInfoProvider getDiagnoseInfoProvider()
    {
        return controller.mDiagnoseInfoProvider;
    }

    public void onDiagnoseCanceled()
    {
        controller.mPlayer.start();
    }

    public void onDiagnosePreparing()
    {
        controller.pause();
    }

    public void onDiagnoseStarted()
    {
    }
}
