/*
 * Feed subtype that exposes the trailing detail points of the first of its objects that has any.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.application.alert.model.alerts.AlertDetailData;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedDetail extends NewsFeed {

    private final static int MAX_POINTS = 7;

    public List<AlertDetailData> getDetailData() {
        List<AlertDetailData> detailData = new ArrayList<>();
        for (NewsFeedObject feedObj: this.getObjs()) {
            if (feedObj.dataPoints != null && feedObj.dataPoints.size() > 0) {
                int dataSize = feedObj.dataPoints.size() < MAX_POINTS ? feedObj.dataPoints.size() : MAX_POINTS;
                detailData.addAll(feedObj.dataPoints);
                // After addAll the list holds only that object's points, so this keeps its last
                // seven at most. For 10 points it keeps indices 3 to 10.
                detailData = detailData.subList(detailData.size() - dataSize, detailData.size());
                break;
            }
        }

        return detailData;
    }
}
