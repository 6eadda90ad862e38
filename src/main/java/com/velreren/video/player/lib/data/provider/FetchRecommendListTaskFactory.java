package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IFetchRecommendListTask;
import com.velreren.sdk.player.data.IFetchRecommendListTaskFactory;

/**
 * Delegates to the shared FetchRecommendListTask, which is replaced whenever the album id changes.
 */
public class FetchRecommendListTaskFactory
	implements IFetchRecommendListTaskFactory
{

	public IFetchRecommendListTask getInstance(String albumId)
	{
		return FetchRecommendListTask.getInstance(albumId);
	}
}
