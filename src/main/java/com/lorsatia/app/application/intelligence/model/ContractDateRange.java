package com.lorsatia.app.application.intelligence.model;

/**
 * The dates (ISO, yyyy-MM-dd) a contract covers.
 */
public class ContractDateRange {
    private String startDate;
    private String endDate;

    public ContractDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
