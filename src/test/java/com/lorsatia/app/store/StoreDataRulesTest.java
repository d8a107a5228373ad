package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.application.storestates.rank.model.RankHistoryModel;
import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import org.joda.time.LocalDateTime;
import org.junit.Test;

/**
 * The rules the store screens read the API's answers by: the global ratings weigh each country by
 * its count and round to half stars; daily ranks fill the hours up to the latest update once any
 * rank is hourly; a gap of days splits a rank line.
 */
public class StoreDataRulesTest {
    private static final String RATINGS = "{\"ratings\": ["
            + "{\"country\": \"US\", \"all_ratings\": {\"average\": 4.0, \"rating_count\": 100, \"star_5_count\": 40},"
            + " \"current_ratings\": {\"average\": 3.2, \"rating_count\": 10, \"star_5_count\": 2}},"
            + "{\"country\": \"GB\", \"all_ratings\": {\"average\": 4.6, \"rating_count\": 300, \"star_5_count\": 200},"
            + " \"current_ratings\": null}]}";

    @Test
    public void globalRatingsWeighCountriesByCountAndRoundToHalfStars() {
        RatingResponse ratings = Json2ObjectHelper.getGson().fromJson(RATINGS, RatingResponse.class);
        // (4.0 * 100 + 4.6 * 300) / 400 = 4.45, to the nearest half: 4.5
        assertEquals(4.5, ratings.getGlobalRatingForAllVersions().average, 0);
        assertEquals(400, ratings.getGlobalRatingForAllVersions().ratingCount);
        assertEquals(240, ratings.getGlobalRatingForAllVersions().fiveStarCount);
        assertEquals("GB", ratings.getAllRatings().get(0).country);
        // a country without current-version ratings is left out of them: 3.2 rounds to 3.0
        assertEquals(3.0, ratings.getGlobalRatingForCurrentVersion().average, 0);
        assertEquals(1, ratings.getCurrentRatings().size());
    }

    @Test
    public void dailyRanksFillTheHoursUpToTheLatestUpdateOnceAnyRankIsHourly() {
        RankHistoryModel ranks = Json2ObjectHelper.getGson().fromJson("{\"update_time\": {\"US\": \"2026-12-15 03:00:00\"},"
                + " \"product_ranks\": ["
                + "{\"interval\": \"hourly\", \"country\": \"US\", \"category\": \"Puzzle\", \"feed\": \"free\", \"ranks\": {\"2026-12-15\": [0, 5, 3]}},"
                + "{\"interval\": \"daily\", \"country\": \"US\", \"category\": \"Games\", \"feed\": \"paid\", \"ranks\": {\"2026-12-14\": 7, \"2026-12-15\": 8}}]}",
                RankHistoryModel.class);
        assertTrue(ranks.isHourlyGranularity());
        LocalDateTime day = new LocalDateTime(2026, 12, 15, 0, 0);
        // an hour without a rank (0) is no point; free and paid are both downloads
        assertNull(ranks.getRankValue("downloads", "US", "Puzzle", day));
        assertEquals(Integer.valueOf(5), ranks.getRankValue("free", "US", "Puzzle", day.plusHours(1)));
        assertEquals(Integer.valueOf(8), ranks.getRankValue("downloads", "US", "Games", day.plusHours(3)));
        assertEquals(Integer.valueOf(7), ranks.getRankValue("downloads", "US", "Games", day.minusHours(1)));
        assertNull(ranks.getRankValue("downloads", "US", "Games", day.plusHours(4)));
    }

    @Test
    public void aGapOfDaysSplitsTheRankLine() {
        RankHistoryModel ranks = Json2ObjectHelper.getGson().fromJson("{\"update_time\": {\"US\": \"2026-12-15 00:00:00\"},"
                + " \"product_ranks\": [{\"interval\": \"daily\", \"country\": \"US\", \"category\": \"Games\", \"feed\": \"grossing\","
                + " \"ranks\": {\"2026-12-01\": 9, \"2026-12-02\": 8, \"2026-12-06\": 5, \"2026-12-07\": 4}}]}",
                RankHistoryModel.class);
        assertEquals(2, ranks.createLineChartModel("Games", "grossing").getAllEntries().get("US").size());
    }
}
