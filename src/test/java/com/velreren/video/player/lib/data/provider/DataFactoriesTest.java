/*
 * Calls three factories on the catalog data the way a host would: the play list for a source id,
 * the recommendation list with VIP albums left out, and VideoItem creation from an album. Each
 * test checks the ids or flags the factory's product returns, including what comes back for an id
 * the data does not hold.
 */
package com.velreren.video.player.lib.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IFetchPlayListBySourceTask;
import com.velreren.sdk.player.data.IFetchRecommendListTask;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.player.lib.data.DataTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The playlist, recommendation and video item factories PlayerFeature hands the host, used as the host uses them. */
@RunWith(RobolectricTestRunner.class)
public class DataFactoriesTest {

    @Test
    public void playListBySourceHoldsEveryVideoOfTheSource() {
        IFetchPlayListBySourceTask task = new FetchPlayListBySourceTaskFactory().getInstance("4001");
        // Source 4001 yields its two episodes in order, and getTotal matches the list size.
        assertEquals(Arrays.asList("400101", "400102"), tvIds(task.getPlayList()));
        assertEquals(2, task.getTotal());
        // An unknown source gives an empty list, not null.
        assertTrue(new FetchPlayListBySourceTaskFactory().getInstance("no-such-source").getPlayList().isEmpty());
    }

    @Test
    public void recommendationsLeaveOutVipAlbumsWhenAsked() {
        IFetchRecommendListTask task = new FetchRecommendListTaskFactory().getInstance("2001");
        // "1" is what FetchPlaylistFromTvRecommend sends for a profile that does not show VIP
        List<String> ids = new ArrayList<String>();
        for (Album album : task.getRecommendList("200101", 1, "1")) {
            ids.add(album.qpId);
        }
        assertEquals(Arrays.asList("1001", "4001"), ids);
        // An album the recommender does not know gives null, unlike the empty list of the
        // play-list factory.
        assertNull(task.getRecommendList("999999", 1, "1"));
    }

    @Test
    public void videoItemIsMadeFromACopyOfTheHostsAlbum() {
        Album album = Catalog.get().album("100102");
        IVideo video = new VideoItemFactory().createVideoItem(SourceType.VOD, album, DataTestSupport.profile());
        // The album is changed after the item is made; the assertion below checks that the item
        // still reports the old id, so it does not read this field back from the host's album.
        album.tvQid = "0";
        assertEquals("100102", video.getTvId());
        assertTrue(video.isTvSeries());
        // A play order of 2 is expected for this series episode.
        assertEquals(2, video.getPlayOrder());
    }

    private static List<String> tvIds(List<Episode> episodes) {
        List<String> ids = new ArrayList<String>();
        for (Episode episode : episodes) {
            ids.add(episode.tvQid);
        }
        return ids;
    }
}
