package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IFetchPlayListBySourceTask;
import com.velreren.sdk.player.data.IFetchPlayListBySourceTaskFactory;

/**
 * Delegates to the shared FetchPlayListBySourceTask, which is replaced whenever the source changes.
 */
public class FetchPlayListBySourceTaskFactory
	implements IFetchPlayListBySourceTaskFactory
{

	public IFetchPlayListBySourceTask getInstance(String sourceCode)
	{
		return FetchPlayListBySourceTask.getInstance(sourceCode);
	}
}
