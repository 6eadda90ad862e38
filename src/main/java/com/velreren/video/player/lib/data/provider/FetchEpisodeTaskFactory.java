/*
 * Hands out episode list tasks through FetchEpisodeListTask.getInstance, which reuses the shared
 * task for a matching album id.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IFetchEpisodeListTask;
import com.velreren.sdk.player.data.IFetchEpisodeTaskFactory;

public class FetchEpisodeTaskFactory
	implements IFetchEpisodeTaskFactory
{

	public IFetchEpisodeListTask getInstance(String albumId)
	{
		return FetchEpisodeListTask.getInstance(albumId);
	}
}
